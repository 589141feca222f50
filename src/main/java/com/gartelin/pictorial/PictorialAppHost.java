/*
 * Implements the UgcFeatureApi callbacks for this app: many methods return fixed values or empty
 * lists, and the rest hand off to Firebase, the Facebook SDK, RemoteConfigManager, WallpaperUtils
 * and the event bus. Go by each body rather than its name; openProfile, for instance, stores the
 * analytics instance id. The main flow is report: it posts an update event, then, depending on the
 * source code and on whether the live wallpaper runs, applies the provider's picture as wallpaper
 * or offers the live-service dialog. That dialog's positive button does the same work through
 * handleDialogResult. No instance state is kept.
 */
package com.gartelin.pictorial;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.FacebookSdk;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gartelin.pictorial.firebase.FirebasePushService;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventHomeBottomTip;
import com.gartelin.pictorial.ninetwo.events.EventUpdateDatasEnd;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.guide.GuideOpen92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.pirvateletter.detail.PrivateLetterDetailView;
import com.gartelin.pictorial.ninetwo.haokanugc.pirvateletter.list.PrivateLetterListView;
import com.gartelin.pictorial.ninetwo.haokanugc.setting.LockScreenSettingFor92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.story.StoryFlowAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityRegistry;
import unnamed.AppConfig;
import unnamed.AppContextHolder;
import unnamed.BaseGuideManager;
import unnamed.CommonUtil;
import unnamed.CrashReporter;
import unnamed.DetailPageAdapter2;
import unnamed.GuideManager;
import unnamed.PrefsUtils;
import unnamed.PushMessageHandler;
import unnamed.RemoteConfigManager;
import unnamed.ShowMode;
import unnamed.UgcFeatureApi;
import unnamed.UserInfo;
import unnamed.UserSession2;
import unnamed.WallpaperUtils;

public class PictorialAppHost implements UgcFeatureApi {
    @Override
    public void init() {
        FirebasePushService.initFirebase();
    }

    @Override
    public void refreshPages() {
        // Updates push topic subscriptions to match the current country.
        FirebasePushService.updateTopicsForCountry();
    }

    @Override
    public void reset() {
        // Overwrites the shared AppConfig.companyId; every RequestHeader built afterwards copies
        // "10120" into its companyId.
        AppConfig.companyId = "10120";
    }

    @Override
    public String getTag() {
        return "hkugc";
    }

    @Override
    public String getTitle() {
        return AppConfig.title;
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public int getSource() {
        return 1;
    }

    @Override
    public void setPosition(int i) {
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isSupported(Context context) {
        // The inverse of checkPermission: while the stored no-permission-dialog flag is unset
        // (default false) this returns true, and it turns false once that flag is stored as true.
        return !checkPermission(context);
    }

    @Override
    public boolean canReport(Context context) {
        // True while the live wallpaper is running; report and openHome use this as their success
        // test.
        return WallpaperUtils.isLiveWallpaperRunning(context);
    }

    @Override
    public void releaseResources() {
        // Only marks the remote config as stale; the next fetch is started by onDestroy.
        RemoteConfigManager.getInstance().markStale();
    }

    public static void showDialog(Activity activity, int from, Context context) {
        // The dialog's click listener forwards to handleDialogResult with the context, from and
        // activity captured here, so the positive button applies the picture for that source.
        new WallpaperUtils().openLiveServiceActivity(activity, from, "from_business", null, (dialogInterface, i) -> handleDialogResult(context, from, activity, dialogInterface, i));
    }

    /**
     * Only the positive button acts: the provider's first picture becomes the wallpaper image
     * (resource type 1 for source 3, 0 for every other source) and the wallpaper is changed.
     */
    public static void handleDialogResult(Context context, int from, Activity activity, DialogInterface dialogInterface, int i) {
        if (i == DialogInterface.BUTTON_POSITIVE) {
            WallpaperUtils.applyProviderWallpaper(context, from == 3 ? 1 : 0);
            WallpaperUtils.changeWallpaper(activity);
        }
    }

    @Override
    public boolean checkPermission(Context context) {
        // Reads the preference named by UserSession2's no-permission-dialog key, defaulting to
        // false when it has never been written, and returns that flag unchanged.
        boolean isOpenNoPermissionDialog = PrefsUtils.getBoolean(context, UserSession2.INSTANCE.getNoPermissionDialogKey(), false);
        if (isOpenNoPermissionDialog) {
            return true;
        }
        return false;
    }

    @Override
    public void shareTo(Activity activity, int from, String text, String pkg) {
        // Hands the source, text and package straight to the story-wallpaper helper.
        WallpaperUtils.applyStoryWallpaper(activity, from, text, pkg);
    }

    @Override
    public void report(Context context, boolean success, String eid, int from) {
        // Read once before anything is posted, so the event and the branch below use the same
        // value even if the wallpaper state changes in the meantime.
        boolean isCloudSuccess = canReport(context);
        EventUpdateDatasEnd event = new EventUpdateDatasEnd();
        event.setShowAction(from);
        event.setShowCloudSuccessTip(isCloudSuccess);
        // The event is posted for every source, including sources that match neither branch below.
        EventBus.getDefault().post(event);
        // For these sources the new picture is applied when the live wallpaper runs, otherwise
        // the live-service dialog is offered.
        if (from == 27 || from == 5 || from == 3 || from == 39) {
            Activity currentTopActivity = ActivityRegistry.getInstance().getTopActivity();
            if (isCloudSuccess) {
                // Source 3 asks for resource type 1 and the other three sources ask for 0; e.g.
                // from 5 gives 0.
                WallpaperUtils.applyProviderWallpaper(context, from == 3 ? 1 : 0);
                WallpaperUtils.changeWallpaper(currentTopActivity);
            } else {
                // Posted to the main looper so the dialog is built on the UI thread even when
                // report is called from another thread.
                new Handler(Looper.getMainLooper()).post(() -> showDialog(currentTopActivity, from, context));
            }
        } else if (from == 28 || from == 6 || from == 8
                || from == 12 || from == 13
                || from == 14 || from == 101
                || from == 42) {
            // For these sources the picture is applied only when the live wallpaper runs, and only
            // over a top activity that exists and is not destroyed. No dialog is offered.
            Activity currentTopActivity = ActivityRegistry.getInstance().getTopActivity();
            if (currentTopActivity != null && !currentTopActivity.isDestroyed() && isCloudSuccess) {
                // This branch always uses resource type 0, whatever the source.
                WallpaperUtils.applyProviderWallpaper(context, 0);
                WallpaperUtils.changeWallpaper(currentTopActivity);
            }
        }
    }

    @Override
    public boolean isVisible() {
        // Visibility is taken from the remote config's register-web-view flag.
        return RemoteConfigManager.getInstance().isRegisterWebView();
    }

    @Override
    public ShowMode getPublisher() {
        return ShowMode.SHOW_ORIGIN;
    }

    @Override
    public ShowMode getUploader() {
        return ShowMode.SHOW_ORIGIN;
    }

    @Override
    public List<DetailPageBean> getDetailList(Context context) {
        // A new empty list on every call, so callers get no detail pages from this host.
        List<DetailPageBean> list = new ArrayList<DetailPageBean>();
        return list;
    }

    @Override
    public boolean isSelf() {
        return false;
    }

    @Override
    public void openHome(Context context) {
        //判断是否云成功
        boolean isCloudSuccess = canReport(context);
        // The bottom tip is requested only when the live wallpaper is not running: isCloudSuccess
        // false posts true.
        EventBus.getDefault().post(new EventHomeBottomTip(!isCloudSuccess));
    }

    @Override
    public void openProfile(Context context) {
        // Asynchronous: the id is saved when the task completes, which may be after this method
        // returns.
        FirebaseAnalytics.getInstance(context).getAppInstanceId()
                .addOnCompleteListener(task -> saveAppInstanceId(task));
    }

    public static void saveAppInstanceId(Task<String> task) {
        // A failed task stores nothing; only a successful result is passed to saveStoredString.
        if (task.isSuccessful()) {
            String appInstanceId = task.getResult();
            CommonUtil.saveStoredString(AppContextHolder.get(), appInstanceId);
        }
    }

    @Override
    public void openFollow(Context context) {
        // Enables automatic SDK initialization, then fully initializes the SDK, then initializes
        // it with the given context, in that order.
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();
        FacebookSdk.sdkInitialize(context);
    }

    @Override
    public boolean isReported() {
        return false;
    }

    @Override
    public boolean isPrivate() {
        return false;
    }

    @Override
    public boolean isLiked() {
        return false;
    }

    @Override
    public boolean isFollowed() {
        return false;
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public void clearCache() {

    }

    @Override
    public Intent buildIntent(Context context) {
        // An explicit intent for the lock-screen settings screen; whether and how to start it is
        // left to the caller.
        Intent intent = new Intent(context, LockScreenSettingFor92Activity.class);
        return intent;
    }

    @Override
    public void launchIntent(FragmentActivity activity, Intent intent, boolean isNewIntent) {
        // Notification clicks carried by the intent are handled entirely by PushMessageHandler.
        PushMessageHandler.handleNotificationClick(activity, intent, isNewIntent);
    }

    @Override
    public void openLogin(Context context) {

    }

    @Override
    public void openPrivateLetter(Context context) {
        // Only a non-empty uid is sent, so a missing or empty uid never replaces the analytics
        // user id already set.
        if (!TextUtils.isEmpty(UserInfo.getInstance().uid)) {
            FirebaseAnalytics.getInstance(context).setUserId(UserInfo.getInstance().uid);
        }
    }

    @Override
    public void openComments(Context context) {
        // Delegates the check for Firebase initialization and the topic subscription to the push
        // service.
        FirebasePushService.checkInitAndSubscribe();
    }

    @Override
    public int getPageCount() {
        // Both counts come from remote config: getPageCount returns the network maximum and
        // getCount returns the local image count.
        return RemoteConfigManager.getInstance().getNetMaxCount();
    }

    @Override
    public void onDestroy() {
        // Starts a remote config fetch rather than releasing anything; releaseResources is the
        // call that marks the config stale.
        RemoteConfigManager.getInstance().fetch();
    }

    @Override
    public int getCount() {
        return RemoteConfigManager.getInstance().getLocalImageCount();
    }

    @Override
    public void openSettings(Context context) {
        // Writes a fixed message to the crash reporter log and does nothing else.
        CrashReporter.getInstance().log("PictorialApp debug crash");
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public void openEditor(Context context) {

    }

    @Override
    public BaseGuideManager getUserInfo() {
        // Returns the shared GuideManager singleton typed as its base class.
        return GuideManager.getInstance();
    }

    @Override
    public String getAvatarUrl() {
        return "";
    }

    @Override
    public String getUserId() {
        // Returns null: the host keeps no user id of its own, so callers must handle a missing id.
        return null;
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.app_name_92);
    }

    @Override
    public String getNickname() {
        // A fixed web address; getPrivacyUrl returns this same value.
        return "https://service.example/92/privacy_policy";
    }

    @Override
    public String getName() {
        // A fixed web address whose path names the feedback page.
        return "https://service.example/app/feedback";
    }

    @Override
    public String getUrl() {
        // A fixed web address whose path names the user agreement page.
        return "https://service.example/92/user_agreement";
    }

    @Override
    public String getShareUrl() {
        // A fixed web address whose path names the account cancellation page.
        return "https://service.example/web/#/cancellation";
    }

    public String getUploadTag(Context context) throws Exception {
        // Declared to throw, but it always returns an empty string.
        return "";
    }

    @Override
    public List<DetailPageBean> getDetailPages(String path) {
        List<DetailPageBean> list = new ArrayList<>();
        return list;
    }

    @Override
    public PrivateLetterDetailView openLetterDetail(Context context) {
        return new PrivateLetterDetailView(context);
    }

    @Override
    public PrivateLetterListView getLetterListView(Context context) {
        return new PrivateLetterListView(context);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public boolean hasPermission(Context context) {
        return false;
    }

    @Override
    public boolean setFollowed(Context context, boolean isFollowed) {
        // Returns whatever GuideOpen92Activity.checkShowGuide decides for the given follow flag.
        return GuideOpen92Activity.checkShowGuide(context, isFollowed);
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public boolean setCollected(Context context, boolean isCollected) {
        // The result depends only on the stored collect state, read with default 0: it is true
        // only when that state equals 1.
        return PrefsUtils.getCollectState(context, 0) == 1;
    }

    @Override
    public void openLink(Context context, String url, String title) {
    }

    @Override
    public void bindWebView(WebView webView) {
    }

    @Override
    public void showToast(Context context, String msg) {
    }

    @Override
    public StoryFlowAdapter createStoryPage(Base92Activity activity, List<DetailPageBean> list, String path, int pos) {
        // A new adapter is built for each call from the given list, path and position.
        return new StoryFlowAdapter(activity, list, path, pos);
    }

    @Override
    public int getPosition() {
        return 1;
    }

    @Override
    public DetailPageAdapter2 createDetailDialog(Base92Activity activity, List<DetailPageBean> detailList, String wallpaperPath) {
        return new DetailPageAdapter2(activity, detailList, wallpaperPath);
    }

    public DetailPageAdapter2 createDetailAdapter(Base92Activity activity, List<DetailPageBean> detailList, String wallpaperPath) {
        // Delegates to createDetailDialog, so each call also builds a new adapter.
        return createDetailDialog(activity, detailList, wallpaperPath);
    }

    /** The privacy policy page address. */
    public String getPrivacyUrl() {
        return getNickname();
    }

}
