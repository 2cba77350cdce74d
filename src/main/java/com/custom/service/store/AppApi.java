/*
 * Builds one Retrofit client with an RxJava2 call adapter and exposes a single availability check
 * for a package name. The API service sits in a static field set by the private constructor, so
 * getInstance must run before checkIfAppIsAvailable.
 */
package com.custom.service.store;

import com.garvalix.enigma.LibEnigmaUtils;
import com.custom.service.RetrofitItemAction;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class AppApi {
    private static volatile AppApi instance;
    private static API api;


    private AppApi() {
        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(LibEnigmaUtils.enigmatization(new byte[]{}))
                .client(httpClient.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // Stored statically, so every caller shares the service created by the first instance.
        api = retrofit.create(API.class);
    }

    public static synchronized AppApi getInstance() {
        if (instance == null) {
            synchronized (API.class) {
                if (instance == null) {
                    instance = new AppApi();
                }
            }
        }
        return instance;
    }

    /**
     * The request runs on the IO scheduler and both callbacks arrive on the main thread; disposing
     * the returned Disposable stops further callbacks.
     */
    public Disposable checkIfAppIsAvailable(String packageName, RetrofitItemAction<Response<Void>> action) {
        return api.getBody(packageName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action::onSuccess, action::onFailure);
    }
}
