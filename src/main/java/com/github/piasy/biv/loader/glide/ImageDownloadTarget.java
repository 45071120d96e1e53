package com.github.piasy.biv.loader.glide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

/**
 * Glide target that ties its URL's progress registration to the load: registered in onLoadStarted,
 * removed in onResourceReady, onLoadCleared and onLoadFailed.
 */
public abstract class ImageDownloadTarget extends SimpleTarget<File> implements GlideProgressSupport.ProgressListener {

    private final String mUrl;

    protected ImageDownloadTarget(String url) {
        this.mUrl = url;
    }

    @Override
    public void onResourceReady(File resource, com.bumptech.glide.request.transition.Transition<? super File> glideAnimation) {
        GlideProgressSupport.forget(mUrl);
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
        super.onLoadCleared(drawable);
        GlideProgressSupport.forget(mUrl);
    }

    // registers this target for progress updates of its url
    @Override
    public void onLoadStarted(Drawable drawable) {
        super.onLoadStarted(drawable);
        GlideProgressSupport.expect(mUrl, this);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        GlideProgressSupport.forget(mUrl);
    }
}
