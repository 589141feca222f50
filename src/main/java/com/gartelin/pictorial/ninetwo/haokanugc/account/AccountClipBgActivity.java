/*
 * Shows the image from the launching intent's data in a ClipViewLayout and lets the user crop it.
 * Confirm clips a bitmap, writes it as a quality-100 JPEG into the app cache directory, and
 * returns its file uri with RESULT_OK. Any failure shows a toast and keeps the page open. Cancel
 * finishes without setting a result, so the caller receives RESULT_CANCELED. The layout is
 * released in onDestroy.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.views.clip.ClipViewLayout;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import unnamed.MultiLangManager;
import unnamed.ToastUtil;

public class AccountClipBgActivity extends Base92Activity {

    public ClipViewLayout clipViewLayout;

    /**
     * Output names are this prefix plus System.currentTimeMillis() and ".jpg", for example
     * cropped_12345.jpg.
     */
    public static final String CROPPED_PREFIX = "cropped_";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_clip_bg);
        initViews();
    }

    public final void initViews() {
        clipViewLayout = findViewById(R.id.clip_view_layout);
        clipViewLayout.setImageSrc(getIntent().getData());

        findViewById(R.id.cancel).setOnClickListener(this::onCancelClicked);
        findViewById(R.id.sure).setOnClickListener(this::onConfirmClicked);
    }

    public final void onCancelClicked(View view) {
        finish();
    }

    public final void onConfirmClicked(View view) {
        // 裁剪后的图
        Bitmap bitmap = clipViewLayout.clip();
        if (bitmap == null) {
            ToastUtil.showToast(this, MultiLangManager.getString("failed", R.string.failed));
            return;
        }
        Uri targetUri = Uri.fromFile(new File(getCacheDir(), CROPPED_PREFIX + System.currentTimeMillis() + ".jpg"));
        if (targetUri != null) {
            OutputStream stream = null;
            // Stays false if the stream cannot be opened, if compress reports failure, or if an
            // IOException is thrown; it alone decides whether a result is returned.
            boolean saved = false;
            try {
                stream = getContentResolver().openOutputStream(targetUri);
                if (stream != null) {
                    saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                }
                if (!saved) {
                    ToastUtil.showErrorToast(this, MultiLangManager.getString("failed", R.string.failed));
                }
            }catch(IOException e) {
                ToastUtil.showErrorToast(this, MultiLangManager.getString("failed", R.string.failed));
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    }catch(IOException e) {
                        // A close failure is only logged; saved keeps the value compress returned.
                        e.printStackTrace();
                    }
                }
            }

            // RESULT_OK and the uri are returned only when the file was written.
            if (!saved) {
                return;
            }
            Intent intent = new Intent();
            intent.setData(targetUri);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because the field stays null if initViews never ran.
        if (clipViewLayout != null) clipViewLayout.release();
    }
}
