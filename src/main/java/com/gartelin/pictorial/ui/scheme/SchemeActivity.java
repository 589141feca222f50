/*
 * Receives a deep-link Intent, passes it to SchemeRouter, and then opens PictorialSlideActivity
 * with the same URI before closing itself. Intents with no data, or whose URI has an empty host,
 * are finished at once without routing. The launch goes through a main-thread handler with a 500
 * ms delay. Back press and destroy both clear that handler, so no slide launch fires once this
 * screen is leaving. The activity adds itself to ActivityRegistry in onCreate and removes itself
 * in onDestroy.
 */
package com.gartelin.pictorial.ui.scheme;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import unnamed.ActivityRegistry;
import unnamed.AppState;
import androidx.annotation.Nullable;
import unnamed.PrefsUtils;
import unnamed.SchemeRouter;
import unnamed.Logger3;

public class SchemeActivity extends Base92Activity {
    public String tag = "SchemeActivity";
    /**
     * Bound to the main looper so the delayed launch runs on the UI thread; its queue is emptied
     * in onBackPressed and onDestroy.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView, while the window is still being
        // configured.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_retain, R.anim.activity_retain);
        ActivityRegistry.getInstance().add(this);
        setContentView(R.layout.activity_empty);
        Logger3.debug(tag, "SchemeActivity onCreate");
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {
            final String schemeData = data.getHost();
            // An opaque URI such as "scheme:path" has a null host, which TextUtils.isEmpty treats
            // as empty, so such links are dropped without routing.
            if (TextUtils.isEmpty(schemeData)) {
                finish();
                return;
            }
            Logger3.debug(tag, "uri:" + data.toString());
            // Routing type 1 is passed here; the slide screen later compares
            // SchemeRouter.schemeType with 1 to decide its isSchemeAuthor flag.
            SchemeRouter.handle(1, this, getIntent());
            // Routing happens first and the slide screen opens 500 ms later; the lambda captures
            // this URI.
            handler.postDelayed(() -> openSlideAndFinish(data), 500);
        } else {
            finish();
            return;
        }
    }

    private void openSlideAndFinish(Uri uri) {
        startSlideWithUri(uri);
        // Called after startActivity so the switch to the slide screen plays no animation.
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Adds an imageId extra only when PrefsUtils.inputImgId is empty. AppState.lastImageId is
     * preferred over the stored last id, and if both are empty no extra is added.
     */
    public final void startSlideWithUri(Uri uri) {
        Intent _Intent = new Intent(SchemeActivity.this, PictorialSlideActivity.class);
        _Intent.setData(uri);
        // With CLEAR_TOP, an existing slide activity in the task receives this Intent through
        // onNewIntent, and the activities above it are finished.
        _Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (TextUtils.isEmpty(PrefsUtils.inputImgId)) {
            String _ImgId = TextUtils.isEmpty(AppState.lastImageId) ? PrefsUtils.getLastImageId(this, "") : AppState.lastImageId;
            if (!TextUtils.isEmpty(_ImgId)) {
                _Intent.putExtra("imageId", _ImgId);
            }
        }
        _Intent.putExtra(PictorialSlideActivity.KEY_FROM_SCHEME, true);
        startActivity(_Intent);
    }

    /**
     * Unlike startSlideWithUri, this sets no data URI and passes the given id unconditionally,
     * even when it is null or empty.
     */
    public final void startSlideWithImageId(String imageId) {
        Intent _Intent = new Intent(SchemeActivity.this, PictorialSlideActivity.class);
        _Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        _Intent.putExtra(PictorialSlideActivity.KEY_IMAGE_ID, imageId);
        _Intent.putExtra(PictorialSlideActivity.KEY_FROM_SCHEME, true);
        startActivity(_Intent);
    }

    @Override
    public void onBackPressed() {
        // Drops the pending delayed launch so that backing out does not still open the slide
        // screen.
        handler.removeCallbacksAndMessages(null);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        ActivityRegistry.getInstance().remove(this);
    }
}
