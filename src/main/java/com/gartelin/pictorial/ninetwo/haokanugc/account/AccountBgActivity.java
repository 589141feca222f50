/*
 * Lets the user replace the account background. If a path was passed in, the current image is
 * shown at two fifths of screen height, and the change button asks the app helper's
 * DeepLinkHandler to allow the action. On success an image is picked with ACTION_PICK and handed
 * to AccountClipBgActivity for cropping. The cropped uri is then posted as EventChangeAccountBg
 * and the page closes. Tapping the outer container goes back, while taps on the image itself are
 * swallowed.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventChangeAccountBg;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

import unnamed.AppState;
import unnamed.DeepLinkHandler;

// 个人背景修改
public class AccountBgActivity extends Base92Activity {

    /**
     * Optional intent extra holding the string passed to Glide for the current background; when it
     * is absent or empty, nothing is preloaded.
     */
    public static final String KEY_BG_IMAGE = "KeyBgImage";

    public ActivityResultLauncher<Object> pickImageLauncher;
    public ActivityResultLauncher<Uri> cropImageLauncher;

    public String bgImagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_bg);
        // Launchers must be registered before the activity reaches STARTED, so this runs in
        // onCreate; it also reads bgImagePath, which initViews needs next.
        registerResultLaunchers();
        initViews();
    }

    // 第一步：注册回调
    public final void registerResultLaunchers() {
        pickImageLauncher = registerForActivityResult(new PickImageContract(), this::onImagePicked);
        cropImageLauncher = registerForActivityResult(new CropImageContract(), this::onImageCropped);
        if (getIntent().hasExtra(KEY_BG_IMAGE)) {
            bgImagePath = getIntent().getStringExtra(KEY_BG_IMAGE);
        }
    }

    @Override
    public boolean isTransitionEnabled() {
        return true;
    }

    public final void initViews() {
        View rlConstraint = findViewById(R.id.rl_constraint);
        rlConstraint.setOnClickListener(this::onBackClicked);

        ImageView imgAccountBg = findViewById(R.id.img_account_bg);
        ViewGroup.LayoutParams params = imgAccountBg.getLayoutParams();
        // Multiplying before dividing keeps precision: a screenHeight of 1999 gives 3998 / 5 =
        // 799, whereas 1999 / 5 * 2 would give 798.
        params.height = AppState.screenHeight * 2 / 5;
        imgAccountBg.setLayoutParams(params);
        imgAccountBg.setOnClickListener(AccountBgActivity::onImageClicked);

        if (!TextUtils.isEmpty(bgImagePath)) {
            // DiskCacheStrategy.NONE makes Glide neither read nor write the disk cache for this
            // load, so the image comes from the source each time.
            Glide.with(this).load(bgImagePath).diskCacheStrategy(DiskCacheStrategy.NONE).into(imgAccountBg);
        }

        TextView tvChangeBg = findViewById(R.id.tv_change_bg);
        tvChangeBg.setOnClickListener(this::onChangeBgClicked);
    }

    // Consumes clicks on the image so they do not reach the container that closes the page
    public static void onImageClicked(View view) {

    }

    private void onChangeBgClicked(View view) {
        // Picking starts only from onSuccess; onError and onCancel leave the page as it is.
        PictorialApp.getHelper().performAction(AccountBgActivity.this, DeepLinkHandler.DeepLinkType.ACCOUNT_BG_PAGE_CHANGE, new WeakReference<>(new DeepLinkHandler.DeepLinkCallback(){
            @Override
            public void onSuccess() {
                requestPickImage(AccountBgActivity.this);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onCancel() {

            }
        }));
    }

    public static void requestPickImage(AccountBgActivity accountBgActivity) {
        accountBgActivity.launchPickImage();
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    public final void onImagePicked(Uri uri) {
        // A null uri means the pick returned no intent, for example when the user backed out, so
        // no crop is started.
        if (uri == null) return;
        cropImageLauncher.launch(uri);
    }

    // 第二步：启动（进入）：
    public final void launchPickImage() {
        pickImageLauncher.launch(null);
    }

    public final void onImageCropped(Uri uri) {
        // Null when the crop page ended without RESULT_OK or without data, such as after its
        // cancel button; no event is posted and the page stays open.
        if (uri == null) return;
        EventBus.getDefault().post(new EventChangeAccountBg(uri));
        finish();
    }

    @Override
    public View getStatusBarView() {
        return this.findViewById(R.id.rl_constraint);
    }

    public static class PickImageContract extends ActivityResultContract<Object, Uri> {
        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, Object input) {
            return new Intent(Intent.ACTION_PICK)
                    .setType("image/*");
        }

        @Override
        public Uri parseResult(int resultCode, @Nullable Intent intent) {
            // The result code is not checked: the data of any returned intent is used, and a
            // missing intent yields null.
            if (intent == null) return null;
            return intent.getData();
        }
    }

    public static class CropImageContract extends ActivityResultContract<Uri, Uri> {
        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, Uri input) {
            // The picked uri travels as the intent data, which AccountClipBgActivity reads with
            // getIntent().getData() as its image source.
            return new Intent(context, AccountClipBgActivity.class)
                    .setData(input);
        }

        @Override
        public Uri parseResult(int resultCode, @Nullable Intent intent) {
            return resultCode == RESULT_OK && intent != null ? intent.getData() : null;
        }
    }

}
