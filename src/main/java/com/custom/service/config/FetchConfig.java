/*
 * requestData runs fetch on an RxJava io thread and hands the parsed Config to the action on the
 * Android main thread. A non-2xx status, a null parse result or any exception thrown while
 * fetching or parsing goes to the error consumer, which calls onFailed and drops the exception.
 * The stored Disposable is what safelyDispose uses to stop delivery.
 */
package com.custom.service.config;

import com.custom.model.Config;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

// Fetches the config document at a link; any failure ends in onFailed().
public class FetchConfig {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String link;
    private Disposable disposable;

    public FetchConfig(String link, FetchConfigAction action) {
        this.link = link;
    }

    public void requestData(FetchConfigAction action) {
        disposable = Observable.fromCallable(this::fetch)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action::onSuccess, error -> action.onFailed());
    }

    private Config fetch() throws IOException {
        Request request = new Request.Builder().url(link).build();
        // try-with-resources closes the Response, and with it the body, on the thrown paths as
        // well as after parsing.
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + link);
            }
            // Gson gives null for an empty body, handled below, and throws for a JSON array, which
            // also ends in onFailed, as ConfigTest checks.
            Config config = new Gson().fromJson(response.body().charStream(), Config.class);
            if (config == null) {
                throw new IOException("Empty config at " + link);
            }
            return config;
        }
    }

    public void safelyDispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public interface FetchConfigAction {
        void onSuccess(Config config);

        void onFailed();
    }
}
