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

import com.github.piasy.biv.loader.ImageLoader;

import java.io.File;

public class BigImageView extends FrameLayout implements ImageLoader.Callback {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final TextView progress;
    private ImageLoader loader;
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

    public void setImageLoader(ImageLoader loader) {
        this.loader = loader;
    }

    /** Downloads uri through the loader; one request per view, a new one replaces the last. */
    public void showImage(Uri uri) {
        loader.loadImage(System.identityHashCode(this), uri, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        loader.cancel(System.identityHashCode(this));
    }

    private void showText(String text) {
        main.post(() -> {
            progress.setText(text);
            progress.setVisibility(text == null ? GONE : VISIBLE);
        });
    }

    @Override
    public void onStart() {
        showText("0%");
    }

    @Override
    public void onProgress(int percent) {
        showText(percent + "%");
    }

    @Override
    public void onFinish() {
        showText(null);
    }

    @Override
    public void onCacheHit(File file) {
    }

    @Override
    public void onSuccess(File file) {
        main.post(() -> {
            // The file is shown through the loader's showThumbnail view rather than a zoomable
            // subsampling image view as in BigImageViewer.
            removeView(image);
            // scale type code 1: centre inside
            image = loader.showThumbnail(this, Uri.fromFile(file), 1);
            addView(image, 0);
        });
    }

    @Override
    public void onFail(Exception error) {
        showText("加载失败");
    }
}
