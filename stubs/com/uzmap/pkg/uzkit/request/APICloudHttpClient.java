/*
 * Stand-in for the host app engine's HTTP image client (com.uzmap.pkg, not served), written for
 * this project: it loads an image from an http(s) or file URL, or a path, off the main thread,
 * decodes it, and calls back on the main thread.
 */
package com.uzmap.pkg.uzkit.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class APICloudHttpClient {

    private static APICloudHttpClient instance;

    private final ExecutorService loader = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized void createInstance(Context context) {
        if (instance == null) {
            instance = new APICloudHttpClient();
        }
    }

    public static APICloudHttpClient instance() {
        return instance;
    }

    public static ImageOption builder(String url) {
        return new ImageOption(url);
    }

    /**
     * Starts loading and returns null: the bitmap comes to the listener.
     */
    public Bitmap getImage(final ImageOption option, final BitmapListener listener) {
        loader.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = open(option.url)) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.onFinish(result, false);
                        } else {
                            listener.onError(-1);
                        }
                    }
                });
            }
        });
        return null;
    }

    private static InputStream open(String url) throws Exception {
        return url.contains("://") ? new URL(url).openStream() : new FileInputStream(url);
    }

    public static class ImageOption {
        final String url;
        ImageView.ScaleType scaleType;

        ImageOption(String url) {
            this.url = url;
        }

        public void setScaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
        }
    }

    public interface BitmapListener {
        void onFinish(Bitmap bitmap, boolean isImmediate);

        void onError(int errorCode);
    }
}
