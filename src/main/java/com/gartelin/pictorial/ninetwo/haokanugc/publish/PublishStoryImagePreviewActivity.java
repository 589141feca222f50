/*
 * Shows the picture at the URL in the intent extra full screen and closes on any tap on the root
 * view; with no URL the image view stays empty.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.publish;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.hk.ugc.R;

/**
 * The picture of the post being edited (extra "imageUrl"), full screen on black; a tap anywhere
 * closes it.
 */
public class PublishStoryImagePreviewActivity extends Base92Activity {
    public static final String KEY_IMAGE_URL = "imageUrl";

    public ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_activity_story_image_preview);
        imageView = findViewById(R.id.social_preview_image);
        String url = getIntent().getStringExtra(KEY_IMAGE_URL);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(this).load(url).into(imageView);
        }
        // The whole root view takes the tap that closes the page, not just the picture.
        findViewById(R.id.social_preview_root).setOnClickListener(v -> finish());
    }

    @Override
    public View getStatusBarView() {
        return findViewById(R.id.social_preview_root);
    }
}
