// Stand-in for Glide's with(...).load(...).into(ImageView) (its current API is an .aar that needs androidx):
// a URL is loaded off the main thread, a file is decoded, a drawable is set.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Glide {
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();

    public static Glide with(Context context) {
        return new Glide();
    }

    public Request load(String url) {
        return view -> LOADER.execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                new Handler(Looper.getMainLooper()).post(() -> view.setImageBitmap(bitmap));
            } catch (IOException e) {
                Log.w("Glide", "Cannot load " + url, e);
            }
        });
    }

    public Request load(File file) {
        // Decodes on the calling thread, unlike Glide, which loads files in the background.
        return view -> view.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
    }

    public Request load(Drawable drawable) {
        return view -> view.setImageDrawable(drawable);
    }

    public interface Request {
        void into(ImageView view);
    }
}
