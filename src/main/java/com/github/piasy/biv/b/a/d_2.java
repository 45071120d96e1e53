package com.github.piasy.biv.b.a;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

/**
 * Glide target that ties its URL's progress registration to the load: registered in onLoadStarted,
 * removed in onResourceReady, onLoadCleared and onLoadFailed.
 */
public abstract class d_2 extends SimpleTarget<File> implements c_2.c_3 {

    private final String a;

    protected d_2(String url) {
        this.a = url;
    }

    @Override
    public void onResourceReady(File resource, com.bumptech.glide.request.transition.Transition<? super File> glideAnimation) {
        c_2.a(a);
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
        super.onLoadCleared(drawable);
        c_2.a(a);
    }

    // registers this target for progress updates of its url
    @Override
    public void onLoadStarted(Drawable drawable) {
        super.onLoadStarted(drawable);
        c_2.a(a, this);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        c_2.a(a);
    }
}
