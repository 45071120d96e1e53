/*
 * Adds download progress reporting to Glide's network loads. init builds an OkHttp client, from
 * the given one or a new builder, with a network interceptor, and registers it as Glide's
 * GlideUrl-to-InputStream loader. The interceptor wraps each response body so that every read
 * reports the running byte total to a DispatchingProgressListener. That listener looks up the
 * ProgressListener that expect() registered for the URL and turns byte counts into start, percent
 * and finish calls. forget() drops a registration, and updates for a URL with no registration are
 * ignored. The two static maps are shared by every client that init builds.
 */
package com.github.piasy.biv.loader.glide;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class GlideProgressSupport {

    private static Interceptor createInterceptor(final ResponseProgressListener listener) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                Response response = chain.proceed(request);

                // Only the body is swapped, after proceed returns; bytes are counted as the
                // consumer reads them, not here.
                return response.newBuilder()
                        .body(new OkHttpProgressResponseBody(request.url(), response.body(), listener))
                        .build();
            }
        };
    }

    public static void init(com.bumptech.glide.Glide glide, OkHttpClient client) {
        OkHttpClient.Builder builder;
        if (client != null) {
            builder = client.newBuilder();
        } else {
            builder = new OkHttpClient.Builder();
        }
        // As a network interceptor, it runs only for responses that come from the network.
        builder.addNetworkInterceptor(
                createInterceptor(
                        new DispatchingProgressListener()));

        // replace drops the loaders Glide had for GlideUrl to InputStream, so all such loads go
        // through this client.
        glide.getRegistry()
                .replace(GlideUrl.class, InputStream.class,
                        new OkHttpUrlLoader.Factory(builder.build()));
    }

    public static void forget(String url) {
        DispatchingProgressListener.forget(url);
    }

    public static void expect(String url, final ProgressListener listener) {
        DispatchingProgressListener.expect(url, listener);
    }

    private interface ResponseProgressListener {
        void update(HttpUrl url, long bytesRead, long totalBytes);
    }

    /**
     * 用于按URL分发进度回调
     */
    private static class DispatchingProgressListener implements ResponseProgressListener {
        /**
         * a maps a URL string to its listener and b maps it to the last percent sent; both use the
         * HttpUrl's toString() form as the key.
         */
        private static final Map<String, ProgressListener> a = Collections.synchronizedMap(new HashMap<>());
        private static final Map<String, Integer> b = Collections.synchronizedMap(new HashMap<>());
        /**
         * Removing both entries means a later expect for the same URL starts over with
         * onDownloadStart.
         */
        static void forget(String url) {
            a.remove(url);
            b.remove(url);
        }

        static void expect(String url, ProgressListener callback) {
            a.put(url, callback);
        }

        /**
         * Example with totalBytes 2000: a first call with bytesRead 500 fires onDownloadStart and
         * onProgress(25); bytesRead 510 gives 25 again and sends nothing; bytesRead 2000 fires
         * onDownloadFinish and forgets the URL. A body read in one go goes straight from start to
         * finish with no onProgress.
         */
        @Override
        public void update(HttpUrl url, final long bytesRead, final long totalBytes) {
            String key = url.toString();
            final ProgressListener callback = a.get(key);
            if (callback == null) {
                return;
            }

            Integer lastProgress = b.get(key);
            if (lastProgress == null) {
                callback.onDownloadStart();
            }

            // Also true when the length is zero or unknown (-1). That counts as finished:
            // onDownloadFinish() is called and the URL is removed.
            if (totalBytes <= bytesRead) {
                callback.onDownloadFinish();
                forget(key);
                return;
            }

            // Here bytesRead is below totalBytes, so the truncated result lies between 0 and 99;
            // for example, 999 of 1000 gives 99.
            int progress = (int) ((float) bytesRead / totalBytes * 100.0f);
            // Only a changed percent is stored and sent, so the same value is never reported twice
            // in a row.
            if (lastProgress == null || progress != lastProgress) {
                b.put(key, progress);
                callback.onProgress(progress);
            }
        }
    }

    /**
     * 自定义的ResponseBody
     */
    private static class OkHttpProgressResponseBody extends ResponseBody {
        /**
         * d caches the wrapped source, so repeated source() calls share one counter and count each
         * byte once.
         */
        private BufferedSource d;
        private final HttpUrl a;
        private final ResponseBody mResponseBody;
        private final ResponseProgressListener c;

        OkHttpProgressResponseBody(HttpUrl url, ResponseBody originalBody, ResponseProgressListener listener) {
            this.a = url;
            this.mResponseBody = originalBody;
            this.c = listener;
        }

        @Override
        public MediaType contentType() {
            return mResponseBody.contentType();
        }

        @Override
        public long contentLength() {
            return mResponseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (d == null) {
                d = Okio.buffer(a(mResponseBody.source()));
            }
            return d;
        }

        private Source a(Source source) {
            return new ForwardingSource(source) {
                // b holds the running byte total of this one source.
                private long b = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    long contentLength = mResponseBody.contentLength();
                    // At end of stream (-1), the total is set to the content length, so the last
                    // report has bytesRead equal to totalBytes.
                    if (bytesRead == -1L) {
                        b = contentLength;
                    } else {
                        b += bytesRead;
                    }
                    // report the running total after every read
                    c.update(OkHttpProgressResponseBody.this.a, b, contentLength);
                    return bytesRead;
                }
            };
        }
    }

    /**
     * Call order: onDownloadStart() once, onProgress(int) on each change of percent, and
     * onDownloadFinish() once at the end.
     */
    public interface ProgressListener {
        /**
         * 开始
         */
        void onDownloadStart();

        /***
         * 进度更新
         *
         * @param progress 0-100整数
         */
        void onProgress(int progress);

        /**
         * 结束
         */
        void onDownloadFinish();
    }
}
