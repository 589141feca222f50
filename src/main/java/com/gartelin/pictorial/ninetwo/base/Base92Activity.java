/*
 * Base class for the app's pages. In onCreate each activity joins the event bus, registers a
 * receiver for screen-off and system-dialog broadcasts and is added to a shared activity stack,
 * and onDestroy undoes the bus and receiver registrations. Lifecycle, back, activity-result and
 * permission callbacks are passed on to an optional BaseViewContainer and its top custom view.
 * Loading, empty and error states go through a PromptHelper, with loading show and dismiss routed
 * through a main-looper Handler. Bus subscribers react to lock-screen configuration, data-update
 * completion, in-app scheme links, guide-login and tip events, and subclasses change behaviour
 * through overridable hooks and alias methods.
 */
package com.gartelin.pictorial.ninetwo.base;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.gartelin.database.tables.DraftDBUploadBean;
import com.gartelin.pictorial.PictorialAppHost;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.http.WorkManagerWrapper;
import com.gartelin.pictorial.ninetwo.events.EventConfigLockScreen;
import com.gartelin.pictorial.ninetwo.events.EventSchemePageInsideApp;
import com.gartelin.pictorial.ninetwo.events.EventShowGuideLoginDialog;
import com.gartelin.pictorial.ninetwo.events.EventShowTip;
import com.gartelin.pictorial.ninetwo.events.EventSkipToMyCloudeWallpaper;
import com.gartelin.pictorial.ninetwo.events.EventUpdateDatasEnd;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginHelper;
import com.gartelin.pictorial.ninetwo.livewallpaper.GartelinLiveServiceOpenActivity;
import com.gartelin.pictorial.ninetwo.views.container.BaseCustomView;
import com.gartelin.pictorial.ninetwo.views.container.BaseViewContainer;
import com.gartelin.pictorial.ui.MagazineWebviewActivity;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityResultDispatcher;
import unnamed.ActivityStack;
import unnamed.AnalyticsHelper;
import unnamed.AppContextHolder;
import unnamed.CallbackHost;
import unnamed.UseFlagManager;
import unnamed.DataCallback;
import unnamed.DeepLinkUtil;
import unnamed.DeviceCompat;
import unnamed.EventBuilder;
import unnamed.AppState;
import unnamed.GuideLoginDialog;
import unnamed.HandlerHolder;
import androidx.annotation.IdRes;
import unnamed.MultiLangManager;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import androidx.annotation.NonNull;
import unnamed.PageHelper;
import unnamed.PolicyDialog;
import unnamed.PolicyShowState;
import unnamed.PrefKeys;
import unnamed.PrefsUtils;
import unnamed.UserInfo;
import unnamed.ShowMode;
import unnamed.StatusBarUtils;
import unnamed.StrategyController;
import unnamed.TipDialogHelper;
import unnamed.ToastUtil;
import unnamed.WallpaperSwitchState;

public abstract class Base92Activity extends AppCompatActivity {

    public static final String TAG;

    /**
     * Static, so it holds the simple class name of whichever instance of any subclass resumed most
     * recently; onResume overwrites it each time.
     */
    public static String currentPageName;

    /**
     * Static and shared by every page: the first activity to reach onCreate creates it, and later
     * activities reuse that instance.
     */
    public static DeviceCompat activityHelper;
    public static final int TIP_SAVE = 0;
    public static final int TIP_DELETE = 1;

    /**
     * Set to true in onDestroy before the receiver and bus are unregistered; volatile so a read
     * from another thread through isActivityDestroyed sees the change.
     */
    public volatile boolean destroyed;

    public BaseViewContainer viewContainer;

    /**
     * True only between onResume and onPause; showTip reads it so that tips appear only on a page
     * that is in the foreground.
     */
    public boolean resumed;

    public PolicyDialog policyDialog;

    /**
     * Stamped in onResume. onPause turns the gap into whole seconds by integer division: resumed
     * at 10000 ms and paused at 12500 ms gives 2. It stays 0 until the first resume, which skips
     * the calculation.
     */
    public long resumeTimeMillis;
    public long stayDurationSeconds;

    /**
     * Created once in onCreate and pointing at this instance; getReferencedActivity returns null
     * before that or after the referent is cleared.
     */
    public WeakReference<Base92Activity> activityRef;

    public PageHelper pageHelper;

    public View placeholderView;

    /**
     * Last night-mode state seen; onConfigurationChanged compares against it so that
     * onNightModeChanged fires only on a real change.
     */
    public boolean nightMode;

    /**
     * Null until initPromptHelper or setPromptHelper runs; every prompt method checks for null, so
     * calls made before setup do nothing.
     */
    public PromptHelper promptHelper;

    /**
     * The draft dialog and the two views below are filled in by initDraftDialog; the tips text and
     * button row are kept so callers can change them.
     */
    public Dialog draftDialog;
    public TextView draftTipsView;
    public LinearLayout draftButtonsLayout;
    public TipsType tipsType;
    public UploadBean uploadBean;
    /**
     * Built on first use by showStopUploadDialog through initUploadDialog; stopUploadView gets its
     * click listener there.
     */
    public Dialog uploadDialog;
    public View stopUploadView;
    public TipDialogHelper tipDialogHelper;
    public LoadingDialog loadingDialog;
    public boolean specialMode = false;
    public String className = getClass().getName();
    /**
     * Set from EventConfigLockScreen or after a successful live-wallpaper result;
     * configLockScreenEnd needs it to be true before it shows the success toast.
     */
    public boolean showCloudSuccessTip = false;
    /** The fragment a container page shows in R.id.fragment_container. */
    public Fragment helper;

    /**
     * Registered in onCreate for SCREEN_OFF and CLOSE_SYSTEM_DIALOGS and unregistered in
     * onDestroy. It tells the app host which way the user left: position 0 for screen off, 1 for
     * home or recent apps.
     */
    public final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        public final String SYSTEM_DIALOG_REASON_KEY = "reason";
        public final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        public final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast without an action is ignored.
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "android.intent.action.SCREEN_OFF":
                        try {
                            // If this check reports true, no position is recorded. Any exception
                            // from the check or from the host is printed rather than thrown out of
                            // onReceive.
                            if (DeepLinkUtil.isSystemUiActivity(Base92Activity.this)) {
                                return;
                            }
                            new PictorialAppHost().setPosition(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "android.intent.action.SCREEN_ON":
                        break;
                    case "android.intent.action.CLOSE_SYSTEM_DIALOGS": {
                        String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                        // Only the home-key and recent-apps reasons go on; any other reason, or a
                        // missing extra (a null reason), leaves the switch without recording
                        // anything.
                        if (!TextUtils.equals(reason, SYSTEM_DIALOG_REASON_HOME_KEY)
                                && !TextUtils.equals(reason, SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                            break;
                        }
                        try {
                            if (DeepLinkUtil.isSystemUiActivity(Base92Activity.this)) {
                                return;
                            }
                            new PictorialAppHost().setPosition(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case "android.intent.action.USER_PRESENT":
                        break;
                    default:
                        break;
                }
            }
        }
    };

    // what == 0 shows the loading prompt, what == 1 dismisses it
    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            int what = message.what;
            if (what == 0) {
                PromptHelper helper = Base92Activity.this.promptHelper;
                if (helper != null) {
                    helper.showLoading();
                }
            } else if (what == 1) {
                PromptHelper helper = Base92Activity.this.promptHelper;
                if (helper != null) {
                    helper.dismissLoading();
                }
            }
        }
    };

    /**
     * fadeOutView does nothing while this is null. fading stops a second animation from starting
     * while one is still running.
     */
    public View fadeView = null;
    public boolean fadeViewShown = false;
    public boolean fading = false;

    static {
        TAG = "Base92Activity";
    }

    /**
     * The page name comes from getPageName, so a subclass that overrides it changes the page on
     * this report and on the other reports that use it.
     */
    public void reportEventWithValue(String eventId, String value) {
        AnalyticsHelper.getInstance().report(new EventBuilder().setValue(value).setEventId(eventId).setPageName(getPageName()).build());
    }

    public void reportEventWithExtra(String eventId, String extra) {
        AnalyticsHelper.getInstance().report(new EventBuilder().setEventId(eventId).setPageName(getPageName()).setExtra(extra).build());
    }

    /**
     * With the default getPageName, an anonymous subclass has an empty simple class name, so no
     * page view is reported for it.
     */
    public void reportPageView() {
        if (!TextUtils.isEmpty(getPageName())) {
            AnalyticsHelper.getInstance().reportPageView(new EventBuilder().setPageName(getPageName()).build());
        }
    }

    public void findViews() {}

    /**
     * Tip types 3, 5, 7, 27, 39 and 41 call showTip with true; every other type calls it with
     * false. For example, type 2 gives showTip(false, 2).
     */
    public final void realShowGuideDialog(@NonNull EventShowTip tip) {
        if (tip.getCloudTipsType() != 5 && tip.getCloudTipsType() != 7 && tip.getCloudTipsType() != 3
                && tip.getCloudTipsType() != 27 && tip.getCloudTipsType() != 41 && tip.getCloudTipsType() != 39) {
            getTipDialogHelper().showTip(false, tip.getCloudTipsType());
        } else {
            getTipDialogHelper().showTip(true, tip.getCloudTipsType());
        }
    }

    /**
     * By default a night-mode change re-applies the status bar look through applyWindowInsets.
     */
    public void onNightModeChanged() {
        applyWindowInsets();
    }

    /**
     * The isRegistered check makes repeated calls harmless, because EventBus rejects a second
     * registration of the same subscriber.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The same receiver object is registered once for each action, and the permission argument
     * limits which senders can deliver. The single unregisterReceiver call in onDestroy removes
     * both registrations.
     */
    public void registerScreenReceiver() {
        registerReceiver(screenReceiver, new IntentFilter("android.intent.action.SCREEN_OFF"),
                "com.permission.SIGNATURE_OR_SYSTEM_FROM92", null, 4);
        registerReceiver(screenReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"),
                "com.permission.SIGNATURE_OR_SYSTEM_FROM92", null, 4);
    }

    public final void initWindow() {}

    /**
     * The host's callback hides all prompts, so a retry clears the error or empty layout. A null
     * host is ignored.
     */
    public void setRetryCallback(CallbackHost host) {
        if (host != null) {
            host.setCallback(() -> {
                PromptHelper helper = promptHelper;
                if (helper != null) {
                    helper.hideAll();
                }
            });
        }
    }

    public void setViewContainer(BaseViewContainer container) {
        viewContainer = container;
    }

    /**
     * Gives the top view a top padding equal to the status bar height and zero on the other sides.
     * Nothing happens when getTopPaddingView returns null, which is the default.
     */
    public void fitStatusBar() {
        if (getTopPaddingView() != null) {
            getTopPaddingView().setPaddingRelative(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }
    }

    public void setSpecialMode(boolean specialMode) {
        this.specialMode = specialMode;
    }

    /**
     * A null context leaves any existing promptHelper in place.
     */
    public void initPromptHelper(Context context, ViewGroup group, PromptHelper.PromptCallback callback) {
        if (context != null) {
            promptHelper = new PromptHelper(context, group, callback);
        }
    }

    public void setPromptHelper(PromptHelper promptHelper) {
        this.promptHelper = promptHelper;
    }

    /**
     * The first call builds the dialog. If the dialog is already showing, the call returns without
     * rebinding. Otherwise the stop listener is replaced each time, so a click runs the latest
     * runnable and then dismisses the dialog.
     */
    public void showStopUploadDialog(Runnable runnable) {
        Dialog dialog = this.uploadDialog;
        if (dialog == null) {
            initUploadDialog();
        } else if (dialog.isShowing()) {
            return;
        }
        stopUploadView.setOnClickListener(view -> {
            if (runnable != null) {
                runnable.run();
            }
            uploadDialog.dismiss();
        });
        this.uploadDialog.show();
    }

    public void showNoDataLayout() {
        PromptHelper helper = this.promptHelper;
        if (helper != null) {
            helper.showNoData();
        }
    }

    public void onUploadProgress(UploadBean bean) {}

    public void onDraftsLoaded(ArrayList<DraftDBUploadBean> list, DataCallback<Object> callback) {}

    /**
     * A null tip and cloud tip type 1 never show anything; every other type goes to
     * realShowGuideDialog.
     */
    public void showTipIfNeeded(EventShowTip tip) {
        if (tip != null && tip.getCloudTipsType() != 1) {
            realShowGuideDialog(tip);
        }
    }

    public void overrideFadeOutTransition() {
        overridePendingTransition(R.anim.activity_retain, R.anim.activity_fade_out);
    }

    /**
     * The message reaches the main-looper handler, so the prompt always changes on the main
     * thread. Each call sends its message from the calling thread, so a show and a following
     * dismiss arrive in the order they were called.
     */
    public void showLoadingLayout() {
        Message message = Message.obtain();
        message.what = 0;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    public void dismissLoadingLayout() {
        Message message = Message.obtain();
        message.what = 1;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    public void showNetErrorLayout() {
        PromptHelper helper = this.promptHelper;
        if (helper != null) {
            helper.showNetError();
        }
    }

    public BaseViewContainer getViewContainer() {
        return viewContainer;
    }

    public void showServerErrorLayout() {
        PromptHelper helper = this.promptHelper;
        if (helper != null) {
            helper.showServerError();
        }
    }

    /**
     * Created once and then reused, so every tip shown by this activity goes through the same
     * helper.
     */
    public TipDialogHelper getTipDialogHelper() {
        if (tipDialogHelper == null) {
            tipDialogHelper = new TipDialogHelper(this);
        }
        return tipDialogHelper;
    }

    /**
     * The global showing flag is set before the dialog is built. Confirm stores acceptance both in
     * memory and in preferences, dismisses the dialog, then calls onAgree. Close stores false and
     * calls onDisagree without dismissing the dialog here. The callback is used without a null
     * check.
     */
    public void showPolicyDialog(PolicyCallback callback) {
        PolicyShowState.INSTANCE.setShowing(true);
        policyDialog = new PolicyDialog(this, view -> {
            if (view.getId() == R.id.btn_confirm) {
                AppState.policyAccepted = true;
                PrefsUtils.putBoolean(AppContextHolder.getContext(), PrefKeys.INSTANCE.getPolicyAgreedKey(), true);
                policyDialog.dismiss();
                callback.onAgree();
            }
            if (view.getId() == R.id.tv_close_policy) {
                AppState.policyAccepted = false;
                PrefsUtils.putBoolean(AppContextHolder.getContext(), PrefKeys.INSTANCE.getPolicyAgreedKey(), false);
                callback.onDisagree();
            }
        });
        policyDialog.show();
    }

    /**
     * Created once and then reused; the lock-screen subscribers change its message and show or
     * dismiss the same instance.
     */
    public LoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        return loadingDialog;
    }

    /**
     * With no container set, the view is not pushed.
     */
    public void pushCustomView(BaseCustomView view) {
        BaseViewContainer container = viewContainer;
        if (container != null) {
            container.pushView(view);
        }
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * The page receives the URL under the "key_url" extra.
     */
    public void openWebPage(String url) {
        startActivity(new Intent(this, MagazineWebviewActivity.class).putExtra("key_url", url));
    }

    public View getTopPaddingView() {
        return getStatusBarView();
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @SuppressLint("NonConstantResourceId")
    public final TextView findTextView(@IdRes int id) {
        return null;
    }

    /**
     * Returns the referent only when the reference exists and is not cleared, otherwise null;
     * getWeakActivity falls back to this in that case.
     */
    public Base92Activity getReferencedActivity() {
        WeakReference<Base92Activity> ref = this.activityRef;
        if (ref != null && ref.get() != null) {
            return this.activityRef.get();
        }
        return null;
    }

    /**
     * Cloud tip types 3, 5, 7, 8 and 9 get the settings message, and all others get the loading
     * message. The dialog stays up until configLockScreenEnd receives EventUpdateDatasEnd. Types 3
     * and 5 also force the manual switch mode and the origin show mode before the image list is
     * pulled, which happens for every type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void configLockScreen(EventConfigLockScreen screen) {
        showCloudSuccessTip = screen.getShowCloudSuccessTip();
        int cloudTipType = screen.getCloudTipType();
        if (cloudTipType != 3 && cloudTipType != 5 && cloudTipType != 7 && cloudTipType != 8 && cloudTipType != 9) {
            getLoadingDialog().setMessage(MultiLangManager.getString("loadingTips", R.string.loadingTips));
        } else {
            getLoadingDialog().setMessage(MultiLangManager.getString("setttingDialogStr", R.string.setttingDialogStr));
        }
        if (!getLoadingDialog().isShowing()) {
            getLoadingDialog().show();
        }
        if (3 == screen.getCloudTipType() || 5 == screen.getCloudTipType()) {
            WallpaperSwitchState.manualSwitch = true;
            WallpaperSwitchState.autoSwitch = false;
            WallpaperSwitchState.timedSwitch = false;
            StrategyController.getInstance().setShowMode(ShowMode.SHOW_ORIGIN, true);
            UseFlagManager.getInstance().update(UserInfo.getInstance().uid, 1, "\u4e1a\u52a1\u64cd\u4f5c \u53d1\u5e03or\u8ba2\u9605");
        }
        StrategyController.getInstance().pullNextImgList("manual_indirect", screen.getCloudTipType());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void configLockScreenEnd(EventUpdateDatasEnd end) {
        if (getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
        LogUtil.d("FunctionGuidePopManager", "configLockScreenEnd isCurrentActivity:" + isCurrentActivity() + ",showCloudSuccessTip:" + showCloudSuccessTip);
        if (showCloudSuccessTip && isCurrentActivity() && end.showCloudSuccessTip) {
            if (27 != end.getShowAction() && 5 != end.getShowAction()) {
                if (39 == end.getShowAction() || 41 == end.getShowAction()) {
                    ToastUtil.showToast(this, getString(R.string.wallpaperSuccessTipsNew));
                }
            } else {
                ToastUtil.showToast(this, getString(R.string.wallpaperSuccessTipsNew));
            }
        }
    }

    /**
     * Every activity on the stack is finished first, then the event is posted for whichever
     * subscribers remain registered.
     */
    public void skipToCloudWallpaper() {
        ActivityStack.getInstance().finishAllActivities();
        EventBus.getDefault().post(new EventSkipToMyCloudeWallpaper());
    }

    public void initDatas() {}

    /**
     * Fades alpha from 1 to 0 over 300 ms, then hides the view and clears fading. fading is set
     * right after start(), so a second call during the animation returns early.
     */
    public void fadeOutView() {
        if (fadeView == null) {
            return;
        }
        if (fading) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(1.0F, 0.0F);
        animator.setDuration(300L);
        animator.addUpdateListener(valueAnimator -> {
            float alpha = (Float) valueAnimator.getAnimatedValue();
            fadeView.setAlpha(alpha);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fadeView.setVisibility(View.GONE);
                fading = false;
            }
        });
        animator.start();
        fading = true;
    }

    @Override
    public void finish() {
        super.finish();
        if (useFadeTransition()) {
            overrideFadeOutTransition();
        } else {
            overridePendingTransition(0, R.anim.coui_close_slide_exit);
        }
    }

    public void dismissPolicyDialog() {
        Dialog dialog = policyDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    /**
     * The dialog sits at the bottom of the screen at full width and wrapped height (-1 and -2 are
     * the match-parent and wrap-content layout values). Tapping the root view or cancel dismisses
     * it, and the stop button is bound later by showStopUploadDialog.
     */
    public final void initUploadDialog() {
        uploadDialog = new Dialog(this, R.style.MyDialog);
        uploadDialog.setCanceledOnTouchOutside(true);
        uploadDialog.setCancelable(true);
        View view = View.inflate(this, R.layout.dialog_type_1, null);
        view.setId(R.id.dialog_type_1);
        TextView tipsView = (TextView) view.findViewById(R.id.tv_tips);
        stopUploadView = view.findViewById(R.id.tv_stop_upload);
        TextView cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        cancelView.setText(MultiLangManager.getString("cancel", R.string.cancel));
        view.setOnClickListener(v -> uploadDialog.dismiss());
        cancelView.setOnClickListener(v -> uploadDialog.dismiss());
        Window window = uploadDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimationDialogBottom);
        window.setContentView(view);
        window.setLayout(-1, -2);
    }

    /**
     * Built the same way as the upload dialog. The tips text and button row are kept in fields so
     * the caller can fill them after building.
     */
    public final void initDraftDialog() {
        draftDialog = new Dialog(this, R.style.MyDialog);
        draftDialog.setCanceledOnTouchOutside(true);
        draftDialog.setCancelable(true);
        View view = View.inflate(this, R.layout.dialog_type_0, null);
        view.setId(R.id.dialog_type_0);
        TextView cancelView = (TextView) view.findViewById(R.id.tv_draft_cancel);
        cancelView.setText(MultiLangManager.getString("cancel", R.string.cancel));
        draftTipsView = (TextView) view.findViewById(R.id.tv_draft_tips);
        draftButtonsLayout = (LinearLayout) view.findViewById(R.id.ll_btns);
        view.setOnClickListener(v -> draftDialog.dismiss());
        cancelView.setOnClickListener(v -> draftDialog.dismiss());
        Window window = draftDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimationDialogBottom);
        window.setContentView(view);
        window.setLayout(-1, -2);
    }

    public void updateStatusBar() {
        // The last argument is true outside night mode and false in it, so the status bar follows
        // the current mode.
        StatusBarUtils.setStatusBarColor(getWindow(), -1, !StatusBarUtils.isNightMode(this));
    }

    public boolean useFadeTransition() {
        return isTransitionEnabled();
    }

    /**
     * The check compares simple class names, so another instance of the same class on top also
     * counts as current. A null or destroyed top activity gives false.
     */
    public final boolean isCurrentActivity() {
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        if (activity != null && !activity.isDestroyed()) {
            LogUtil.d(TAG, "isCurrentActivity activity!=null currentActivity\uff1a" + activity);
            LogUtil.d(TAG, "isCurrentActivity activity!=null getSimpleName\uff1a" + getClass().getSimpleName());
            return getClass().getSimpleName().equals(activity.getClass().getSimpleName());
        }
        LogUtil.d(TAG, "isCurrentActivity activity==null");
        return false;
    }

    public boolean isActivityDestroyed() {
        return destroyed;
    }

    /**
     * Same result as isActivityDestroyed, offered under a second name.
     */
    public boolean hasBeenDestroyed() {
        return isActivityDestroyed();
    }

    public boolean isLoadingShowing() {
        PromptHelper helper = this.promptHelper;
        if (helper != null) {
            return helper.isLoadingShowing();
        }
        return false;
    }

    public boolean isErrorShowing() {
        PromptHelper helper = this.promptHelper;
        if (helper != null) {
            return helper.isErrorShowing();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        ActivityResultDispatcher.getInstance().onActivityResult(this, requestCode, resultCode, intent);
        BaseViewContainer container = viewContainer;
        if (container != null) {
            BaseCustomView topView = container.getTopView();
            if (topView != null) {
                topView.onActivityResult(requestCode, resultCode, intent);
            }
        }
        if (requestCode == GartelinLiveServiceOpenActivity.REQUEST_CODE) {
            LogUtil.d("FunctionGuidePopManager", "onActivityResult requestCode:" + requestCode + "\uff0cresultCode\uff1a" + resultCode);
            AppState.liveWallpaperResultTime = System.currentTimeMillis();
        }
        if (resultCode == Activity.RESULT_OK && requestCode == GartelinLiveServiceOpenActivity.REQUEST_CODE) {
            new WorkManagerWrapper().executeJob(1002);
            EventUpdateDatasEnd updateEvent = new EventUpdateDatasEnd();
            updateEvent.setShowCloudSuccessTip(true);
            int showAction = AppState.wallpaperType;
            // Only wallpaper types 27, 5, 41 and 39 set the flag and the show action; for any
            // other type the event goes out without a show action being set.
            if (27 == showAction || 5 == showAction || 41 == showAction || 39 == showAction) {
                showCloudSuccessTip = true;
                updateEvent.setShowAction(showAction);
            }
            // The update event is posted 500 ms later on the main handler, and configLockScreenEnd
            // then decides whether to show the toast.
            HandlerHolder.MAIN_HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(updateEvent);
                }
            }, 500L);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            BaseViewContainer container = viewContainer;
            if (container == null || !container.onBackPressed()) {
                super.onBackPressed();
                if (useFadeTransition()) {
                    overrideFadeOutTransition();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (configuration.fontScale != 1.0F) {
            getResources();
        }
        super.onConfigurationChanged(configuration);
        // The hook runs before nightMode is updated, so a later call compares against the new
        // state.
        boolean isNight = StatusBarUtils.isNightMode(this);
        if (nightMode != isNight) {
            onNightModeChanged();
        }
        nightMode = isNight;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Both window-flag steps depend on showWhenLocked, so a page whose host is not loaded is
        // not shown over the lock screen.
        if (showWhenLocked()) {
            getWindow().clearFlags(268470272);
        }
        super.onCreate(bundle);
        nightMode = StatusBarUtils.isNightMode(this);
        applyWindowInsets();
        if (activityHelper == null) {
            activityHelper = new DeviceCompat(this);
        }
        if (showWhenLocked()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        // Registrations happen after super.onCreate; onDestroy undoes the receiver and bus
        // registrations. If onDestroy fails before unregisterReceiver, they stay in place.
        registerEventBus();
        registerScreenReceiver();
        ActivityStack.getInstance().addActivity(this);
        if (useFadeTransition()) {
            overrideFadeOutTransition();
        }
        if (activityRef == null) {
            activityRef = new WeakReference<>(this);
        }
    }

    @Override
    public void onDestroy() {
        try {
            BaseViewContainer container = viewContainer;
            if (container != null) {
                container.onDestroy();
            }
            Dialog dialog = this.loadingDialog;
            if (dialog != null && dialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
            destroyed = true;
            unregisterReceiver(screenReceiver);
            unregisterEventBus();
            Glide.with(this).pauseRequests();
        } catch (Exception e) {}
        super.onDestroy();
        LoginHelper.clearLoginCallback();
    }

    @Override
    public void onPause() {
        BaseViewContainer container = viewContainer;
        if (container != null) {
            container.onPause();
        }
        super.onPause();
        if (resumeTimeMillis > 0L) {
            stayDurationSeconds = (System.currentTimeMillis() - resumeTimeMillis) / 1000L;
        }
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActivityResultDispatcher.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        BaseViewContainer container = viewContainer;
        if (container != null) {
            BaseCustomView topView = container.getTopView();
            if (topView != null) {
                topView.onPermissionResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTimeMillis = System.currentTimeMillis();
        BaseViewContainer container = viewContainer;
        if (container != null) {
            container.onResume();
        }
        resumed = true;
        currentPageName = getClass().getSimpleName();
        fitStatusBar();
        clearPageEvents();
        new PictorialAppHost().openHome(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScheme(EventSchemePageInsideApp app) {
        if (app == null) {
            return;
        }
        if (TextUtils.isEmpty(app.strScheme)) {
            return;
        }
        Uri uri = Uri.parse(app.strScheme);
        if (uri == null) {
            return;
        }
        if (!uri.getBooleanQueryParameter("isopendetails", false)) {
            PolicyShowState.INSTANCE.setShowing(false);
            dismissPolicyDialog();
        }
        DeepLinkUtil.routeDeepLink(this, uri);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * True only when the app host reports it is loaded; onCreate uses it to set the
     * show-when-locked flag.
     */
    public boolean showWhenLocked() {
        return new PictorialAppHost().isLoaded();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void showGuideLoginDialog(EventShowGuideLoginDialog dialog) {
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        if (activity != null && !activity.isDestroyed()) {
            new GuideLoginDialog(activity, dialog == null ? null : dialog.runnable).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showTip(EventShowTip tip) {
        if (this instanceof PictorialSlideActivity) {
            return;
        }
        if (resumed) {
            showTipIfNeeded(tip);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    /**
     * Defaults to false; subclasses override it.
     */
    public boolean isSpecialPage() {
        return false;
    }

    // ---- hooks a page overrides ----

    /** The view that gets the status bar height as top padding; null for none. */
    public View getStatusBarView() {
        return null;
    }

    /** Sets the page's status bar look; called at creation and when night mode changes. */
    public void applyWindowInsets() {
        updateStatusBar();
    }

    public void refreshStatusBar() {
        applyWindowInsets();
    }

    /** Reports this page's view; called on every resume. */
    public void clearPageEvents() {
        reportPageView();
    }

    /**
     * Defaults to false, so finish uses the slide exit, and onCreate and back presses skip the
     * fade pair unless a subclass overrides this.
     */
    public boolean isTransitionEnabled() {
        return false;
    }

    public String getSimpleClassName() {
        return getClass().getSimpleName();
    }

    // ---- the page helpers under the names the pages use ----

    public Base92Activity getWeakActivity() {
        Base92Activity activity = getReferencedActivity();
        return activity != null ? activity : this;
    }

    /**
     * The container is cast to ViewGroup, so passing any other kind of View throws
     * ClassCastException.
     */
    public void initTipsController(Context context, View container, PromptHelper.PromptCallback callback) {
        initPromptHelper(context, (ViewGroup) container, callback);
    }

    /** Whether the loading prompt shows now (a load runs). */
    public boolean isTipsEnabled() {
        return isLoadingShowing();
    }

    /**
     * A request starts (or a retry): the prompts step aside, so the page shows what it has while
     * the request runs. An outcome that needs a prompt shows it (resumeTips, the error layouts);
     * rows that arrive show by themselves.
     */
    public void sendTipsPauseMessage() {
        PromptHelper helper = this.promptHelper;
        if (helper != null) {
            helper.hideAll();
        }
    }

    /** A request ended: a loading prompt still shown goes. */
    public void sendTipsStartMessage() {
        dismissLoadingLayout();
    }

    /** Shows the empty state: a load with no items, or the last item removed. */
    public void resumeTips() {
        showNoDataLayout();
    }

    /**
     * showLoading, dismissLoading and hideLoading forward to the handler-based methods, so they
     * are also handled on the main thread in call order.
     */
    public void showLoading() {
        showLoadingLayout();
    }

    public void dismissLoading() {
        dismissLoadingLayout();
    }

    public void hideLoading() {
        dismissLoadingLayout();
    }

    public void openWebUrl(String url) {
        openWebPage(url);
    }

    public void skipToMyCloudWallpaper() {
        skipToCloudWallpaper();
    }

    /**
     * true sends the show message and false sends the dismiss message, so repeated calls queue in
     * order.
     */
    public void updateLoadState(boolean loading) {
        if (loading) {
            showLoadingLayout();
        } else {
            dismissLoadingLayout();
        }
    }

    /**
     * Hides every prompt and drops the helper; later prompt calls do nothing until
     * initPromptHelper or setPromptHelper runs again.
     */
    public void destroyPrompt() {
        PromptHelper helper = promptHelper;
        if (helper != null) {
            helper.hideAll();
            promptHelper = null;
        }
    }

    /**
     * Applies the same rules as the bus path minus the resumed and slide-page checks, so it can
     * show a tip on a paused page.
     */
    public void handleShowTip(EventShowTip tip) {
        showTipIfNeeded(tip);
    }

    public void closePage() {
        finish();
    }

    /**
     * Reports a click by page and element with no event id; the label variant below also attaches
     * a label id.
     */
    public void reportClick(String elementName) {
        AnalyticsHelper.getInstance().report(new EventBuilder().setPageName(getPageName()).setElementName(elementName).build());
    }

    public void reportClickWithLabel(String elementName, String label) {
        AnalyticsHelper.getInstance().report(new EventBuilder().setPageName(getPageName()).setElementName(elementName).setLabelId(label).build());
    }

    /**
     * Uses getSimpleClassName rather than getPageName, so an override of getPageName does not
     * change this report.
     */
    public void reportEventWithScreen(String elementName) {
        AnalyticsHelper.getInstance().report(new EventBuilder().setPageName(getSimpleClassName()).setElementName(elementName).build());
    }

    public void reportEvent(String eventId) {
        AnalyticsHelper.getInstance().report(new EventBuilder().setEventId(eventId).setPageName(getPageName()).build());
    }

    /**
     * The kind of tip held in the tipsType field.
     */
    public enum TipsType {
        TIPS_SAVE,
        TIPS_DELETE
    }

    /**
     * Called from showPolicyDialog's click handler: onAgree after confirm (with the dialog
     * dismissed), onDisagree after close.
     */
    public interface PolicyCallback {
        void onAgree();

        void onDisagree();
    }
}
