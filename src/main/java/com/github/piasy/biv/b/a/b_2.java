package com.github.piasy.biv.b.a;

import android.graphics.drawable.Drawable;

/**
 * A failed Glide load, carrying the error drawable the target was handed (null when none is set).
 */
public class b_2 extends Exception {
    private final Drawable a;

    public b_2(Drawable errorDrawable) {
        super("Glide load failed");
        this.a = errorDrawable;
    }

    public Drawable a() {
        return a;
    }
}
