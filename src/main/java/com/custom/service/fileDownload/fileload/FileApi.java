package com.custom.service.fileDownload.fileload;

import android.os.Handler;
import android.os.Looper;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

// Downloads a URL's body into a FileCallback; the callbacks come on the main thread.
public class FileApi {
    private static FileApi instance;
    /**
     * Static and shared by all downloads; it holds only the latest call, so cancelLoading stops
     * only that one.
     */
    private static Call<ResponseBody> loading;
    private final FileService service;

    private FileApi(String url) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        service = new Retrofit.Builder()
                .baseUrl(HttpUrl.get(url).resolve("/"))
                .callbackExecutor(mainHandler::post)
                .build()
                .create(FileService.class);
    }

    // the full URL of each download overrides the base, so one instance serves any host
    public static synchronized FileApi getInstance(String url) {
        // Only the first call's url sets the base; later ones are ignored.
        if (instance == null) {
            instance = new FileApi(url);
        }
        return instance;
    }

    public void downloadFile(String url, FileCallback callback) {
        loading = service.loadFile(url);
        loading.enqueue(callback);
    }

    public static void cancelLoading() {
        if (loading != null) {
            loading.cancel();
        }
    }

    private interface FileService {
        /**
         * The body streams rather than buffering, so the callback must read and close it.
         */
        @Streaming
        @GET
        Call<ResponseBody> loadFile(@Url String url);
    }
}
