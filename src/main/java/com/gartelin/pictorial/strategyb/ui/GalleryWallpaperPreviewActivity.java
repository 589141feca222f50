/*
 * Full-screen preview of one image whose path comes in the imageUrl extra; a null or empty path
 * finishes the activity at once. The delete button returns result code 2 with the same path, which
 * the detail fragment uses to remove that image. Back only finishes, leaving the default canceled
 * result.
 */
package com.gartelin.pictorial.strategyb.ui;

import com.bumptech.glide.Glide;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;

import unnamed.StatusBarUtils;
import androidx.annotation.Nullable;

public class GalleryWallpaperPreviewActivity extends Base92Activity {

    public ImageView previewImageView;
    public ImageView backView;
    public ImageView deleteView;

    private void onBackClicked(View view)
    {
        finish();
    }

    public final void findViews()
    {
        previewImageView = findViewById(R.id.iv_preview_image_view);
        backView = findViewById(R.id.iv_back_view);
        deleteView = findViewById(R.id.iv_delete_view);
    }

    /**
     * Makes the status bar transparent over the preview.
     */
    @Override
    public void applyWindowInsets()
    {
        StatusBarUtils.setStatusBarColor(this.getWindow(), Color.TRANSPARENT, false);
    }

    public final void loadPreviewImage() {
        Intent intent = getIntent();
        String imageUrl = intent.getStringExtra("imageUrl");
        if (TextUtils.isEmpty(imageUrl)) {
            finish();
            return;
        }

        Glide.with(this).load(imageUrl).into(previewImageView);

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("imageUrl", imageUrl);
                setResult(2, intent);
                finish();
            }
        });
        backView.setOnClickListener(view->onBackClicked(view));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_wallpaper_preview_layout);
        // Views must be found before loadPreviewImage sets the Glide target and click listeners.
        findViews();
        loadPreviewImage();
    }
}
