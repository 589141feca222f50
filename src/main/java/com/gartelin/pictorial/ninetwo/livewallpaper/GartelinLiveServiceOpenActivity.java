/*
 * Shows a screen where the user picks the wallpaper carousel interval and then opens the system
 * wallpaper settings to turn on the live wallpaper. On creation it reads the launch extras and
 * fills the interval text and option list from a local preferences cache. It then asks the server
 * for the personal carousel config and overwrites both when the answer arrives. Picking an
 * interval updates the shared ShowModelUtils state, schedules a background job and sends the
 * change to the server, which on success caches it and broadcasts it over EventBus. The result of
 * the settings screen decides whether the activity finishes with RESULT_OK or opens the plain
 * wallpaper settings on the next tap.
 */
package com.gartelin.pictorial.ninetwo.livewallpaper;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.reflect.TypeToken;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.http.WorkManagerWrapper;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventUpdateTimeInterval;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.CarouselTimeBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.PersonalWallpaperInfoWrapper;
import com.gartelin.pictorial.ninetwo.http.models.PersonCenterModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsHelper;
import unnamed.JsonUtil;
import unnamed.TimeSelectPopup;
import unnamed.PackageUtils;
import unnamed.ActivityRegistry;
import unnamed.ToastUtil;
import unnamed.DimenUtil;
import unnamed.StatusBarUtils;
import unnamed.CommonUtil;
import unnamed.ResultCallback2;
import unnamed.PrefsUtils;
import unnamed.Logger2;
import unnamed.ApiError;
import unnamed.AppEventReporter;
import unnamed.ShowModelUtils;
import unnamed.WallpaperUtils;
import unnamed.Logger3;

public class GartelinLiveServiceOpenActivity extends Base92Activity {

    public String logTag = "GartelinLiveServiceOpenActivity";
    /**
     * Passed by start5 to startActivityForResult, so the launching activity can match the result
     * of this screen against it.
     */
    public static int REQUEST_CODE = 2001;

    /**
     * EXTRA_ACTION carries an int; the other two keys carry strings.
     */
    public static String EXTRA_ACTION = "key_action";
    public static String EXTRA_FROM_TYPE = "key_from_type";
    public static String EXTRA_COLLECT_IMAGE_ID = "key_collect_image_id";

    /**
     * Options for the interval popup; null until a cached list, the server list or
     * showTimeSelector fills it. The choose flag of each entry is fixed when the list is built,
     * from carouselTime at that moment.
     */
    public List<CarouselTimeBean> timeBeans;
    public TextView selectedTimeText;
    /**
     * True while the personal config request is in flight, so requestPersonalConfig never starts a
     * second one; both callbacks clear it.
     */
    public boolean requesting;
    /**
     * Sent back unchanged with every interval update, since selectTime only changes the time.
     */
    public String carouselOrder;
    public int carouselTime;//用户配置的时间间隔
    public TimeSelectPopup timePopup;//切换时间popup
    public TextView openServiceButton;//开启动态壁纸
    public TextView openServiceHint;
    public ImageView wallpaperUpdateIcon;
    public ImageView selectTimeIcon;
    public int fromType;
    public String fromValue;
    public String collectImageId;

    /**
     * Set once the live wallpaper settings screen returns anything other than RESULT_OK; from then
     * on openLiveService opens the general wallpaper settings instead.
     */
    public boolean openCancelledOrFailed;

    /**
     * The int action is stored under EXTRA_ACTION and later read into fromType, while from_value
     * goes under EXTRA_FROM_TYPE and is read into fromValue. The caller gets RESULT_OK from
     * finishActivity or RESULT_CANCELED from the back button.
     */
    public static void start5(Activity activity, int action, String from_value, String collectImageId) {
        Intent intent = new Intent(activity, GartelinLiveServiceOpenActivity.class);
        intent.putExtra(EXTRA_ACTION, action);
        intent.putExtra(EXTRA_FROM_TYPE, from_value);
        intent.putExtra(EXTRA_COLLECT_IMAGE_ID, collectImageId);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public String getSimpleClassName() {
        // Returns a page identifier held by AppEventReporter rather than the class name.
        return AppEventReporter.getInstance().pageLiveServiceOpen;
    }

    @Override
    public View getStatusBarView() {
        return findViewById(R.id.rootView);
    }

    @Override
    public void applyWindowInsets() {
        StatusBarUtils.setStatusBarColor(getWindow(), getResources().getColor(R.color.color_f5f5f5), !StatusBarUtils.isDarkMode(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gartelin_liveservice_open_layout);
        // initViews must come before restoreCachedConfig, because updateTimeText returns early
        // while selectedTimeText is null. Cached values show at once; the server request may
        // replace them later.
        initViews();
        readIntentExtras();
        restoreCachedConfig();
        requestPersonalConfig();
        bindClickListeners();
    }

    public final void readIntentExtras() {
        if (getIntent() != null) {
            // A missing action becomes 0, which openLiveService treats like any value other than
            // 3.
            fromType = getIntent().getIntExtra(EXTRA_ACTION, 0);
            fromValue = getIntent().getStringExtra(EXTRA_FROM_TYPE);
            collectImageId = getIntent().getStringExtra(EXTRA_COLLECT_IMAGE_ID);
        }
    }

    /**
     * 读取本地缓存的轮播设置
     */
    public final void restoreCachedConfig() {
        // First-launch defaults are an empty order and a time of 60, so the text shows that
        // interval until the server answers.
        carouselOrder = getCachedString("carouselConfigOrder", "");
        carouselTime = getCachedInt("carouselConfigTime", 60);
        updateTimeText(carouselTime);
        // The list is stored as a JSON array of ints; for example "[0,60,1440]" with carouselTime
        // 60 becomes three beans with only the second chosen.
        String timeListJson = getCachedString("carouselTimeList", "");
        if (!TextUtils.isEmpty(timeListJson)) {
            try {
                // The cast is unchecked. Parse failures are swallowed and leave timeBeans as it
                // was, so showTimeSelector falls back to the defaults.
                List<Integer> timeList = (List<Integer>) JsonUtil.fromJson(timeListJson, new TypeToken<List<Integer>>() {
                }.getType());
                if (timeList != null && timeList.size() > 0) {
                    updateTimeList(timeList);
                }
            } catch (Exception e) {
                // 缓存内容无法解析时忽略
            }
        }
    }

    public final void requestPersonalConfig() {
        if (requesting) return;
        requesting = true;
        // The callback may arrive after the activity is gone; applyPersonalInfo checks
        // isDestroyed. On error the cached values simply stay on screen.
        PersonCenterModel.getPersonalTimeConfig(this, new ResultCallback2<PersonalWallpaperInfoWrapper>() {
            @Override
            public void onError(ApiError apiError) {
                requesting = false;
            }

            @Override
            public void onSuccess(PersonalWallpaperInfoWrapper personalWallpaperInfoWrapper) {
                requesting = false;
                applyPersonalInfo(personalWallpaperInfoWrapper);
            }
        });
    }

    public final void bindClickListeners() {
        findViewById(R.id.select_time_interval_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that CommonUtil.isDoubleClick flags are dropped, in this and both listeners
                // below.
                if (CommonUtil.isDoubleClick(v)) return;
                showTimeSelector();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isDoubleClick(v)) return;
                // Back reports RESULT_CANCELED to the activity that called start5.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        openServiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isDoubleClick(v)) return;
                openLiveService();
            }
        });
    }

    public final void initViews() {
        selectedTimeText = findViewById(R.id.tv_selected_change_time);
        openServiceButton = findViewById(R.id.btn_open_live_service);
        openServiceHint = findViewById(R.id.tv_open_live_service);
        wallpaperUpdateIcon = findViewById(R.id.iv_wallpaper_update);
        selectTimeIcon = findViewById(R.id.iv_support_select_time_interval);
        // Margins depend on the device language and can only be set once the views have been
        // found.
        updateTopMargins();
    }

    public final void updateTopMargins() {
        // 国家
        String countryCode = PackageUtils.getLanguage(this);
        // Comparison is case-insensitive against three codes. Any other value, null included,
        // counts as non-Chinese, because equalsIgnoreCase on the literal returns false for null.
        boolean isChinese = "CH".equalsIgnoreCase(countryCode) || "TW".equalsIgnoreCase(countryCode) || "zh".equalsIgnoreCase(countryCode);

        if (openServiceHint != null) {
            // The cast requires the view's parent to be a ConstraintLayout; any other parent
            // throws ClassCastException.
            ConstraintLayout.LayoutParams openServiceHintLayoutParams = (ConstraintLayout.LayoutParams) openServiceHint.getLayoutParams();
            if (isChinese) {
                openServiceHintLayoutParams.topMargin = DimenUtil.getDimensionPixelSize(this, R.dimen.dp_44);
            } else {
                openServiceHintLayoutParams.topMargin = DimenUtil.getDimensionPixelSize(this, R.dimen.dp_24);
            }
            // Reassigning the params makes the new margin take effect on the next layout.
            openServiceHint.setLayoutParams(openServiceHintLayoutParams);
        }

        if (wallpaperUpdateIcon != null) {
            ConstraintLayout.LayoutParams wallpaperUpdateIconLayoutParams = (ConstraintLayout.LayoutParams) wallpaperUpdateIcon.getLayoutParams();
            if (isChinese) {
                wallpaperUpdateIconLayoutParams.topMargin = DimenUtil.getDimensionPixelSize(this, R.dimen.dp_50);
            } else {
                wallpaperUpdateIconLayoutParams.topMargin = DimenUtil.getDimensionPixelSize(this, R.dimen.dp_30);
            }
            wallpaperUpdateIcon.setLayoutParams(wallpaperUpdateIconLayoutParams);
        }

        if (selectTimeIcon != null) {
            ConstraintLayout.LayoutParams selectTimeIconLayoutParams = (ConstraintLayout.LayoutParams) selectTimeIcon.getLayoutParams();
            if (isChinese) {
                selectTimeIconLayoutParams.topMargin = DimenUtil.getDimensionPixelSize(this, R.dimen.dp_50);
            } else {
                selectTimeIconLayoutParams.topMargin = DimenUtil.getDimensionPixelSize(this, R.dimen.dp_30);
            }
            selectTimeIcon.setLayoutParams(selectTimeIconLayoutParams);
        }
    }

    public final void applyPersonalInfo(PersonalWallpaperInfoWrapper personalWallpaperInfoWrapper) {
        // Guards the async server callback from touching views after destruction.
        if (isDestroyed()) return;
        if (personalWallpaperInfoWrapper == null) return;
        // Config and time list are handled independently, so either may be missing without
        // blocking the other.
        if (personalWallpaperInfoWrapper.getWallpaperCarouselConfigBean() != null && personalWallpaperInfoWrapper.getWallpaperCarouselConfigBean().getResult() != null) {
            this.carouselTime = personalWallpaperInfoWrapper.getWallpaperCarouselConfigBean().getResult().getTime();
            this.carouselOrder = personalWallpaperInfoWrapper.getWallpaperCarouselConfigBean().getResult().getOrder();
            updateTimeText(carouselTime);
            // Writes to shared ShowModelUtils state and the cache, so the next restoreCachedConfig
            // starts from the server values.
            ShowModelUtils.setCarouselTime(carouselTime);
            ShowModelUtils.setCarouselOrder(carouselOrder);
            saveIntCache("carouselConfigTime", carouselTime);
            saveStringCache("carouselConfigOrder", carouselOrder);
        }
        // Runs after carouselTime is updated above, so the chosen flag matches the server time
        // rather than the cached one.
        if (personalWallpaperInfoWrapper.getWallpaperCarouselTimeListBean() != null && personalWallpaperInfoWrapper.getWallpaperCarouselTimeListBean().getList() != null
                && personalWallpaperInfoWrapper.getWallpaperCarouselTimeListBean().getList().size() > 0) {
            updateTimeList(personalWallpaperInfoWrapper.getWallpaperCarouselTimeListBean().getList());
        }
    }

    /**
     * All four helpers use the same preferences file, which holds the carouselConfigTime,
     * carouselConfigOrder and carouselTimeList keys.
     */
    public final int getCachedInt(String key, int dftValue) {
        return PrefsUtils.getInt(this,
                "wallpaper_info_cache_file", key, dftValue);
    }

    public final void saveIntCache(String key, int value) {
        PrefsUtils.putInt(this,
                "wallpaper_info_cache_file", key, value);
    }

    public final String getCachedString(String key, String dftValue) {
        return PrefsUtils.getString(this,
                "wallpaper_info_cache_file", key, dftValue);
    }

    public final void saveStringCache(String key, String value) {
        PrefsUtils.putString(this,
                "wallpaper_info_cache_file", key, value);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 显示切换时间popwindow
     */
    public final void showTimeSelector() {
        // A null or empty list is replaced with the three defaults from createDefaultTimeList.
        if (timeBeans == null || timeBeans.size() == 0) {
            timeBeans = new ArrayList<>();
            timeBeans.addAll(createDefaultTimeList());
        }
        // The popup is built once and reused; later openings hand it the current list through
        // setData.
        if (timePopup == null) {
            timePopup = new TimeSelectPopup(this, timeBeans);
            timePopup.setOnTimeSelectListener(new TimeSelectPopup.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(int time) {
                    // Dismissed before selectTime, so the popup closes even when the network check
                    // fails and only a toast appears.
                    timePopup.dismiss();
                    selectTime(time);
                }
            });
        } else {
            timePopup.setData(timeBeans);
        }
        if (!timePopup.isShowing()) {
            timePopup.show();
        }
    }

    /**
     * 点击所选时间
     *
     * @param time
     */
    public final void selectTime(int time) {
        // Without an active network nothing changes locally and only the error toast appears.
        if (CommonUtil.isActiveNetworkConnected()) {
            //请求
            carouselTime = time;
            updateTimeText(time);
            ShowModelUtils.setCarouselTime(time);
            scheduleWallpaperUpdate(time);
            // Operation 2 is the only value passed in the shown code and the only one onSuccess
            // acts on.
            operateWallpaperConfig(2, carouselOrder, time);
        } else {
            ToastUtil.showToast(this, getString(R.string.netErrorTips));
        }
    }

    public final void updateTimeText(int time) {
        if (selectedTimeText == null) return;
        if (isDestroyed()) return;
        // A negative time hides the text; zero and positive times are formatted by
        // getTimeIntervalText.
        if (time < 0) {
            selectedTimeText.setVisibility(View.INVISIBLE);
        } else {
            selectedTimeText.setVisibility(View.VISIBLE);
            selectedTimeText.setText(ShowModelUtils.getTimeIntervalText(this, time));
        }
    }

    public final void scheduleWallpaperUpdate(int time) {
        // Job 1002 runs and the last update time is recorded only for a positive time, so choosing
        // 0 skips both.
        if (time > 0) {
            WorkManagerWrapper wrapper = new WorkManagerWrapper();
            wrapper.executeJob(1002);
            ShowModelUtils.setLastUpdateTime(this, System.currentTimeMillis());
        }
    }

    /**
     * 开启动态壁纸
     */
    public final void openLiveService() {
        // The click is reported before either branch, so every tap is counted whatever page opens.
        reportClick("Open");

        // The collect path always opens the general settings and records collectImageId with
        // source 15 through saveOpenSource.
        if ("from_collect".equals(fromValue)) {
            WallpaperUtils.openWallpaperSetting(this);
            PrefsUtils.saveOpenSource(this,
                    collectImageId, 15);
        } else {
            if (!openCancelledOrFailed) {
                // fromType 3 passes 1 and anything else passes 0; a start5 call with action 3
                // gives 1.
                WallpaperUtils.openLiveWallpaperSetting(this, fromType == 3 ? 1 : 0);
            } else {
                WallpaperUtils.openWallpaperSetting(this);
            }
        }
    }

    /**
     * 更新服务端的，关于壁纸的轮播设置
     *
     * @param time
     */
    public final void operateWallpaperConfig(final int operation, String order, final int time) {
        PersonCenterModel.operatePersonalWpConfig(this, order, time, new ResultCallback2<BaseResultBody>() {
            @Override
            public void onError(ApiError apiError) {
            }

            @Override
            public void onSuccess(BaseResultBody baseResultBody) {
                // Only status 0 counts. A null body, an error or another status leaves the cache
                // untouched, even though selectTime already changed the local state.
                if (baseResultBody == null) return;
                if (baseResultBody.status == 0) {
                    if (operation == 2) {
                        reportEventWithScreen("Time");
                        ToastUtil.showToast(GartelinLiveServiceOpenActivity.this, getString(R.string.set_success));
                        saveIntCache("carouselConfigTime", time);
                        // The cache is written first, then EventUpdateTimeInterval with the new
                        // time is posted to EventBus subscribers.
                        EventBus.getDefault().post(new EventUpdateTimeInterval(time));
                    }
                }
            }
        });
    }

    /**
     * 更新时间列表
     */
    public final void updateTimeList(List<Integer> timeList) {
        // Builds a fresh list first, then replaces the contents of timeBeans in place once it
        // exists instead of reassigning the field. Every entry equal to carouselTime is chosen, so
        // duplicates are all marked.
        List<CarouselTimeBean> list = new ArrayList<>();
        for (int i = 0; i < timeList.size(); ++i) {
            int time = timeList.get(i);
            CarouselTimeBean timeBean = new CarouselTimeBean();
            timeBean.setTime(time);
            if (time == carouselTime) {
                timeBean.setChoose(true);
            } else {
                timeBean.setChoose(false);
            }
            list.add(timeBean);
        }
        if (timeBeans == null) {
            timeBeans = new ArrayList<>();
        } else {
            timeBeans.clear();
        }
        timeBeans.addAll(list);
    }


    /**
     * 创建默认的时间列表
     */
    public final List<CarouselTimeBean> createDefaultTimeList() {
        // Three fixed entries, 0, 60 and 1440, with the first chosen whatever carouselTime holds.
        List<CarouselTimeBean> timeList = new ArrayList<>();
        for (int i = 0; i < 3; ++i) {
            CarouselTimeBean timeBean = new CarouselTimeBean();
            if (i == 0) {
                timeBean.setChoose(true);
                timeBean.setTime(0);
            } else if (i == 1) {
                timeBean.setChoose(false);
                timeBean.setTime(60);
            } else {
                timeBean.setChoose(false);
                timeBean.setTime(1440);
            }
            timeList.add(timeBean);
        }
        return timeList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger2.log(logTag, "onActivityResult requestCode:" + requestCode + "，resultCode：" + resultCode);
        // Only the live wallpaper request code from AnalyticsHelper is handled; any other result
        // is just logged.
        if (requestCode == AnalyticsHelper.INSTANCE.getLiveWallpaperRequestCode()) {
            if (resultCode == RESULT_OK) {
                Logger3.log(logTag, "onActivityResult RESULT_OK:");
                // Success closes this screen and reports RESULT_OK to the caller.
                finishActivity();
            } else if (resultCode == RESULT_CANCELED) {
                Logger3.log(logTag, "onActivityResult RESULT_CANCELED:");
                ToastUtil.showMessage(this, getString(R.string.open_service_cancel));
                // The flag switches the next open tap to the general wallpaper settings.
                openCancelledOrFailed = true;
            } else {
                ToastUtil.showMessage(this, getString(R.string.open_service_failed));
                openCancelledOrFailed = true;
            }
        }
    }

    public final void finishActivity() {
        Logger2.log(logTag, "finishThisActivity:");
        // The result is set before finishing so the start5 caller sees success. The registry call
        // and finish are both issued for this class.
        setResult(RESULT_OK);
        ActivityRegistry.getInstance().finishActivity(GartelinLiveServiceOpenActivity.class);
        finish();
    }

}
