package com.github.piasy.biv.b.a;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.g.a.f;

import java.io.File;

/**
 * Glide target that ties its URL's progress registration to the load: registered in b, removed in
 * a(File), a(Drawable) and c.
 */
public abstract class d_2 extends f<File> implements c_2.c_3 {

    private final String a;

    protected d_2(String url) {
        this.a = url;
    }

    @Override
    public void a(File resource, com.bumptech.glide.g.b.b_2<? super File> glideAnimation) {
        c_2.a(a);
    }

    @Override
    public void a(Drawable drawable) {
        super.a(drawable);
        c_2.a(a);
    }

    // registers this target for progress updates of its url
    @Override
    public void b(Drawable drawable) {
        super.b(drawable);
        c_2.a(a, this);
    }

    @Override
    public void c(Drawable errorDrawable) {
        super.c(errorDrawable);
        c_2.a(a);
    }
}
