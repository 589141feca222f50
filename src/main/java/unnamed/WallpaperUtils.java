/*
 * Static helpers that apply a picture to the app's live wallpaper. A picture path is copied, or
 * read from the content provider, into WallpaperData. If the live wallpaper is running, the change
 * action is broadcast; otherwise the live-wallpaper picker or the service-opening activity is
 * shown. The running check depends on the SDK: on 33 and up it scans running services for the
 * wallpaper service class, and below that it compares the current wallpaper's package with this
 * app's. Shared state goes through AppState.wallpaperType, AppState.providerEmpty and per-position
 * preference values.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gartelin.pictorial.ninetwo.livewallpaper.GarteLinLiveWallpaperService;
import com.gartelin.pictorial.ninetwo.livewallpaper.GarteLinLiveWallpaperService_HuaWei;
import com.gartelin.pictorial.ninetwo.livewallpaper.GarteLinLiveWallpaperService_VIVO;
import com.gartelin.pictorial.ninetwo.livewallpaper.GartelinLiveServiceOpenActivity;
import com.gartelin.pictorial.provider.PictorialProvider;
import com.hk.ugc.R;

import java.io.File;
import java.util.List;

public class WallpaperUtils {
    public WallpaperHelper helper;

    /**
     * From tag handed to GartelinLiveServiceOpenActivity by showChangeDialog.
     */
    public static final String FROM_COLLECT = "from_collect";
    public static final String FROM_BUSINESS = "from_business";

    public static final String FROM_HOME_CLICK = "from_home_click";

    public static final String TAG = "WallpaperUtils";

    /**
     * The copy always goes to the same file name, so each apply overwrites the previous copy.
     */
    public static final String CLICKED_STORY_IMAGE = "clicked_story_image";

    /* 复制点击的图片，然后切换动态壁纸或打开动态壁纸页面 */
    public static void applyStoryWallpaper(Activity activity, final int type, final String positionKey, String imgUrl) {
        // imgUrl is used as a local file path, not a remote URL.
        File src = new File(imgUrl);
        final File des = new File(StoragePaths.getImageDir(activity), CLICKED_STORY_IMAGE + ".jpg");
        // If the copy fails, nothing is applied and the user gets no feedback.
        if (CollectImgCache.copyFile(src, des)) {
            WallpaperData.getInstance().setImage(des.getAbsolutePath(), 1);
            if (WallpaperUtils.isLiveWallpaperRunning(activity)) {
                WallpaperUtils.changeWallpaper(activity);
                // Writes 9 under positionKey on this direct path; the confirm path in
                // onChangeConfirmed writes 10 instead.
                PrefsUtils.putInt(activity, positionKey, 9);
                HandlerHolder.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The success toast is shown only when type is 41.
                        if (41 == type) {
                            ToastUtil.show(activity, activity.getString(R.string.wallpaperSuccessTipsNew));
                        }
                    }
                });
            } else {
                // Posted to the main looper so the activity launch runs on the UI thread whatever
                // thread called this method.
                new Handler(Looper.getMainLooper()).post(() ->
                        WallpaperUtils.showChangeDialog(activity, type, positionKey));
            }
        }
    }

    /**
     * Reads only the first row of the provider's image list and loads its filePath into
     * WallpaperData with the given resType.
     */
    public static void applyProviderWallpaper(Context activity, int resType) {
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(PictorialProvider.IMAGE_LIST_URI, null, null, null, null);
            if (null == cursor) {
                Logger2.d(TAG, "cursor is null,no data");
                return;
            }
            Logger2.d(TAG, "cursor.getCount " + cursor.getCount());
            if (cursor.moveToFirst()) {
                int idx = cursor.getColumnIndex("filePath");
                // If the filePath column is missing, nothing is set and no error is logged.
                if (idx >= 0) {
                    String filePath = cursor.getString(idx);
                    Logger2.i(TAG, "cursor get filePath:" + filePath);
                    WallpaperData.getInstance().setImage(filePath, resType);
                    PrefsUtils.saveShowId(activity, cursor.getString(cursor.getColumnIndex("imageId")), resType);
                }
            } else {
                // Only ever set to true here, when the provider returns no rows.
                AppState.providerEmpty = true;
                Logger2.d(TAG, "moveToFirst return false");
            }
        } catch (Exception e) {
            // Any query or read failure is logged and swallowed, so callers cannot tell a failure
            // from an empty result.
            Logger2.e(TAG, "GarteLinLiveWallpaperService query exception", e);
        } finally {
            // The cursor is closed on every path, including the early return and the exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static boolean isScreenLocked(Context mContext) {
        KeyguardManager km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        Logger2.d(TAG, "屏幕状态" + km.inKeyguardRestrictedInputMode());
        // True while the keyguard restricts input, meaning the lock screen is showing.
        return km.inKeyguardRestrictedInputMode();
    }

    /**
     * This is a substring match, so the vendor subclasses GarteLinLiveWallpaperService_HuaWei and
     * _VIVO also count.
     */
    public static boolean isGarteLinService(ActivityManager.RunningServiceInfo runningServiceInfo) {
        new StringBuilder().append("runningServiceInfo.service.getClassName(): ").append(runningServiceInfo.service.getClassName());
        return runningServiceInfo.service.getClassName().contains("GarteLinLiveWallpaperService");
    }

    public static boolean isLiveWallpaperRunning(Context context) {
        if (context == null) {
            return false;
        }

        boolean isServiceRunning = false;

        // On API 33 and up the check scans running services by class name; on recent Android this
        // list only includes the caller's own services.
        if (Build.VERSION.SDK_INT >= 33) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> runingService = manager.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo runningServiceInfo : runingService) {
                new StringBuilder().append("runningServiceInfo.service.getClassName()=").append(runningServiceInfo.service.getClassName());
            }
            isServiceRunning = runingService.stream().anyMatch(it -> isGarteLinService(it));
        } else {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
            if (wallpaperManager != null) {
                WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
                new StringBuilder().append("isNeedStartWallpaperService: ").append(wallpaperInfo == null);
                // Below 33 the check needs a live wallpaper whose package is this app; a static
                // wallpaper has null WallpaperInfo and counts as not running.
                if (wallpaperInfo != null && !TextUtils.isEmpty(wallpaperInfo.getPackageName())
                        && (context.getPackageName().equals(wallpaperInfo.getPackageName()))) {
                    isServiceRunning = true;
                }
            }
        }
        return isServiceRunning;
    }

    public static void onChangeConfirmed(Activity activity, String positionKey, DialogInterface dialog, int which) {
        // Only the positive button changes the wallpaper and records 10; any other button does
        // nothing.
        if (DialogInterface.BUTTON_POSITIVE == which) {
            changeWallpaper(activity);
            PrefsUtils.putInt(activity, positionKey, 10);
        }
    }

    public static void showChangeDialog(Activity activity, int type, String positionKey) {
        // A throwaway instance is created only to call the instance method
        // openLiveServiceActivity.
        WallpaperUtils wallpaperUtils = new WallpaperUtils();
        wallpaperUtils.openLiveServiceActivity(activity, type, FROM_COLLECT, positionKey, (dialog, which) -> onChangeConfirmed(activity, positionKey, dialog, which));
    }

    public void openLiveServiceActivity(Activity activity, final int type, String from,
                                        String positionKey, DialogInterface.OnClickListener listener) {
        // The type is stored in shared AppState before the activity starts.
        AppState.wallpaperType = type;
        GartelinLiveServiceOpenActivity.start5(activity, type, from, positionKey);
    }

    public static void changeWallpaper(Activity activity) {
        // When running, the service is told by broadcast to change picture; otherwise the user is
        // sent to the picker to set it first.
        if (isLiveWallpaperRunning(activity)) {
            Intent intent = new Intent();
            // Same action string as changeWallpaperIfActive, so both paths trigger the same
            // change.
            intent.setAction("com.hk.ugc.android.change_wallpaper");
            activity.sendBroadcast(intent);
        } else {
            WallpaperUtils.openLiveWallpaperPicker(activity);
        }
    }

    //后台已经有服务了
    public static void changeWallpaperIfActive(Context context) {
        // Unlike changeWallpaper, this does nothing when the service is not running, so it is safe
        // to call from a Context without an Activity.
        if (isLiveWallpaperRunning(context)) {
            Intent intent = new Intent();
            intent.setAction("com.hk.ugc.android.change_wallpaper");
            context.sendBroadcast(intent);
        }
    }

    /**
     * Opens the live wallpaper picker on this app's service, recording the type in AppState first
     * as openLiveServiceActivity does.
     */
    public static void openLiveWallpaperSetting(Activity activity, int type) {
        AppState.wallpaperType = type;
        openLiveWallpaperPicker(activity);
    }

    /**
     * Opens the system's wallpaper setting.
     */
    public static void openWallpaperSetting(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
        } catch (ActivityNotFoundException e) {
            Logger2.e(TAG, "openWallpaperSetting", e);
        }
    }

    /**
     * Puts the live wallpaper back on the provider's current picture, as the carousel worker does.
     */
    public static void resetWallpaper(Context context) {
        // Loads the provider's first picture with resType 0, then broadcasts the change only if
        // the live wallpaper is already active.
        applyProviderWallpaper(context, 0);
        changeWallpaperIfActive(context);
    }

    /**
     * True when this device has no wallpaper or does not let apps set it.
     */
    public static boolean isUnavailable(Activity activity) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
        // Either check failing counts as unavailable.
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }

    public static void openLiveWallpaperPicker(Activity activity) {
        try {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            // A ROM-specific service subclass is chosen, with Huawei checked before Vivo and the
            // base service used as the default.
            if (RomUtils.isHuawei()) {
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity.getApplicationContext(), GarteLinLiveWallpaperService_HuaWei.class));
            } else if (RomUtils.isVivo()) {
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity.getApplicationContext(), GarteLinLiveWallpaperService_VIVO.class));
            } else {
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity.getApplicationContext(), GarteLinLiveWallpaperService.class));
            }
            // The request code comes from AnalyticsHelper so the caller's activity result can be
            // matched to this picker launch.
            activity.startActivityForResult(intent, AnalyticsHelper.INSTANCE.getRequestCode());
        } catch (ActivityNotFoundException e) {
            // A device with no live-wallpaper picker gets a failure toast instead of a crash.
            ToastUtil.show(activity, "设置壁纸失败");
        }
    }

}
