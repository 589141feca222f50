package com.gartelin.pictorial.ninetwo.haokanugc.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumInfoBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;
import com.hk.ugc.R;

import unnamed.AppEventReporter;
import unnamed.EventBuilder;
import unnamed.ImageUploadTask;
import unnamed.TaskDispatcher;
import unnamed.ToastUtil;
import unnamed.UploadManager;
import unnamed.UploadPageBinding;

/**
 * Second step of publishing: the pictures chosen in PublishSelectActivity (kept by UploadManager)
 * with a description, and the album they go to when the user came from an album (albumInfo, set by
 * the album page before the picker opened). Publishing hands the post to an ImageUploadTask, which
 * uploads and releases it in the background, and closes the page.
 */
public class PublishUploadActivity extends Base92Activity {

    public static final String KEY_BURIAL_POINT = "burialPoint";

    /** The album the post goes to; set by the album pages before the picker opens. */
    public static AlbumInfoBean albumInfo;
    /** The post handed to the upload task last; the picker clears it when it closes. */
    public static UploadBean pendingData;

    public UploadPageBinding binding;
    public UploadBean uploadBean;
    public String burialPoint;

    public static void start(Activity activity, String burialPoint) {
        Intent intent = new Intent(activity, PublishUploadActivity.class);
        intent.putExtra(KEY_BURIAL_POINT, burialPoint);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        burialPoint = getIntent().getStringExtra(KEY_BURIAL_POINT);
        uploadBean = UploadManager.getInstance().getCurrentUpload();
        if (uploadBean == null || uploadBean.imgList == null || uploadBean.imgList.isEmpty()) {
            ToastUtil.showToast(this, getString(R.string.feed_publish_empty));
            finish();
            return;
        }
        binding = UploadPageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        SelectImgBean first = uploadBean.imgList.get(0);
        String preview = TextUtils.isEmpty(first.getClipImgUrl()) ? first.getImgUrl() : first.getClipImgUrl();
        Glide.with(this).load(preview).into(binding.imageview);
        if (!TextUtils.isEmpty(uploadBean.desc)) {
            binding.etDesc.setText(uploadBean.desc);
        }
        if (albumInfo != null) {
            binding.tvCollectionName.setText(albumInfo.getAlbumName());
            binding.rlChooseCollection.setVisibility(View.VISIBLE);
        }
        binding.back.setOnClickListener(v -> finish());
        binding.tvNext.setOnClickListener(v -> publish());
    }

    public final void publish() {
        uploadBean.desc = binding.etDesc.getText().toString().trim();
        UploadManager.getInstance().saveUpload(uploadBean);
        pendingData = uploadBean;
        TaskDispatcher.getInstance().submit(new ImageUploadTask(uploadBean));
        AppEventReporter.getInstance().reportPageClick(new EventBuilder()
                .setPageName(getClass().getSimpleName())
                .setClickName("Publish")
                .setSource(burialPoint == null ? "" : burialPoint)
                .build());
        setResult(RESULT_OK);
        finish();
    }
}
