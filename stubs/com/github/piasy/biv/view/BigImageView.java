// Stand-in for BigImageViewer's BigImageView: a FrameLayout showing progress as text, then the file via the loader.
package com.github.piasy.biv.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.piasy.biv.b.a_2;

import java.io.File;

public class BigImageView extends FrameLayout implements a_2.a_3 {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final TextView progress;
    private a_2 loader;
    private View image;

    public BigImageView(Context context) {
        this(context, null);
    }

    public BigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new TextView(context);
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    public void setImageLoader(a_2 loader) {
        this.loader = loader;
    }

    /** Downloads uri through the loader; one request per view, a new one replaces the last. */
    public void showImage(Uri uri) {
        loader.a(System.identityHashCode(this), uri, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        loader.a(System.identityHashCode(this));
    }

    private void showText(String text) {
        main.post(() -> {
            progress.setText(text);
            progress.setVisibility(text == null ? GONE : VISIBLE);
        });
    }

    @Override
    public void a() {
        showText("0%");
    }

    @Override
    public void a(int percent) {
        showText(percent + "%");
    }

    @Override
    public void b() {
        showText(null);
    }

    @Override
    public void a(File file) {
    }

    @Override
    public void b(File file) {
        main.post(() -> {
            removeView(image);
            // scale type code 1: centre inside
            image = loader.a(this, Uri.fromFile(file), 1);
            addView(image, 0);
        });
    }

    @Override
    public void a(Exception error) {
        showText("加载失败");
    }
}
