// Stand-in for Glide's RequestBuilder: loads a path or http URL (GlideUrl's OkHttp client) off the main thread.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

public class RequestBuilder {
    private final RequestManager manager;
    private Object model;

    RequestBuilder(RequestManager manager) {
        this.manager = manager;
    }

    public RequestBuilder load(Object model) {
        this.model = model;
        return this;
    }

    /**
     * Each load runs on a new daemon thread and downloads an http URL to a fresh temp file every
     * time, with no memory or disk cache and no main-thread check, unlike Glide, which caches by
     * default and throws when into is called off the main thread.
     */
    public void into(ImageView view) {
        Request request = begin(view);
        start(() -> {
            File file = fetch(request);
            Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file.getPath());
            deliver(request, view, () -> view.setImageDrawable(
                    bitmap == null ? null : new BitmapDrawable(view.getResources(), bitmap)));
        });
    }

    public void into(SimpleTarget<File> target) {
        Request request = begin(target);
        target.onLoadStarted(null);
        start(() -> {
            File file = fetch(request);
            deliver(request, target, () -> {
                if (file != null) {
                    target.onResourceReady(file, null);
                } else {
                    target.onLoadFailed(null);
                }
            });
        });
    }

    private Request begin(Object target) {
        Request request = new Request();
        Request earlier = RequestManager.running.put(target, request);
        if (earlier != null) {
            earlier.cancel();
        }
        return request;
    }

    private static void start(Runnable work) {
        Thread thread = new Thread(work, "glide-load");
        thread.setDaemon(true);
        thread.start();
    }

    /** Runs the result on the main looper unless the request was cancelled meanwhile. */
    private static void deliver(Request request, Object target, Runnable result) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!request.cancelled && RequestManager.running.remove(target, request)) {
                result.run();
            }
        });
    }

    /** The model as a File: an http URL is downloaded to the cache dir; null when it can't be had. */
    private File fetch(Request request) {
        String url = String.valueOf(model);
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            File file = new File(url.startsWith("file:") ? Uri.parse(url).getPath() : url);
            return file.isFile() ? file : null;
        }
        OkHttpUrlLoader.Factory factory = manager.glide.getRegistry().factories.get(GlideUrl.class);
        OkHttpClient client = factory != null ? factory.client : new OkHttpClient();
        File file = null;
        try {
            request.call = client.newCall(new okhttp3.Request.Builder().url(url).build());
            if (request.cancelled) {
                return null;
            }
            try (Response response = request.call.execute()) {
                if (!response.isSuccessful()) {
                    return null;
                }
                file = File.createTempFile("glide", ".tmp", manager.context.getCacheDir());
                try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                    sink.writeAll(response.body().source());
                }
                return file;
            }
        } catch (IOException | IllegalArgumentException e) {
            if (file != null) {
                file.delete();
            }
            return null;
        }
    }

    static final class Request {
        volatile boolean cancelled;
        volatile Call call;

        void cancel() {
            cancelled = true;
            Call running = call;
            if (running != null) {
                running.cancel();
            }
        }
    }
}
