/*
 * Runs the settings screen. onCreate calls initViews, which sets localized labels, sends every
 * row's taps to the single onClick dispatcher, shows account rows by login token and user type,
 * and registers for EventBus events that refresh or close the screen. onClick sends each row to
 * another screen, the cache routine, the recommendation switch or the logout chain. That chain
 * runs showLoadingDialog, a background push-token unbind, logout, and then a config request whose
 * non-success callbacks dismiss the dialog and finish. onStart recomputes a three-level
 * notification state that onClick later reads to pick which notification page to open.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.setting;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.text.BidiFormatter;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.PictorialAppHost;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.http.RemoteApi;
import com.gartelin.pictorial.http.bind.BindApi;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventEditUserInfo;
import com.gartelin.pictorial.ninetwo.events.EventLogoutSuccess;
import com.gartelin.pictorial.ninetwo.events.EventRefreshAccountsHasLogin;
import com.gartelin.pictorial.ninetwo.events.EventUpdateDatasEnd;
import com.gartelin.pictorial.ninetwo.haokanugc.account.AccountMActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.account.UserInfoEditActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AbortNotify;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_OperateResponseBody;
import com.gartelin.pictorial.ninetwo.haokanugc.blacklist.BlackListActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginHelper;
import com.gartelin.pictorial.ninetwo.haokanugc.web.ActivityWebview;
import com.gartelin.pictorial.ninetwo.http.models.AppConfigModel;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountHelper;
import unnamed.ActivityRegistry;
import unnamed.AnalyticsHelper;
import unnamed.AppContextHolder;
import unnamed.AppState;
import unnamed.CommonUtil;
import unnamed.ConfigType;
import unnamed.DataCallback;
import unnamed.FeedbackHelper;
import unnamed.LoadingDialog;
import unnamed.Logger3;
import unnamed.MultiLangManager;
import unnamed.PortraitTransformation;
import unnamed.PrefsUtils;
import unnamed.PushSettings;
import unnamed.ToastUtil;
import unnamed.UserCache;
import unnamed.UserInfo;
import unnamed.UserType;
import unnamed.Scheduler;
import unnamed.Disposable;
import unnamed.StreamObserver;
import unnamed.CallbackObservable;
import androidx.annotation.NonNull;

/**
 * Views are looked up once, in initViews and refreshUserInfo; the portrait, name and edit-label
 * fields stay null until refreshUserInfo has run its logged-in branch.
 */
public class SettingActivity extends Base92Activity implements View.OnClickListener {
    public TextView mTitle;
    public RelativeLayout mMydatasLayout;
    public View mMydatasSplitLine;
    public TextView mBlacklistTitle;
    public View mBlacklistLayout;
    public View mLockScreenLayout;
    public View mCacheLayout;
    public ProgressBar mPbCache;
    public View mIvCacheArrow;
    public View mEditLayout;
    public ImageView mIvPortrait;
    public TextView mTvName;
    public TextView mTvEdit;
    public TextView mTvEditArrow;
    public TextView loginoutButton;
    public LoadingDialog mAccountLoadingDialog;
    /**
     * Result of checkNotificationState. 0 means the app's notifications are off, 1 means they are
     * on but the checked channel is blocked, and 2 means usable. onStart and onClick branch on it.
     */
    public int mIsNotificationEnable = 0;
    public TextView tvNotifyDesc;
    public TextView mIvPersonalRecommendStates;

    /**
     * Channel passed to the system channel-settings page when the state is 1;
     * checkNotificationState overwrites it with the id of the blocked channel it found.
     */
    public String mChannelId = "upush_default";
    /**
     * Request code given to startActivityForResult when the app-wide notification settings page is
     * opened.
     */
    public final int REQUEST_OPEN_NOTIFY = 1002;
    public volatile boolean mIsLoggingOut = false;
    public volatile boolean mIsTokenUploading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ActivityRegistry.getInstance().add(this);
        initViews();
        // Resets CommonUtil's click bookkeeping, so the double-click guard at the top of onClick
        // starts fresh for this screen.
        CommonUtil.clearClickTimes();
    }

    /**
     * Must run after setContentView, since every lookup reads the inflated layout. Order matters:
     * refreshUserInfo runs midway, and the user-type checks further down then have the final say
     * on the logout button.
     */
    public final void initViews() {
        mTitle = findViewById(R.id.title);
        mTitle.setText(MultiLangManager.getString("settings", R.string.settings));

        mMydatasLayout = findViewById(R.id.mydatas);
        mMydatasLayout.setOnClickListener(this);

        mMydatasSplitLine = findViewById(R.id.split_line_mydatas);

        //编辑资料
        ((TextView) findViewById(R.id.edit)).setText(MultiLangManager.getString("editInformation", R.string.editInformation));

        ((TextView) findViewById(R.id.mTvAccount)).setText(MultiLangManager.getString("accountManager", R.string.accountManager));

        ((TextView) findViewById(R.id.tv_mydata)).setText(MultiLangManager.getString("myData", R.string.myData));

        ((TextView) findViewById(R.id.mTvAbout)).setText(MultiLangManager.getString("about", R.string.about));

        mBlacklistLayout = findViewById(R.id.blacklist_layout);
        mBlacklistLayout.setOnClickListener(this);

        mBlacklistTitle = findViewById(R.id.tv_black_list);
        mBlacklistTitle.setText(MultiLangManager.getString("theBlacklist", R.string.theBlacklist));

        mLockScreenLayout = findViewById(R.id.lockscreen_layout);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.lockscreen_layout).setOnClickListener(this);
        findViewById(R.id.user_feedback).setOnClickListener(this);
        findViewById(R.id.user_agreement).setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);
        findViewById(R.id.user_account).setOnClickListener(this);
        findViewById(R.id.user_policy).setOnClickListener(this);
        mCacheLayout = findViewById(R.id.clear_cache);
        ((TextView) findViewById(R.id.clearCache)).setText(MultiLangManager.getString("clearCache", R.string.clearCache));

        ((TextView) findViewById(R.id.tv_user_yinsi)).setText(MultiLangManager.getString("userYinsi", R.string.userYinsi));

        mPbCache = mCacheLayout.findViewById(R.id.progress);
        mIvCacheArrow = mCacheLayout.findViewById(R.id.cache_right_arrow);
        mCacheLayout.setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_user_feedback)).setText(MultiLangManager.getString("userFeedback", R.string.userFeedback));

        ((TextView) findViewById(R.id.tv_user_agreement)).setText(MultiLangManager.getString("userAgreement", R.string.userAgreement));
        loginoutButton = findViewById(R.id.app_exit);
        loginoutButton.setOnClickListener(this);
        loginoutButton.setText(MultiLangManager.getString("loginOut", R.string.loginOut));

        mEditLayout = findViewById(R.id.user_edit_layout);
        // Sets the edit row and the logout button from the stored token before the user-type
        // branches below run.
        refreshUserInfo();

        // The isRegistered guard stops a repeat call from registering twice, which EventBus
        // rejects with an exception; onDestroy undoes this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        findViewById(R.id.myAllPost).setOnClickListener(this);
        findViewById(R.id.myLikedPost).setOnClickListener(this);
        findViewById(R.id.myCollectPost).setOnClickListener(this);

        findViewById(R.id.notification_manager).setOnClickListener(this);
        tvNotifyDesc = findViewById(R.id.notification_desc);
        tvNotifyDesc.setText(MultiLangManager.getString("openNotificationTips", R.string.openNotificationTips));

        // A temporary uid gets the My data row and no logout button, even when a token is present.
        if (AppState.userType == UserType.TEMPORARY_UID) {
            //临时用户
            loginoutButton.setVisibility(View.GONE);
            mMydatasLayout.setVisibility(View.VISIBLE);
            mMydatasSplitLine.setVisibility(View.VISIBLE);
        }

        // A normal user loses the My data row and always sees logout, even if refreshUserInfo hid
        // it for an empty token. Any other user type keeps what the layout and refreshUserInfo
        // set.
        if (AppState.userType == UserType.NORMAL_USER) {
            //普通用户
            mMydatasLayout.setVisibility(View.GONE);
            mMydatasSplitLine.setVisibility(View.GONE);
            loginoutButton.setVisibility(View.VISIBLE);
        }

        //推荐设置
        mIvPersonalRecommendStates = findViewById(R.id.iv_personal_recommend_states);
        mIvPersonalRecommendStates.setOnClickListener(this);

        //服务器开关
        if (AnalyticsHelper.INSTANCE.getRecOnOff() == 1) {
            mIvPersonalRecommendStates.setSelected(true);
        } else {
            mIvPersonalRecommendStates.setSelected(false);
        }

        // The lock-screen row and its divider are hidden for two specific package names and shown
        // for every other one.
        String channelPkg = CommonUtil.getCachedPackageName(this);
        if ("com.ziyou.gartelin".equals(channelPkg) || "com.hk.ugc".equals(channelPkg)) {
            mLockScreenLayout.setVisibility(View.GONE);
            findViewById(R.id.lock_screen_line).setVisibility(View.GONE);
        } else {
            mLockScreenLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.lock_screen_line).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The visible progress bar marks a run in progress, so a second tap returns early. The emitter
     * waits about 500 ms on the io scheduler and then emits once. Every callback restores the
     * arrow and shows the same success toast.
     */
    public void startClearCache() {
        if (mPbCache.getVisibility() == View.VISIBLE) {
            return;
        }
        mPbCache.setVisibility(View.VISIBLE);
        mIvCacheArrow.setVisibility(View.GONE);
        CallbackObservable.<String>create(observableEmitter -> {
                    try {
                        // An interrupt is only logged; onNext still fires afterwards.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    observableEmitter.onNext("");
                }).subscribeOn(Scheduler.io())
                .observeOn(Scheduler.mainThread())
                .subscribe(new StreamObserver<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    // Delivered on the main thread because of observeOn, so views can be touched
                    // here.
                    @Override
                    public void onNext(@NonNull String str) {
                        mPbCache.setVisibility(View.GONE);
                        mIvCacheArrow.setVisibility(View.VISIBLE);

                        ToastUtil.show(SettingActivity.this, MultiLangManager.getString("clearCacheSuccessful", R.string.clearCacheSuccessful));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mPbCache.setVisibility(View.GONE);
                        mIvCacheArrow.setVisibility(View.VISIBLE);
                        ToastUtil.show(SettingActivity.this, MultiLangManager.getString("clearCacheSuccessful", R.string.clearCacheSuccessful));
                    }

                    @Override
                    public void onComplete() {
                        mPbCache.setVisibility(View.GONE);
                        mIvCacheArrow.setVisibility(View.VISIBLE);
                        ToastUtil.show(SettingActivity.this, MultiLangManager.getString("clearCacheSuccessful", R.string.clearCacheSuccessful));
                    }
                });
    }

    /**
     * Branches on the stored token. If it is empty, the edit row and logout button are hidden.
     * Otherwise it binds the name and portrait views and loads them. Called from initViews and
     * whenever EventRefreshAccountsHasLogin arrives.
     */
    @SuppressLint("CheckResult")
    public final void refreshUserInfo() {
        mTitle.setOnClickListener(v -> CommonUtil.noOp());
        if (TextUtils.isEmpty(UserInfo.getInstance().token)) {
            //未登录
            mEditLayout.setVisibility(View.GONE);
            loginoutButton.setVisibility(View.GONE);
        } else {
            //已登录
            loginoutButton.setVisibility(View.VISIBLE);
            mEditLayout.setVisibility(View.VISIBLE);
            // The edit click is wired here rather than in initViews because the row is only shown
            // once a token exists.
            mEditLayout.findViewById(R.id.user_edit).setOnClickListener(this);

            mIvPortrait = mEditLayout.findViewById(R.id.iv_portrait);
            mTvName = mEditLayout.findViewById(R.id.tv_name);

            mTvEdit = mEditLayout.findViewById(R.id.edit);
            mTvEditArrow = mEditLayout.findViewById(R.id.tv_edit_arrow);
            // With a token but a user type other than normal, the row reads as a login prompt
            // without an arrow. onClick's user_edit case then opens login instead of the editor.
            if (AppState.userType == UserType.NORMAL_USER) {
                mTvEditArrow.setVisibility(View.VISIBLE);
                mTvEdit.setText(MultiLangManager.getString("editInformation", R.string.editInformation));
            } else {
                mTvEditArrow.setVisibility(View.INVISIBLE);
                mTvEdit.setText(MultiLangManager.getString("clickToLogin", R.string.clickToLogin));
            }
            // In right-to-left layouts the nickname is wrapped with directional marks, so a name
            // in the other script direction does not reorder the surrounding text.
            if (MultiLangManager.isRtlLayout()) {
                mTvName.setText(BidiFormatter.getInstance().unicodeWrap(UserInfo.getInstance().nickname));
            } else {
                mTvName.setText(UserInfo.getInstance().nickname);
            }
            // A new transformation and options object is made per load; Glide.with(this) ties the
            // request to this activity's lifecycle.
            PortraitTransformation mTransformation = new PortraitTransformation(SettingActivity.this);
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.transform(mTransformation);

            Glide.with(this)
                    .load(UserInfo.getInstance().headUrl)
                    .apply(options)
                    .into(mIvPortrait);

        }
    }

    /**
     * Runs on the main thread, so refreshUserInfo's view changes are made from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshAccountDatashasLogin(EventRefreshAccountsHasLogin event) {
        refreshUserInfo();
    }

    /**
     * A second path, besides logout's non-success callbacks, that closes the loading dialog and
     * the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateDatasEnd(EventUpdateDatasEnd event) {
        dismissDialogAndFinish();
    }

    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditUserInfo(EventEditUserInfo event) {
        try {
            mTvName.setText(UserInfo.getInstance().nickname);
            PortraitTransformation mTransformation = new PortraitTransformation(SettingActivity.this);
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.transform(mTransformation);

            Glide.with(this)
                    .load(UserInfo.getInstance().headUrl)
                    .apply(options)
                    .into(mIvPortrait);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        if (CommonUtil.isDoubleClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.blacklist_layout:
                // The blacklist opens only when a uid is present; otherwise the tap does nothing.
                if (!TextUtils.isEmpty(UserInfo.getInstance().uid)) {
                    startActivity(new Intent(this, BlackListActivity.class));
                }
                break;
            case R.id.lockscreen_layout:
                //跳转至锁屏
                startActivity(new PictorialAppHost().buildIntent(this));
                break;
            case R.id.user_feedback:
                //反馈意见
                FeedbackHelper.openFeedback(this);
                break;
            case R.id.user_agreement:
                // 用户协议
                Intent intent = new Intent(this, ActivityWebview.class);
                intent.putExtra("url", new PictorialAppHost().getUrl());
                startActivity(intent);
                break;
            case R.id.about:
                // 关于
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.user_account:
                // 账号管理
                startActivity(new Intent(this, AccountMActivity.class));
                break;
            case R.id.clear_cache:
                //清除缓存
                startClearCache();
                break;
            case R.id.user_policy:
                // 隐私政策
                Intent intent2 = new Intent(this, ActivityWebview.class);
                intent2.putExtra("url", new PictorialAppHost().getNickname());
                startActivity(intent2);
                break;
            case R.id.user_edit:
                //编辑资料
                if (AppState.userType == UserType.NORMAL_USER) {
                    startActivity(new Intent(this, UserInfoEditActivity.class));
                } else {
                    //跳转至登录页面
                    openLogin();
                }
                break;
            case R.id.app_exit:
                onLogoutClick();
                break;
            case R.id.mydatas:
                //我的资料
                Intent intent3 = new Intent(this, ActivityWebview.class);
                intent3.putExtra("url", new PictorialAppHost().getShareUrl());
                startActivity(intent3);
                break;
            case R.id.myAllPost:
                //我的发现
                openMyAllPost();
                break;
            case R.id.notification_manager:
                // Picks the page from the state computed in onStart. 2 opens the in-app
                // NotificationSetActivity, 1 opens the system page for the blocked channel in
                // mChannelId, and 0 opens the app-wide notification page.
                if (mIsNotificationEnable == 2) {
                    // 通知设置
                    startActivity(new Intent(this, NotificationSetActivity.class));
                } else if (mIsNotificationEnable == 1) {
                    // Launch failures, such as no activity handling the settings action, are
                    // caught and only logged.
                    try {
                        Intent intent7 = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                        intent7.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                        intent7.putExtra(Settings.EXTRA_CHANNEL_ID, mChannelId);
                        startActivity(intent7);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Intent localIntent = new Intent();
                        localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivityForResult(localIntent, REQUEST_OPEN_NOTIFY);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.myLikedPost:
                openMyLikePost();
                break;
            case R.id.myCollectPost:
                openMyCollectPost();
                break;
            case R.id.iv_personal_recommend_states:
                // Returns from onClick entirely, not just from the switch.
                if (mIvPersonalRecommendStates == null) {
                    return;
                }
                // Sends the opposite of what is shown. Example: the switch is shown selected, the
                // tap computes state 0, and setRecommendEnabled receives 0.
                int state = mIvPersonalRecommendStates.isSelected() ? 0 : 1;
                setRecommendEnabled(state);

                break;

        }
    }

    /**
     * Updates the switch first, then sends the value through operateConfigList under rec and
     * recOnOff. Only a successful response stores it in AnalyticsHelper. A failure or network
     * error flips the switch back with state != 1, so a sent 0 restores the selected look. An
     * empty response keeps the new look but does not store it.
     */
    public final void setRecommendEnabled(final int state) {
        if (mIvPersonalRecommendStates != null) {
            mIvPersonalRecommendStates.setSelected(state == 1);
        }
        new AppConfigModel().operateConfigList(SettingActivity.this, "rec", "recOnOff", state, new DataCallback<ResponseBody_OperateResponseBody>() {
            @Override
            public void onBegin() {
                // Every callback below except this one calls sendTipsStartMessage, pairing with
                // this pause.
                sendTipsPauseMessage();
            }

            @Override
            public void onDataSucess(ResponseBody_OperateResponseBody list) {
                sendTipsStartMessage();
                //保存起来
                AnalyticsHelper.INSTANCE.setRecOnOff(state);
            }

            @Override
            public void onDataEmpty() {
                sendTipsStartMessage();
            }

            @Override
            public void onDataFailed(String errMessage) {
                sendTipsStartMessage();
                if (mIvPersonalRecommendStates != null) {
                    mIvPersonalRecommendStates.setSelected(state != 1);
                }
            }

            @Override
            public void onNetError() {
                sendTipsStartMessage();
                ToastUtil.showNetError(SettingActivity.this);
                if (mIvPersonalRecommendStates != null) {
                    mIvPersonalRecommendStates.setSelected(state != 1);
                }
            }
        });
    }

    // 登出账号
    public void onLogoutClick() {
        // Starts the logout chain. The dialog goes up first and stays until dismissDialogAndFinish
        // closes it together with the screen.
        showLoadingDialog();
        uploadTokenInBackground();
    }

    /**
     * The token lookup and the unbind request run on a new plain thread rather than the main
     * thread.
     */
    public final void uploadTokenInBackground() {
        (new Thread(this::uploadFirebaseToken)).start();
    }

    /**
     * Fetches the push token and sends it with action 2. Both success and error continue to
     * logout, so a failed unbind does not stop signing out. On success it also stores the uid
     * joined with the token under file_lower_request, so uid u1 and token t1 store u1t1.
     */
    private void uploadFirebaseToken() {
        try {
            final String fcm = CommonUtil.getFcmToken(AppContextHolder.getAppContext(), "");
            RemoteApi.get().bindApi().handleFirebaseTokenWithAction(fcm, 2, new BindApi.BindFirebaseTokenListener() {
                @Override
                public void onSuccess() {
                    String uid = UserInfo.getInstance().uid;
                    PrefsUtils.putString(AppContextHolder.getAppContext(), "file_lower_request", uid + fcm);
                    logout();
                }

                @Override
                public void onError(String msg) {
                    logout();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void logout() {
        // The uid is captured before any account state is cleared, because the event, the toast,
        // AccountHelper.logout and the later comparison all need the departing id.
        final String oldUserId = UserInfo.getInstance().uid;

        // post
        EventBus.getDefault().post(new EventLogoutSuccess(oldUserId));
        new PictorialAppHost().showToast(this, oldUserId);

        AccountHelper.getInstance(this).logout(this, oldUserId,
                null);

        // After the AccountHelper logout, stored accounts and the user cache are cleared, and then
        // the LOGOUT config list is requested.
        AccountHelper.clearAccounts(this);

        UserCache.clear();

        new AppConfigModel().getAllConfigList(ConfigType.LOGOUT, AppContextHolder.getAppContext(), new DataCallback<List<AbortNotify>>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataSucess(List<AbortNotify> notify) {
                //登出完成
                String uid = UserInfo.getInstance().uid;
                if (uid != null && !uid.equals(oldUserId)) {
                    PushSettings.getInstance().removeUser(oldUserId);
                }
            }

            @Override
            public void onDataEmpty() {
                // Empty, failed and network-error results all end the chain by closing the dialog
                // and the screen.
                dismissDialogAndFinish();
            }

            @Override
            public void onDataFailed(String errMessage) {
                dismissDialogAndFinish();
            }

            @Override
            public void onNetError() {
                dismissDialogAndFinish();
            }
        });
    }

    /**
     * The null check is needed because the dialog exists only after showLoadingDialog, while the
     * EventUpdateDatasEnd handler can call this without it.
     */
    public final void dismissDialogAndFinish() {
        if (mAccountLoadingDialog != null) {
            mAccountLoadingDialog.dismiss();
        }
        finish();
    }

    /**
     * Created lazily and reused, so repeated logout taps show the same dialog instance.
     */
    public final void showLoadingDialog() {
        if (mAccountLoadingDialog == null) {
            mAccountLoadingDialog = new LoadingDialog(this);
        }
        mAccountLoadingDialog.show();
    }

    public final void openLogin() {
        LoginHelper.checkLogin(this);
    }

    public final void openMyAllPost() {
        Intent intent = new Intent(this, MyAllPostActivity.class);
        startActivity(intent);
    }

    public final void openMyCollectPost() {
        Intent intent = new Intent(this, MyCollectPostActivity.class);
        startActivity(intent);
    }

    public final void openMyLikePost() {
        Intent intent = new Intent(this, MyLikePostActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Rechecked on every start, so returning from a system notification page refreshes the
        // hint. The hint is hidden only for state 2.
        mIsNotificationEnable = checkNotificationState(this);
        if (mIsNotificationEnable == 2) {
            tvNotifyDesc.setVisibility(View.GONE);
        } else {
            tvNotifyDesc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns 0 when the app's notifications are off. Otherwise it checks only the first listed
     * channel: importance above NONE gives 2, while a blocked channel gives 1 and stores its id in
     * mChannelId. With no channels it creates a default-importance one and reads again, returning
     * 2 if none still exist. Example: one channel at IMPORTANCE_NONE gives 1 with that channel's
     * id.
     */
    public final int checkNotificationState(Context context) {
        try {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            boolean enabled = mNotificationManager.areNotificationsEnabled();
            if (!enabled) {
                return 0;
            }

            //设置了notification的ChannelId后，sdk将使用NotificationChannel本身的importance，而不是setPriority设置的值
            List<NotificationChannel> list = mNotificationManager.getNotificationChannels();
            Logger3.d("SettingActivity", "mIsNotificationEnable channels = " + list.size());
            if (list.size() == 0) {
                NotificationChannel channel = new NotificationChannel("upush_default", "lock_screen_channel",
                        NotificationManager.IMPORTANCE_DEFAULT);
                mNotificationManager.createNotificationChannel(channel);

                List<NotificationChannel> tempchannels = mNotificationManager.getNotificationChannels();
                Logger3.d("SettingActivity", "mIsNotificationEnable tempChannels = " + tempchannels.size());
                if (tempchannels.size() == 0) {
                    return 2;
                }
                NotificationChannel tempchannel = tempchannels.get(0);
                Logger3.d("SettingActivity", "mIsNotificationEnable tempChannels getImportance = " + tempchannel.getImportance());
                if (tempchannel.getImportance() > NotificationManager.IMPORTANCE_NONE) {
                    return 2;
                } else {
                    mChannelId = tempchannel.getId();
                    return 1;
                }
            }

            NotificationChannel channel = list.get(0);
            if (channel.getImportance() > NotificationManager.IMPORTANCE_NONE) {
                return 2;
            } else {
                mChannelId = channel.getId();
                return 1;
            }
        } catch (Exception e) {
            // On any exception it falls back to NotificationManagerCompat. Enabled gives 2, while
            // disabled or a second failure gives 0.
            try {
                boolean enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
                if (enabled) {
                    return 2;
                }
            } catch (Exception e1) {
            }
            return 0;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public View getStatusBarView() {
        // Supplies the view with id constraint to the base class through its getStatusBarView
        // hook.
        return findViewById(R.id.constraint);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super pairs with the register call in initViews, so no subscribed
        // handler is called on this activity once it has been destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
