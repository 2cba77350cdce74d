/*
 * onResponse turns a non-2xx status into an HttpException and passes it to onFailure. For a 2xx
 * response it copies the body on an RxJava io thread, emitting the running byte count after each
 * chunk. Each count reaches progress on the main thread, then onSuccess gets the file there; any
 * read or write error goes to onFailure. Subclasses implement progress and may override onSuccess
 * and Retrofit's onFailure.
 */
package com.custom.service.fileDownload.fileload;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

// Saves a download into folder/fileName off the main thread, reporting progress and the file on it.
public abstract class FileCallback implements Callback<ResponseBody> {
    private final String folder;
    private final String fileName;

    public FileCallback(String folder, String fileName) {
        this.folder = folder;
        this.fileName = fileName;
    }

    public void onSuccess(File file) {
    }

    public abstract void progress(long progress, long total);

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (!response.isSuccessful()) {
            onFailure(call, new HttpException(response));
            return;
        }
        ResponseBody body = response.body();
        File file = new File(folder, fileName);
        Observable.<Long>create(emitter -> {
            // This creates missing folders such as DownloadTest's cache/games path; if it cannot,
            // the FileOutputStream below throws and the error reaches onFailure.
            file.getParentFile().mkdirs();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // The count is cumulative: a 50,000-byte body read in chunks of up to 8192
                    // ends at 50000. progress pairs it with body.contentLength(), which OkHttp
                    // reports as -1 when the length is unknown.
                    emitter.onNext(done);
                }
            }
            // onComplete comes after both streams are closed, so onSuccess sees the whole file
            // written out.
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> progress(done, body.contentLength()),
                        error -> onFailure(call, error),
                        () -> onSuccess(file));
    }
}
