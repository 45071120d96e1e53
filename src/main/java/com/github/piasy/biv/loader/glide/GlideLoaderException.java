package com.github.piasy.biv.loader.glide;

import android.graphics.drawable.Drawable;

/**
 * A failed Glide load, carrying the error drawable the target was handed (null when none is set).
 */
public class GlideLoaderException extends Exception {
    private final Drawable mErrorDrawable;

    public GlideLoaderException(Drawable errorDrawable) {
        super("Glide load failed");
        this.mErrorDrawable = errorDrawable;
    }

    public Drawable getErrorDrawable() {
        return mErrorDrawable;
    }
}
