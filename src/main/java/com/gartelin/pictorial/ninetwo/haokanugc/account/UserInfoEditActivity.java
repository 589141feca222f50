/*
 * Fills an edit form from the shared UserInfo instance, sends the edited fields to the server and
 * merges the answer back into that same instance. The sex value is kept in a field and changed
 * only through the bottom sheet, so nothing reaches the stored profile until a save succeeds. The
 * saving flag blocks a second request while one runs. Each outcome clears it and calls
 * sendTipsStartMessage to undo the sendTipsPauseMessage made at the start. After a successful save
 * the profile is stored and the event is posted before the page closes.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.account;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventEditUserInfo;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Authorinfo;
import com.gartelin.pictorial.ninetwo.http.models.UserInfoEditModel;
import com.hk.ugc.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import unnamed.CommonUtil;
import unnamed.DataCallback;
import unnamed.JsonUtil;
import unnamed.MultiLangManager;
import unnamed.NicknameValidator;
import unnamed.PortraitTransformation;
import unnamed.ToastUtil;
import unnamed.UserInfo;
import unnamed.UserInfoEditSelectSexBinding;

/**
 * Editing the own profile: nickname (checked by NicknameValidator), sex (0 unknown, 1 male, 2
 * female, picked from a sheet), region and introduction. Saving sends them to the server; the
 * stored profile is updated from its answer, EventEditUserInfo posted and the page closed.
 */
public class UserInfoEditActivity extends Base92Activity {
    public ImageView portraitView;
    public EditText nicknameEdit;
    public TextView sexView;
    public EditText regionEdit;
    public EditText signEdit;
    /**
     * Working copy of the sex code; only showSex and the sheet read or change it before saving.
     */
    public int sex;
    /**
     * True from onBegin until any outcome of the save request.
     */
    public boolean saving;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acct_user_info_edit);
        ((TextView) findViewById(R.id.title)).setText(MultiLangManager.getString("editInformation", R.string.editInformation));
        findViewById(R.id.btn_back_id).setOnClickListener(v -> finish());
        portraitView = findViewById(R.id.acct_portrait);
        nicknameEdit = findViewById(R.id.acct_nickname);
        sexView = findViewById(R.id.acct_sex);
        regionEdit = findViewById(R.id.acct_region);
        signEdit = findViewById(R.id.acct_sign);

        // The form starts from the shared profile instance; the same instance is updated after a
        // successful save.
        UserInfo user = UserInfo.getInstance();
        nicknameEdit.setText(user.nickname);
        regionEdit.setText(user.userRegion);
        signEdit.setText(user.userDesc);
        // Copied, so picking in the sheet does not touch the stored profile until the save
        // succeeds.
        sex = user.userSex;
        showSex();
        // The portrait is shown through PortraitTransformation, with the default portrait as
        // placeholder while it loads.
        Glide.with(this).load(user.headUrl)
                .apply(new RequestOptions().transform(new PortraitTransformation(this)).placeholder(R.drawable.ic_defaultportrait))
                .into(portraitView);

        sexView.setOnClickListener(v -> showSexSheet());
        findViewById(R.id.acct_save).setOnClickListener(v -> {
            // Taps that isDoubleClick flags as repeats do not start a save.
            if (!CommonUtil.isDoubleClick(v)) {
                save();
            }
        });
    }

    /**
     * Maps 1 to male and 2 to female; any other value, 0 included, is shown as unknown.
     */
    public final void showSex() {
        String text = sex == 1 ? getString(R.string.male) : sex == 2 ? getString(R.string.female) : getString(R.string.acct_sex_unknown);
        sexView.setText(getString(R.string.acct_sex_label, text));
    }

    /**
     * The sheet offers only male and female, so it cannot set the value back to 0; cancel keeps
     * the current value.
     */
    public final void showSexSheet() {
        Dialog dialog = new Dialog(this, R.style.MyDialog);
        UserInfoEditSelectSexBinding sheet = UserInfoEditSelectSexBinding.inflate(getLayoutInflater());
        sheet.tvMan.setText(R.string.male);
        sheet.tvWoman.setText(R.string.female);
        sheet.tvCancel.setText(R.string.cancel);
        sheet.tvMan.setOnClickListener(v -> {
            sex = 1;
            showSex();
            dialog.dismiss();
        });
        sheet.tvWoman.setOnClickListener(v -> {
            sex = 2;
            showSex();
            dialog.dismiss();
        });
        sheet.tvCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(sheet.getRoot());
        Window window = dialog.getWindow();
        if (window != null) {
            // Puts the sheet at the bottom edge, full width and as tall as its content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public final void save() {
        String nickname = nicknameEdit.getText().toString().trim();
        // Saving goes on only when validateNickname returns false and no save is running. The
        // validator runs first, so it is called even during a save.
        if (NicknameValidator.validateNickname(this, nickname) || saving) {
            return;
        }
        // The same instance is captured by the callback and updated there.
        UserInfo user = UserInfo.getInstance();
        String region = regionEdit.getText().toString().trim();
        String sign = signEdit.getText().toString().trim();
        // Mentions belong to the old introduction; they are kept only while it is unchanged.
        List<AtPersonKeyWordBean> mentions = TextUtils.equals(sign, user.userDesc) && !TextUtils.isEmpty(user.userDescExtra)
                ? JsonUtil.fromJson(user.userDescExtra, new com.google.gson.reflect.TypeToken<List<AtPersonKeyWordBean>>() {
        }.getType()) : null;
        // Portrait, background image and validateFlag are not edited on this page and go to the
        // server as stored.
        UserInfoEditModel.editUserInfo(this, nickname, sex, region, sign, mentions, user.headUrl, user.bgImage,
                user.validateFlag, new DataCallback<ResponseBody_Authorinfo>() {
                    @Override
                    public void onBegin() {
                        saving = true;
                        // Paired with sendTipsStartMessage in every outcome below.
                        sendTipsPauseMessage();
                    }

                    @Override
                    public void onDataSucess(ResponseBody_Authorinfo info) {
                        saving = false;
                        sendTipsStartMessage();
                        // Server values win and the sent values are the fallback. Example: an
                        // empty authorName keeps the nickname that was typed.
                        user.nickname = TextUtils.isEmpty(info.authorName) ? nickname : info.authorName;
                        // Taken from the answer as is, with no fallback to the picked value.
                        user.userSex = info.sex;
                        user.userRegion = info.region == null ? region : info.region;
                        user.userDesc = info.authorSign == null ? sign : info.authorSign;
                        // Mentions are stored as JSON. With none, the stored value is an empty
                        // string, and save() then sends no mentions next time.
                        user.userDescExtra = info.signExtra == null || info.signExtra.isEmpty() ? "" : JsonUtil.toJson(info.signExtra);
                        // The portrait URL changes only when the answer carries a smaller portrait
                        // URL.
                        if (!TextUtils.isEmpty(info.authorUrlSmaller)) {
                            user.headUrl = info.authorUrlSmaller;
                        }
                        user.save(UserInfoEditActivity.this, true, false);
                        // Posted after the profile is saved, so listeners read the updated values.
                        EventBus.getDefault().post(new EventEditUserInfo());
                        finish();
                    }

                    @Override
                    public void onDataEmpty() {
                        // An empty answer counts as a failure with the default message.
                        failed(null);
                    }

                    @Override
                    public void onDataFailed(String msg) {
                        failed(msg);
                    }

                    @Override
                    public void onNetError() {
                        // A network error gets its own toast instead of the failure message.
                        saving = false;
                        sendTipsStartMessage();
                        ToastUtil.showNetError(UserInfoEditActivity.this);
                    }
                });
    }

    public final void failed(String msg) {
        saving = false;
        sendTipsStartMessage();
        // An empty or null server message falls back to the generic save-failed text.
        ToastUtil.showToast(this, TextUtils.isEmpty(msg) ? getString(R.string.acct_save_failed) : msg);
    }
}
