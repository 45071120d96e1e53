/*
 * Loads images through Glide for a big-image viewer: it downloads the full image to a File while
 * reporting progress, shows a thumbnail, and cancels requests by integer id. The constructor
 * installs progress support on the shared Glide instance, then keeps a RequestManager for the
 * context. loadImage wraps the Callback in an ImageDownloadTarget and clears any target already
 * stored under the same id in b. It then stores the new target and starts a download-only request
 * into it. cancel(id) clears the stored target the same way.
 */
package com.github.piasy.biv.loader.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.github.piasy.biv.loader.ImageLoader;
import com.github.piasy.biv.view.BigImageView;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

public final class GlideImageLoader implements ImageLoader {
    /**
     * Maps a request id to its current download target. loadImage clears the old entry before
     * putting a new one, so each id holds at most one target.
     */
    private final ConcurrentHashMap<Integer, ImageDownloadTarget> b =
            new ConcurrentHashMap<>();
    private final RequestManager a;

    /**
     * Each instance calls GlideProgressSupport.init, which replaces Glide's GlideUrl loader again
     * every time.
     */
    private GlideImageLoader(Context context, OkHttpClient client) {
        Glide glide = Glide.get(context);
        GlideProgressSupport.init(glide, client);

        a = Glide.with(context);
    }

    public static GlideImageLoader with(Context context) {
        return with(context, null);
    }

    public static GlideImageLoader with(Context context, OkHttpClient client) {
        return new GlideImageLoader(context, client);
    }

    @Override
    public void loadImage(int id, Uri uri, final Callback listener) {
        // Progress is dispatched by uri.toString(), so it only reaches this target when that
        // string equals the request URL's string form.
        ImageDownloadTarget target = new ImageDownloadTarget(uri.toString()) {
            @Override
            public void onResourceReady(File resource, com.bumptech.glide.request.transition.Transition<? super File> glideAnimation) {
                super.onResourceReady(resource, glideAnimation);
                // On success, onCacheHit and then onSuccess both receive the same downloaded file.
                listener.onCacheHit(resource);
                listener.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                listener.onFail(new GlideLoaderException(errorDrawable));
            }

            @Override
            public void onDownloadStart() {
                listener.onStart();
            }

            @Override
            public void onProgress(int progress) {
                listener.onProgress(progress);
            }

            @Override
            public void onDownloadFinish() {
                listener.onFinish();
            }
        };

        // drop any earlier request for this id before starting the new one
        b(id);
        // The target is stored before the request starts, so cancel(id) can clear it while it is
        // still loading.
        a(id, target);

        a.downloadOnly().load(uri)
                .into(target);
    }

    private void a(int id, ImageDownloadTarget target) {
        b.put(id, target);
    }

    private void b(int id) {
        ImageDownloadTarget target = b.remove(id);
        if (target != null) {
            a.clear(target);
        }
    }

    @Override
    public View showThumbnail(BigImageView parent, Uri thumbnail, int scaleType) {
        ImageView thumbnailView = (ImageView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ui_glide_thumbnail, parent, false);

        // Only 1, 2 and 4 are mapped; for example, 3 falls to the default branch.
        switch (scaleType) {
            case 1:
                thumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                break;
            case 2:
                thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            case 4:
                thumbnailView.setScaleType(ImageView.ScaleType.FIT_START);
                break;
            default:
                // other scale types keep the layout's default
                break;
        }

        // The thumbnail request is not stored in b, so cancel(id) does not stop it.
        a.load(thumbnail).into(thumbnailView);
        return thumbnailView;
    }

    @Override
    public void cancel(int id) {
        b(id);
    }
}
