/*
 * Wallpaper settings screen that shows a wallpaper-type label and a change-interval label. The
 * values come first from CommonUtil's stored settings, then from a server fetch through
 * GetWallpaperSettingApi that overwrites non-zero stored values and redraws the labels. Tapping
 * the type row either opens an in-app WallpaperTypeDialog, whose choice is saved locally and sent
 * to the server, or hands off to the system live-wallpaper picker.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.PromptHelper;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperSettingsConfigBean;
import com.gartelin.pictorial.ninetwo.http.models.GetWallpaperSettingApi;

import unnamed.AnalyticsHelper;
import unnamed.ApiError;
import unnamed.CommonUtil;
import unnamed.MultiLangManager;
import unnamed.ResultCallback2;
import unnamed.WallpaperTypeDialog;
import unnamed.WallpaperUtils;

public class LockScreenSettingFor92Activity extends Base92Activity {
    public ImageView backButton;
    public View typeContainer;
    public TextView typeText;
    public View timeContainer;
    public TextView timeText;

    /**
     * These defaults show until loadSettings replaces them: a 1-hour interval and type 2, which
     * refreshLabels renders as "both".
     */
    public int changeHours = 1;
    public int wallpaperType = 2;

    public WallpaperTypeDialog typeDialog;
    public GetWallpaperSettingApi settingApi;

    @Override
    public View getStatusBarView() {
        return findViewById(R.id.rootView);
    }

    public final void loadSettings() {
        // The type comes from getUpdateSource and the interval from getSourceType. fetchSettings
        // and saveSettings use the matching save methods, so these pairings must stay consistent.
        wallpaperType = CommonUtil.getUpdateSource(this);
        changeHours = CommonUtil.getSourceType(this);
        refreshLabels();
    }

    public final void initViews() {
        backButton = findViewById(R.id.back);
        typeText = findViewById(R.id.typeChoseContent);
        timeText = findViewById(R.id.timeChoseContent);
        typeContainer = findViewById(R.id.type_chose_container);
        timeContainer = findViewById(R.id.time_choose_container);

        backButton.setOnClickListener(clickListener);
        typeContainer.setOnClickListener(clickListener);
        timeContainer.setOnClickListener(clickListener);

        // canShowPrompt returns false and the other callbacks are empty, so the tips controller is
        // attached without ever prompting.
        initTipsController(this, (ViewGroup) getWindow().getDecorView(), new PromptHelper.PromptCallback() {
            @Override
            public void onPromptReset() {

            }

            @Override
            public boolean canShowPrompt() {
                return false;
            }

            @Override
            public void onLoadingAction() {

            }

            @Override
            public void onErrorAction() {

            }

            @Override
            public void onNoContentAction() {

            }

            @Override
            public void onRetry(int dataSource) {

            }
        });
    }

    public final void fetchSettings() {
        if (settingApi == null) {
            settingApi = new GetWallpaperSettingApi();
        }
        settingApi.getWallpaperSettings(new ResultCallback2<WallpaperSettingsConfigBean>() {
            @Override
            public void onSuccess(WallpaperSettingsConfigBean bean) {
                // A zero from the server is not saved, so the locally stored setting is kept.
                if (bean.getSetupAs() != 0) {
                    int wallpaperType = bean.getSetupAs();
                    CommonUtil.saveUpdateSource(LockScreenSettingFor92Activity.this, wallpaperType);
                }
                if (bean.getChangeTime() != 0) {
                    int changeHours = bean.getChangeTime();
                    CommonUtil.saveSourceType(LockScreenSettingFor92Activity.this, changeHours);
                }
                // The values are re-read from storage rather than taken from the bean, so zero
                // fields in the response still yield the stored values.
                LockScreenSettingFor92Activity.this.wallpaperType = CommonUtil.getUpdateSource(LockScreenSettingFor92Activity.this);
                LockScreenSettingFor92Activity.this.changeHours = CommonUtil.getSourceType(LockScreenSettingFor92Activity.this);
                refreshLabels();
            }

            @Override
            public void onError(ApiError error) {
            }
        });
    }

    public final void saveSettings() {
        // Zero values are not saved locally, but both fields are still sent to the server below.
        if (this.wallpaperType != 0) {
            CommonUtil.saveUpdateSource(this, this.wallpaperType);
        }
        if (this.changeHours != 0) {
            CommonUtil.saveSourceType(this, this.changeHours);
        }

        if (typeDialog != null && typeDialog.isShowing()) {
            typeDialog.dismiss();
        }
        if (settingApi == null) {
            settingApi = new GetWallpaperSettingApi();
        }
        // A null callback is passed, so the result of the upload is not observed.
        settingApi.setWallpaperConfig(wallpaperType, changeHours, null);
    }

    public final void refreshLabels() {
        // The null checks cover calls made before initViews has bound the labels.
        if (typeText != null) {
            // 1 shows home, 3 shows lock, and every other value, including the default 2, shows
            // both.
            if (wallpaperType == 1) {
                typeText.setText(MultiLangManager.getString("wallpaerTypeHome", R.string.wallpaerTypeHome));
            } else if (wallpaperType == 3) {
                typeText.setText(MultiLangManager.getString("setWallpaperTypeLock", R.string.setWallpaperTypeLock));
            } else {
                typeText.setText(MultiLangManager.getString("wallpaperTypeBoth", R.string.wallpaperTypeBoth));
            }
        }

        if (timeText != null) {
            if (changeHours == 1) {
                // The number is joined directly to the unit string: 1 gives "1" plus the "hour"
                // text, 4 gives "4" plus the "hours" text. Any spacing must come from the
                // resource.
                timeText.setText(changeHours + MultiLangManager.getString("hour", R.string.hour));
            } else {
                timeText.setText(changeHours + MultiLangManager.getString("hours", R.string.hours));
            }
        }
    }

    public final void showTypeDialog() {
        // The dialog is created once with the type current at first use; later calls reuse it and
        // only replace the listener.
        if (typeDialog == null) {
            typeDialog = new WallpaperTypeDialog(this, wallpaperType);
        }
        typeDialog.setOnSelectListener(new WallpaperTypeDialog.OnSelectListener() {
            @Override
            public void onTypeSelected(int type) {
                wallpaperType = type;
                refreshLabels();
                // Besides persisting the choice, saveSettings also dismisses this dialog.
                saveSettings();
            }
        });
        if (!typeDialog.isShowing()) {
            typeDialog.show();
        }
    }

    public final void launchWallpaperSetter() {
        // Applies the provider wallpaper with argument 1, then opens the system live-wallpaper
        // picker.
        WallpaperUtils.applyProviderWallpaper(this, 1);
        WallpaperUtils.openLiveWallpaperPicker(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps that CommonUtil flags as a double click are ignored.
            if (CommonUtil.isDoubleClick(v)) {
                return;
            }
            switch (v.getId()) {
                case R.id.back: {
                    finish();
                    break;
                }
                case R.id.type_chose_container: {
                    // Platform 201 picks the type in an in-app dialog.
                    if (AnalyticsHelper.INSTANCE.getPlatform() == 201) {
                        showTypeDialog();
                    } else {
                        launchWallpaperSetter();
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_wallpaper_layout);
        // Views are bound before loadSettings so its refreshLabels finds the text views;
        // fetchSettings then redraws the labels when its callback succeeds.
        initViews();
        loadSettings();
        fetchSettings();
    }
}
