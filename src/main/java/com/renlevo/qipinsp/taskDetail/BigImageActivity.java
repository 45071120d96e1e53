package com.renlevo.qipinsp.taskDetail;

import android.net.Uri;
import android.os.Bundle;

import com.github.piasy.biv.loader.glide.GlideImageLoader;
import com.github.piasy.biv.view.BigImageView;
import com.renlevo.qipinsp.R;
import com.renlevo.qipinsp.base.StatusBarActivity;

/**
 * A photo full screen: the "url" extra (a local path or an http URL), downloaded with progress.
 */
public class BigImageActivity extends StatusBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.big_image_act);

        BigImageView bigImageView = findViewById(R.id.big_image_act_view);
        bigImageView.setImageLoader(GlideImageLoader.with(getApplicationContext()));
        bigImageView.showImage(Uri.parse(getIntent().getStringExtra("url")));
    }
}
