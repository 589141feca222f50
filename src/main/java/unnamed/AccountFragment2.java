/*
 * Drives a profile screen that shows a user's header (name, signature, portrait), a login prompt
 * for temporary users, the carousel settings (order and interval) and a horizontal, paged list of
 * that user's wallpapers. initViews finds the views, works out whether the page is the viewer's
 * own account and builds the list; initListeners wires clicks, the pull-to-stretch header and the
 * app bar collapse effects. The first onResume loads the profile and restores carousel state from
 * preferences, and a successful profile load inside PictorialSlideActivity refetches that state
 * from the server. isLoading, pageIndex, hasMoreData and wallpaperItems are shared by the
 * first-page load, the pagination path, the scroll listener and the EventBus handlers, which
 * mostly respond by calling reloadWallpapers.
 */
package unnamed;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import org.greenrobot.eventbus.Subscribe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.reflect.TypeToken;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.http.WorkManagerWrapper;
import com.gartelin.pictorial.ninetwo.base.BaseFragment;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventChangeGroupIsVisible;
import com.gartelin.pictorial.ninetwo.events.EventChangeSubscribeRange;
import com.gartelin.pictorial.ninetwo.events.EventDeleteImg;
import com.gartelin.pictorial.ninetwo.events.EventEditUserInfo;
import com.gartelin.pictorial.ninetwo.events.EventExitGroup;
import com.gartelin.pictorial.ninetwo.events.EventJoinWallpaper;
import com.gartelin.pictorial.ninetwo.events.EventLoginSuccess;
import com.gartelin.pictorial.ninetwo.events.EventLogoutSuccess;
import com.gartelin.pictorial.ninetwo.events.EventNewCollectChange;
import com.gartelin.pictorial.ninetwo.events.EventRemoveGroupImg;
import com.gartelin.pictorial.ninetwo.events.EventSkipToHomePage;
import com.gartelin.pictorial.ninetwo.events.EventSubscribeAlbumSuccess;
import com.gartelin.pictorial.ninetwo.events.EventSubscribeCollectionSuccess;
import com.gartelin.pictorial.ninetwo.events.EventUpdateTimeInterval;
import com.gartelin.pictorial.ninetwo.events.EventUploadImgSuccess;
import com.gartelin.pictorial.ninetwo.events.EventUserType2NoId;
import com.gartelin.pictorial.ninetwo.haokanugc.account.AtPersonKeyWordBean;
import com.gartelin.pictorial.ninetwo.haokanugc.accountcollection.MyCollectionActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.CarouselConfigBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.CarouselTimeBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBeanPersonalWallpaper;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.PersonalWallpaperInfoWrapper;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Authorinfo;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperCarouselConfigBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperCarouselListBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperCarouselTimeListBean;
import com.gartelin.pictorial.ninetwo.haokanugc.detail.MySetAsAlbumDetailActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginHelper;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.PublishSelectActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.setting.SettingActivity;
import com.gartelin.pictorial.ninetwo.http.models.PersonCenterModel;
import com.gartelin.pictorial.ninetwo.managers.WrapContentLinearLayoutManager;
import com.gartelin.pictorial.ninetwo.views.CV_HkSwipeRefreshLayout;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 创建者信息页
 */
public class AccountFragment2 extends BaseFragment {
    /**
     * Tag passed to Logger2 by the header progress and wallpaper loading logs.
     */
    public String logTag = "AccountFragmentV2";
    /**
     * Id whose profile is requested; taken from the "userId" argument, replaced with the current
     * uid on login and with the first stored account (or "") on logout.
     */
    public String userId;
    /**
     * Request codes are used only as source selectors for restoreCarouselStateFromSource: 101
     * reads the cached carousel state from preferences, 102 fetches it from the server.
     */
    public final int requestCodeNormal = 101;
    public final int requestCodeSlide = 102;
    /**
     * Set by applyStatusBar to the inverse of its hide flag whenever it actually changes the
     * status bar style.
     */
    public boolean isStatusBarVisible = true;
    /**
     * Recomputed by updateSelfAccountFlag; when false, login UI refresh, author restore, wallpaper
     * reloads and most event handlers do nothing.
     */
    public boolean isSelfAccount = true;

    /**
     * Interval choices shown by the time interval dialog; filled from server or cached lists, or
     * from three defaults, and their chosen flags follow carouselInterval.
     */
    public List<CarouselTimeBean> timeIntervalItems;
    /**
     * Created lazily on the first openTimeIntervalDialog call and reused afterwards with refreshed
     * items.
     */
    public TimeIntervalDialog timeIntervalDialog;

    public boolean isHidden = false;

    /*** UI Components ***/
    public View rootLayout;
    public View scrollContainer;
    public ImageView settingButton;
    public ImageView headerImage;
    public TextView userNameText;
    public TextView userSignText;
    public CV_HkSwipeRefreshLayout refreshLayout;
    public AppBarLayout appBarLayout;
    public RelativeLayout topContainer;
    public View topLayout;
    public View topBackground;
    public RelativeLayout titleLayout;
    public View accountLine;
    public View loginLayout;
    public TextView nicknameText;
    public TextView clickToLoginText;
    /**
     * Last author profile bound to the header; null until a load or cache restore succeeds, and
     * header clicks are ignored while it is null.
     */
    public ResponseBody_Authorinfo authorInfo;

    /**
     * True while a spring-back animator runs, so a second release cannot start an overlapping
     * animation.
     */
    public boolean isAnimating = false;
    /**
     * Set when a profile request begins and cleared in each outcome that finds the host alive;
     * pull-to-refresh is ignored while it is true.
     */
    public boolean isLoadingUserInfo;
    /**
     * Y of the first move event of the current drag; -1 means no drag has started and is restored
     * on every release or cancel.
     */
    public float dragStartY = -1f;
    /**
     * True when the app bar offset is zero (fully expanded); combined with isRefreshEnabled to
     * enable pull-to-refresh.
     */
    public boolean isAtTop = true;
    public boolean isRefreshEnabled = true;

    public FrameLayout promptLayout;
    public ConstraintLayout loginTipLayout;
    public RelativeLayout gotoLoginLayout, closeTipLayout;
    public View loginContainer;
    public View signUpView;
    public TextView loginTipText;
    public RecyclerView wallpaperList;
    /**
     * Backing list for the wallpaper adapter; stays null until the first append, and index 0 in
     * appendWallpaperItems replaces its contents.
     */
    public List<DetailPageBeanPersonalWallpaper> wallpaperItems;
    public PersonalWallpaperAdapter wallpaperAdapter;
    /**
     * Whether the server reported another page; the scroll listener sets it false before
     * requesting so a single threshold crossing triggers only one request.
     */
    public boolean hasMoreData = true;
    /**
     * Current carousel interval; 0 until restored, with 60 used when preferences hold no value.
     */
    public int carouselInterval = 0;
    /**
     * Current carousel order code as returned by ShowModelUtils or the server; empty hides the
     * mode icon.
     */
    public String carouselOrder;
    /**
     * Guards the first-page and next-page requests so only one runs at a time; reloadWallpapers
     * clears it before requesting.
     */
    public boolean isLoading = false;
    /**
     * Throttles the adapter's loading indicator from the scroll listener to at most once per 500
     * ms.
     */
    public boolean canLoadMore = true;
    /**
     * Next page to request; reset to 1 for a fresh load and incremented after each non-empty page,
     * so it reads 2 after the first page arrives.
     */
    public int pageIndex = 1;
    public TextView carouselModeText;
    public ImageView carouselModeIcon;
    public View carouselModeContainer;
    public TextView timeIntervalText;
    public TextView timeIntervalSelectedText;

    /**
     * Portrait overlay inflated from a ViewStub on the first header click and then reused.
     */
    public View bigPortraitView;

    /*** Constants ***/
    public static final int RESET_ANIM_DURATION = 300;
    /**
     * Upper limit of the header stretch in dp, converted to pixels with the display density in
     * applyHeaderTopMarginInternal.
     */
    public static final int MAX_HEADER_OFFSET_DP = 100;
    public static final float FADE_START_RATIO = 0.4F;
    public static final float SCROLL_RATIO_LIMIT = 0.35466668F;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_accout_v2;
    }

    @Override
    public boolean isPageStatic() {
        return true;
    }

    @Override
    public void initViews(View rootView) {
        // Registration happens here and is undone only in onDestroy, so events keep arriving
        // between onDestroyView and onDestroy.
        this.registerEventBus();
        BaseBundle args = this.getArguments();
        if (args != null) {
            // May be null or empty; the guest fallback below is the only case that fills an empty
            // value.
            userId = args.getString("userId");

            // An empty userId argument falls back to the current uid while the current account
            // is the device's guest; otherwise it stays empty.
            if (TextUtils.isEmpty(userId)) {
                if (UserInfo.getInstance().isGuest) {
                    userId = UserInfo.getInstance().uid;
                }
            }
        }

        rootLayout = rootView.findViewById(R.id.constraintlayout_root);
        scrollContainer = rootView.findViewById(R.id.scroll_container);
        settingButton = rootView.findViewById(R.id.iv_setting);
        headerImage = rootView.findViewById(R.id.iv_header);
        userNameText = rootView.findViewById(R.id.tv_user_name);
        userSignText = rootView.findViewById(R.id.tv_user_sign);
        refreshLayout = rootView.findViewById(R.id.swiperefresh_container);
        // The refresh spinner cycles through these four colors while refreshing.
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light
        );
        appBarLayout = rootView.findViewById(R.id.appbar_container);

        // Keep the app bar below the status bar and the title bar
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(attachedContext);
        int toolbarHeight = DimenUtil.getPixelSize(attachedContext, R.dimen.dp_48);
        // Top padding is status bar plus 48 dp, e.g. a 72 px status bar and 48 dp at density 3
        // (144 px) give 216 px.
        appBarLayout.setPaddingRelative(0, statusBarHeight + toolbarHeight, 0, 0);

        topContainer = rootView.findViewById(R.id.rl_top);
        topLayout = rootView.findViewById(R.id.ll_top);
        topBackground = rootView.findViewById(R.id.view_bg_top);

        // Adjust title layout for status bar
        titleLayout = rootView.findViewById(R.id.rl_title);
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        // Pushes the title bar down by the status bar height so it is drawn beneath the status bar
        // rather than under it.
        titleLayoutParams.topMargin = StatusBarUtils.getStatusBarHeight(attachedContext);
        titleLayout.setLayoutParams(titleLayoutParams);

        accountLine = rootView.findViewById(R.id.account_line);
        loginLayout = rootView.findViewById(R.id.rl_login);

        // Login tip view
        loginTipLayout = rootView.findViewById(R.id.cons_tip_login);
        // The login tip's bottom margin equals the navigation bar height reported by DeviceCompat,
        // keeping the tip above that bar.
        DeviceCompat deviceCompat = new DeviceCompat(getHostActivity2());
        ConstraintLayout.LayoutParams loginTipParams = (ConstraintLayout.LayoutParams) loginTipLayout.getLayoutParams();
        loginTipParams.bottomMargin = deviceCompat.getNavBarHeight(attachedContext);
        loginTipLayout.setLayoutParams(loginTipParams);
        gotoLoginLayout = rootView.findViewById(R.id.rl_goto_login);
        loginTipText = rootView.findViewById(R.id.tv_tip_login);
        closeTipLayout = rootView.findViewById(R.id.rl_close_tip_login);

        loginContainer = rootView.findViewById(R.id.cons_login);
        signUpView = rootView.findViewById(R.id.mTvSignUp);
        nicknameText = rootView.findViewById(R.id.tv_nickname_self);

        // Carousel mode controls
        carouselModeText = rootView.findViewById(R.id.tv_carousel_mode);
        // The text, the icon and its container all route to the same carousel mode branch in
        // onQuickClickIgnored.
        carouselModeText.setOnClickListener(this);
        carouselModeIcon = rootView.findViewById(R.id.iv_carousel_mode);
        carouselModeIcon.setOnClickListener(this);
        carouselModeContainer = rootView.findViewById(R.id.iv_carousel_mode_container);
        carouselModeContainer.setOnClickListener(this);

        // Time interval controls
        timeIntervalText = rootView.findViewById(R.id.tv_time_interval);
        timeIntervalText.setOnClickListener(this);
        timeIntervalSelectedText = rootView.findViewById(R.id.tv_time_interval_selected);
        timeIntervalSelectedText.setOnClickListener(this);
        String timeIntervalStr = attachedContext.getString(R.string.carousel_time_interval);
        // Label reads the localized carousel interval string followed by ": ", and the chosen
        // value is shown in timeIntervalSelectedText.
        timeIntervalText.setText(timeIntervalStr + ": ");

        // The three entry rows open the set-as albums, the uploads list and the subscriptions
        // list, each with its own tracking label.
        rootView.findViewById(R.id.ll_my_set_as).setOnClickListener(this);
        rootView.findViewById(R.id.ll_my_upload).setOnClickListener(this);
        rootView.findViewById(R.id.ll_my_subscribe).setOnClickListener(this);

        wallpaperList = rootView.findViewById(R.id.wallpaper_list_rec);
        promptLayout = rootView.findViewById(R.id.wallpaper_list_prompt_layout);
        clickToLoginText = rootView.findViewById(R.id.tv_click_to_login);
        clickToLoginText.setOnClickListener(this);

        // Must run after rootLayout is found, since for the slide activity it changes rootLayout's
        // bottom margin.
        updateSelfAccountFlag();
        // Must run after wallpaperList is found; it attaches the layout manager, adapter and
        // pagination scroll listener.
        setupWallpaperList();
    }

    @Override
    public void initListeners() {
        // Pull-to-refresh reloads only the profile, not the wallpaper list.
        refreshLayout.setOnRefreshListener(this::reloadUserInfoOnPull);

        loginLayout.setOnClickListener(this);
        gotoLoginLayout.setOnClickListener(this);
        closeTipLayout.setOnClickListener(this);
        signUpView.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        headerImage.setOnClickListener(this);

        // Stretch the header while dragging down, spring it back on release
        refreshLayout.setOnTouchListener(new View.OnTouchListener() {
            // Kept across events so the release branch knows how far the finger travelled and can
            // animate back from there.
            public float dragDeltaY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // When refresh is disabled (app bar not fully expanded) the header is not
                        // stretched and the touch is left to other handlers.
                        if (!refreshLayout.isEnabled()) {
                            return false;
                        }
                        // The first move event of a drag becomes the reference point because down
                        // events are not recorded.
                        if (dragStartY < 0) {
                            dragStartY = event.getY();
                        }
                        dragDeltaY = event.getY() - dragStartY;
                        // Upward or zero movement leaves the margin unchanged, so the header is
                        // only ever stretched downward.
                        if (dragDeltaY <= 0) {
                            return false;
                        }
                        // A finger moved 120 px down sets a 120 px top margin, capped by
                        // applyHeaderTopMarginInternal.
                        applyHeaderTopMarginInternal((int) dragDeltaY);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        dragStartY = -1f;
                        // Springs the header back from the last stretch distance, then clears the
                        // distance for the next gesture.
                        animateHeaderCollapseInternal((int) dragDeltaY);
                        dragDeltaY = 0;
                        break;

                    default:
                        break;
                }
                // Always returns false so the swipe refresh layout still receives and handles
                // every touch.
                return false;
            }
        });

        // App bar state listener for scroll handling
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout1,
                                       AppBarStateListener.AppBarState state,
                                       int verticalOffset) {
                // verticalOffset is 0 when fully expanded and negative while collapsing, so only
                // the expanded state counts as top.
                isAtTop = verticalOffset >= 0;
                // Collapse fraction, e.g. offset -150 with a total scroll range of 300 gives 0.5.
                float progress = Math.abs((float) verticalOffset) / appBarLayout1.getTotalScrollRange();
                updateHeaderProgress(progress);
                // Re-evaluated on every offset change so pull-to-refresh switches off as soon as
                // the app bar starts to collapse.
                applyRefreshEnabled();

                switch (state) {
                    case EXPANDED:
                        // Reaching the expanded state stops any running refresh spinner; the
                        // account divider line shows only when collapsed.
                        refreshLayout.setRefreshing(false);
                        accountLine.setVisibility(View.GONE);
                        break;

                    case COLLAPSED:
                        accountLine.setVisibility(View.VISIBLE);
                        break;

                    case IDLE:
                        accountLine.setVisibility(View.GONE);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onExpanded() {
            }
        });

        // Sets the collapsing behavior on the top container once the listeners are attached.
        applyScrollFlags();
    }

    /**
     * Returns true if the big portrait overlay was visible and has been dismissed.
     */
    @Override
    public boolean isSwipeBackEnabled() {
        // Each call hides a visible overlay as a side effect, so the check itself closes the
        // portrait.
        return dismissBigPortrait();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onQuickClickIgnored(View clickedView) {
        super.onQuickClickIgnored(clickedView);
        int viewId = clickedView.getId();
        // Login-related ids hide the sign-up tip before opening login; the close id only hides it.
        switch (viewId) {
            case R.id.rl_login:
                openLogin();
                break;
            case R.id.rl_goto_login:
            case R.id.mTvSignUp:
            case R.id.tv_click_to_login:
                hideLoginTip();
                openLogin();
                break;
            case R.id.rl_close_tip_login:
                hideLoginTip();
                break;
            case R.id.iv_header:
                // The big portrait needs a loaded profile, so taps before the first successful
                // load or cache restore do nothing.
                if (authorInfo == null) {
                    return;
                }
                showBigPortrait();
                break;
            case R.id.ll_my_set_as:
                trackEventWithName(getPageName(), "Collectionslist");
                openMySetAsAlbums();
                break;
            case R.id.ll_my_upload:
                trackEventWithName(getPageName(), "Createlist");
                openUploadList();
                break;
            case R.id.ll_my_subscribe:
                trackEventWithName(getPageName(), "Subscribelist");
                openSubscribeList();
                break;
            case R.id.iv_setting:
                openSettings();
                break;
            case R.id.iv_carousel_mode:
            case R.id.iv_carousel_mode_container:
            case R.id.tv_carousel_mode: {
                // Both carousel actions need a network connection and at least one wallpaper;
                // either failure shows a toast and stops.
                if (!CommonUtil.isActiveNetworkConnected()) {
                    ToastUtil.showToast(attachedContext, attachedContext.getString(R.string.netErrorTips));
                    return;
                }
                if (wallpaperItems == null || wallpaperItems.size() == 0) {
                    ToastUtil.showToast(attachedContext, attachedContext.getString(R.string.noWallpaperListEmptyTips));
                    return;
                }
                onCarouselModeClicked();
                break;
            }
            // Opening the interval dialog is guarded by the same network and non-empty list checks
            // as the mode switch.
            case R.id.tv_time_interval:
            case R.id.tv_time_interval_selected: {
                if (!CommonUtil.isActiveNetworkConnected()) {
                    ToastUtil.showToast(attachedContext, attachedContext.getString(R.string.netErrorTips));
                    return;
                }
                if (wallpaperItems == null || wallpaperItems.size() == 0) {
                    ToastUtil.showToast(attachedContext, attachedContext.getString(R.string.noWallpaperListEmptyTips));
                    return;
                }
                openTimeIntervalDialog();
                break;
            }
            default:
                break;
        }
    }

    /*** Page Lifecycle ***/

    @Override
    public void initData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // defaultEnabled is consumed once, so the initial load and the local carousel restore
        // happen only on the first resume that sees it set.
        if (defaultEnabled) {
            defaultEnabled = false;
            // With no userId the first resume still consumes defaultEnabled but loads nothing.
            if (!TextUtils.isEmpty(userId)) {
                loadUserInfo(userId, false);
                // Source 101 restores order, interval, interval list and wallpapers from
                // preferences before any server data arrives.
                restoreCarouselStateFromSource(requestCodeNormal);
            }
        }
        super.onResume();
        // For the own account an authStatus of "0" triggers a reload of the current uid on every
        // resume, so the first resume can issue two requests.
        if (isSelfAccount) {
            if (!TextUtils.isEmpty(UserInfo.getInstance().authStatus)
                    && UserInfo.getInstance().authStatus.equals("0")) {
                loadUserInfo(UserInfo.getInstance().uid, false);
            }
        }
        // Runs on every resume so login state, tip and header follow changes made on other
        // screens.
        refreshLoginUi();
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }

    @Override
    public void onDestroy() {
        // Pairs with registerEventBus in initViews.
        this.unregisterEventBus();
        super.onDestroy();
    }

    /*** UI Methods ***/

    @Override
    public String getPageName() {
        // Page name comes from AppEventReporter's myPage and is also used as the category for
        // every trackEventWithName call here.
        return AppEventReporter.getInstance().myPage;
    }

    @Override
    public void reportPageView() {
        String pageName = getPageName();
        // A page view is reported only when the page name is non-empty, tagged with the profile's
        // userId.
        if (!TextUtils.isEmpty(pageName)) {
            ReportEvent event = new EventBuilder()
                    .setPageName(getPageName())
                    .setUserId(userId)
                    .build();
            AppEventReporter.getInstance().reportPageView(event);
        }
    }

    /**
     * 加载用户信息
     */
    public final void loadUserInfo(@NonNull String userId, boolean isLogin) {
        // An empty id or missing host stops the spinner and returns without issuing a request or
        // calling any callback.
        if (TextUtils.isEmpty(userId) || getHostActivity() == null) {
            refreshLayout.setRefreshing(false);
            return;
        }
        PersonCenterModel.getUserInfo(getHostActivity(), userId, new DataCallback<ResponseBody_Authorinfo>() {
            @Override
            public void onBegin() {
                // Marks a request in flight so pull-to-refresh does not start another one.
                isLoadingUserInfo = true;
            }

            @Override
            public void onDataSucess(ResponseBody_Authorinfo data) {
                if (isViewsAppeared()) {
                    // On success the status bar is hidden (when the views have appeared) and the
                    // login container is removed before the destroyed check.
                    applyStatusBar(true);
                }
                if (loginContainer.getVisibility() == View.VISIBLE) {
                    loginContainer.setVisibility(View.GONE);
                }
                refreshLayout.setRefreshing(false);

                // After the host is destroyed no profile state changes, and isLoadingUserInfo
                // keeps its true value.
                if (getHostActivity().isDestroyed()) {
                    return;
                }
                authorInfo = data;

                // For the own account inside PictorialSlideActivity the login UI is refreshed,
                // carousel state is fetched from the server and the response is copied into
                // UserInfo and cached; elsewhere only the header is bound.
                if (isSelfAccount) {
                    if (getHostActivity() instanceof PictorialSlideActivity) {
                        refreshLoginUi();
                        restoreCarouselStateFromSource(requestCodeSlide);
                        buildAuthorInfoAndSave(authorInfo, isLogin);
                    }
                }
                // Binds whatever authorInfo holds at this point into the header views.
                bindStoredAuthorInfo();
                isLoadingUserInfo = false;
            }

            // Empty data, network errors and failures all fall back to restoreAuthorState, which
            // uses stored account data instead of the response.
            @Override
            public void onDataEmpty() {
                refreshLayout.setRefreshing(false);
                if (getHostActivity().isDestroyed()) {
                    return;
                }
                isLoadingUserInfo = false;
                restoreAuthorState();
            }

            @Override
            public void onNetError() {
                refreshLayout.setRefreshing(false);
                if (getHostActivity().isDestroyed()) {
                    return;
                }
                isLoadingUserInfo = false;
                restoreAuthorState();
            }

            @Override
            public void onDataFailed(String msg) {
                refreshLayout.setRefreshing(false);
                if (getHostActivity().isDestroyed()) {
                    return;
                }
                isLoadingUserInfo = false;
                restoreAuthorState();
            }
        });
    }

    /**
     * Reload user info when user pulls to refresh
     */
    private void reloadUserInfoOnPull() {
        // If a load is already running the pull is ignored; the running load stops the spinner
        // when it finishes.
        if (!isLoadingUserInfo) {
            loadUserInfo(userId, false);
        }
    }

    /**
     * Build author info model and persist to storage
     */
    public final String buildAuthorInfoAndSave(ResponseBody_Authorinfo responseBodyAuthorinfo, boolean isLogin) {
        // Copies the response into the UserInfo singleton, persists it through UserInfo.save and
        // caches the whole response as JSON for restoreAuthorState.
        UserInfo userInfo = UserInfo.getInstance();
        userInfo.bgImage = responseBodyAuthorinfo.bgImage;
        userInfo.headUrl = responseBodyAuthorinfo.authorUrlSmaller;
        userInfo.nickname = responseBodyAuthorinfo.authorName;
        userInfo.uid = responseBodyAuthorinfo.authorId;
        userInfo.userDesc = responseBodyAuthorinfo.authorSign;
        userInfo.userRegion = responseBodyAuthorinfo.region;
        userInfo.userSex = responseBodyAuthorinfo.sex;

        List<AtPersonKeyWordBean> tags = responseBodyAuthorinfo.signExtra;
        if (tags != null && tags.size() > 0) {
            // Mention tags are stored as a JSON string, or "" when absent, and
            // applyAuthorInfoUpdate parses that string back into a list.
            userInfo.userDescExtra = JsonUtil.toJson(responseBodyAuthorinfo.signExtra);
        } else {
            userInfo.userDescExtra = "";
        }
        userInfo.validateFlag = responseBodyAuthorinfo.homePage;
        userInfo.authStatus = responseBodyAuthorinfo.authStatus;
        userInfo.authIdInfo = responseBodyAuthorinfo.authEct;
        // When authStatus is "0" and authEct is empty, authInfo is used as the id info instead.
        if ("0".equals(userInfo.authStatus) && TextUtils.isEmpty(responseBodyAuthorinfo.authEct)) {
            userInfo.authIdInfo = responseBodyAuthorinfo.authInfo;
        }
        userInfo.mobile = responseBodyAuthorinfo.mobile;
        userInfo.shareUrl = responseBodyAuthorinfo.shareUrl;

        if (responseBodyAuthorinfo.getIdentity() != null && responseBodyAuthorinfo.getIdentity().size() > 0) {
            // The identity list is stored as JSON through setTag, or "" when the list is null or
            // empty.
            userInfo.setTag(JsonUtil.toJson(responseBodyAuthorinfo.getIdentity()));
        } else {
            userInfo.setTag("");
        }
        // Guest status is looked up in the account database by the returned authorId and passed on
        // to save together with the login flag.
        userInfo.isGuest = AccountDatabase.getInstance(AppContextHolder.getAppContext())
                .isGuest(AppContextHolder.getAppContext(), responseBodyAuthorinfo.authorId);
        userInfo.save(getHostActivity(), userInfo.isGuest, isLogin);

        String dataValue = JsonUtil.toJson(responseBodyAuthorinfo);
        // The full response lands in preference file "file_personal_data_cache" under
        // "person_cache", the same entry restoreAuthorState reads.
        PrefsUtils.putString(attachedContext, "file_personal_data_cache", "person_cache", dataValue);
        // Returns the stored uid; loadUserInfo ignores the value.
        return userInfo.uid;
    }

    /**
     * Bind author header UI (nickname, bio, images)
     */
    @SuppressLint("SetTextI18n")
    public final void bindStoredAuthorInfo() {
        // A null profile is replaced by an empty one, so after logout the header binds null
        // fields, hiding the signature and showing the default portrait.
        if (authorInfo == null) {
            authorInfo = new ResponseBody_Authorinfo();
        }

        bindAuthorHeader(
                authorInfo.authorName,
                authorInfo.authorSign,
                authorInfo.signExtra,
                authorInfo.authorUrlSmaller,
                authorInfo.bgImage
        );
    }

    @SuppressLint("CheckResult")
    public final void bindAuthorHeader(String nickname, String signature, List<AtPersonKeyWordBean> tags, String portraitUrl, String coverUrl) {
        // The nickname goes into both the header name and the collapsing title, passed through
        // EmojiHelper when ResourceUtils enables emoji text.
        if (userNameText != null) {
            if (ResourceUtils.useEmojiText()) {
                userNameText.setText(EmojiHelper.getInstance().emojify(nickname));
                nicknameText.setText(EmojiHelper.getInstance().emojify(nickname));
            } else {
                userNameText.setText(nickname);
                nicknameText.setText(nickname);
            }
        }

        // The title nickname is shown only for NORMAL_USER; INVISIBLE rather than GONE keeps its
        // space in the layout.
        if (UserType.NORMAL_USER == AppState.userType) {
            nicknameText.setVisibility(View.VISIBLE);
        } else {
            nicknameText.setVisibility(View.INVISIBLE);
        }

        if (getHostActivity() != null) {
            // An empty or null signature hides the signature view entirely.
            if (TextUtils.isEmpty(signature)) {
                userSignText.setVisibility(View.GONE);
            } else {
                userSignText.setVisibility(View.VISIBLE);
                userSignText.setText(signature);
            }

            //加载头像
            RequestOptions imageOptions = new RequestOptions();
            // Both branches apply PortraitTransformation with the default portrait as placeholder.
            imageOptions.transform(new PortraitTransformation(getHostActivity()))
                    .placeholder(R.drawable.ic_defaultportrait);
            // Falls back to the application context when the activity is gone so Glide is not
            // bound to a destroyed activity.
            Context glideContext = getHostActivity() == null || getHostActivity().isDestroyed() ? AppContextHolder.getAppContext() : getHostActivity();
            // An empty portrait URL loads the default portrait drawable directly instead of a URL.
            if (TextUtils.isEmpty(portraitUrl)) {
                Glide.with(glideContext)
                        .load(R.drawable.ic_defaultportrait).apply(imageOptions).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(headerImage);
            } else {
                Glide.with(glideContext)
                        .load(portraitUrl).apply(imageOptions).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate().into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The decoded drawable is posted to the main handler before it is set on
                        // the header image.
                        HandlerHolder.mainHandler.post(() -> applyDrawable(resource));
                    }

                    private void applyDrawable(Drawable resource) {
                        headerImage.setImageDrawable(resource);
                    }
                });
            }
        }
    }

    @Override
    public void resetPrompt() {
        super.resetPrompt();
    }

    @Override
    public void applyNavBarPadding(DeviceCompat deviceCompat) {
    }

    public final void applyStatusBar(boolean hide) {
        if (getActivity() == null) {
            return;
        }
        if (getActivity() instanceof PictorialSlideActivity) {
            if (((PictorialSlideActivity) getActivity()).getCurrentTabStyle() == MainTabFragment.TabType.ACCOUT) {
                // Inside PictorialSlideActivity the style is changed only while the account tab is
                // current; other hosts always apply it.
                StatusBarUtils.setStatusBarStyle(getActivity().getWindow(), 0, hide, true);
                isStatusBarVisible = !hide;
            }
        } else {
            StatusBarUtils.setStatusBarStyle(getActivity().getWindow(), 0, hide, true);
            isStatusBarVisible = !hide;
        }
    }

    public final void applyScrollFlags() {
        if (topContainer == null) {
            return;
        }
        AppBarLayout.LayoutParams scrollParams = (AppBarLayout.LayoutParams) topContainer.getLayoutParams();
        // SCROLL with EXIT_UNTIL_COLLAPSED lets the top container scroll away with the content
        // until it reaches its minimum height.
        scrollParams.setScrollFlags(
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                        | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        );
    }

    public final void applyRefreshEnabled() {
        // Pull-to-refresh works only while the app bar is fully expanded and isRefreshEnabled is
        // true.
        refreshLayout.setEnabled(isAtTop && isRefreshEnabled);
    }

    // Header offset methods
    public final void applyHeaderTopMarginInternal(int topMargin) {
        // Cap in pixels, e.g. 100 dp at density 2.75 gives 275 px; a 400 px stretch is then
        // limited to 275 px.
        int maxOffset = (int) (MAX_HEADER_OFFSET_DP * attachedContext.getResources().getDisplayMetrics().density);
        int limitedMargin = Math.min(topMargin, maxOffset);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) topContainer.getLayoutParams();
        params.topMargin = limitedMargin;
        topContainer.setLayoutParams(params);
    }

    private void onHeaderAnimatorUpdate(ValueAnimator animation) {
        // Each animation frame feeds the animated margin back through the same capped setter used
        // while dragging.
        applyHeaderTopMarginInternal((Integer) animation.getAnimatedValue());
    }

    public final void animateHeaderCollapseInternal(int currentOffset) {
        // A release without downward travel snaps the margin to 0 without an animation.
        if (currentOffset <= 0) {
            applyHeaderTopMarginInternal(0);
            return;
        }

        // While a spring-back is running, further releases are ignored and the running animator
        // finishes the job.
        if (isAnimating) {
            return;
        }
        // Animates the top margin from the released stretch down to 0 over RESET_ANIM_DURATION.
        ValueAnimator headerAnimator = ValueAnimator.ofInt(currentOffset, 0);
        headerAnimator.setDuration(RESET_ANIM_DURATION);
        headerAnimator.addUpdateListener(animation -> onHeaderAnimatorUpdate(animation));
        headerAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }
        });
        headerAnimator.start();
        // Set after start; the end listener clears it so the next release can animate again.
        isAnimating = true;
    }

    // Header background alpha and nickname color while the app bar collapses
    public final void updateHeaderProgress(float progress) {
        // Three bands of background alpha: below 0.3 it is 0, up to 0.6 it is progress minus 0.5
        // (0.55 gives 0.05), and from 0.6 on it equals progress (0.8 gives 0.8).
        if (progress < 0.3F) {
            topBackground.setAlpha(0F);
        } else if (progress < 0.6F) {
            topBackground.setAlpha(progress - 0.5F);
        } else {
            topBackground.setAlpha(progress);
        }
        Logger2.debug(logTag, "updateUE progress:" + progress);
        // Title nickname fades from white at progress 0 to black at progress 1, with a mid grey at
        // 0.5.
        int progressColor = ColorUtils.blendARGB(Color.WHITE, Color.BLACK, progress);
        Logger2.debug(logTag, "updateUE progressColor:" + progressColor);
        nicknameText.setTextColor(progressColor);
    }

    /**
     * Restore author state when user info loading fails
     */
    public final void restoreAuthorState() {
        UserInfo userInfo = UserInfo.getInstance();
        // The account list is read before the own-account check, but it is only used for own
        // accounts.
        List<UserInfo> userList = AccountDatabase.getInstance(AppContextHolder.getAppContext())
                .getAccounts(AppContextHolder.getAppContext());
        int userCount = userList.size();

        // Another user's page keeps whatever header it already shows when the load fails.
        if (!isSelfAccount) {
            return;
        }

        if (userInfo.isGuest) {
            // A guest with no login record and no stored accounts is marked as having no account;
            // otherwise the header is rebuilt from UserInfo.
            if (!AppState.hasLoginRecord && userCount <= 0) {
                LoginHelper2.markNoAccount();
            } else {
                applyAuthorInfoUpdate(userInfo);
            }
        } else {
            LoginHelper2.markLoggedIn();
            if (getHostActivity() != null) {
                // A logged-in user gets the header from the response cached by
                // buildAuthorInfoAndSave; an empty or unparsable cache leaves the header
                // unchanged.
                String cachedInfo = PrefsUtils.getString(attachedContext, "file_personal_data_cache", "person_cache", "");
                if (!TextUtils.isEmpty(cachedInfo)) {
                    ResponseBody_Authorinfo cachedAuthor = JsonUtil.fromJson(cachedInfo, ResponseBody_Authorinfo.class);
                    if (cachedAuthor != null) {
                        authorInfo = cachedAuthor;
                        bindStoredAuthorInfo();
                    }
                }
            }
        }
    }

    /**
     * Update header UI from user info
     */
    public final void applyAuthorInfoUpdate(UserInfo userInfo) {
        // Only the own account is rebuilt from UserInfo; other profiles are left untouched.
        if (isSelfAccount) {
            List<AtPersonKeyWordBean> signExtraList = null;
            if (!TextUtils.isEmpty(userInfo.userDescExtra)) {
                // Restores the mention tags from the JSON string written by
                // buildAuthorInfoAndSave; an empty string leaves the list null.
                signExtraList = JsonUtil.fromJsonType(userInfo.userDescExtra, new TypeToken<List<AtPersonKeyWordBean>>() {
                }.getType());
            }
            bindAuthorHeader(
                    userInfo.nickname,
                    userInfo.userDesc,
                    signExtraList,
                    userInfo.headUrl,
                    userInfo.bgImage
            );

            // Keeps authorInfo in step with UserInfo so later binds and the big portrait (which
            // reads authorUrl) use the same values.
            if (authorInfo != null) {
                authorInfo.bgImage = userInfo.bgImage;
                authorInfo.authorUrl = userInfo.headUrl;
                authorInfo.authorSign = userInfo.userDesc;
                authorInfo.authorName = userInfo.nickname;
                authorInfo.signExtra = signExtraList;
            }
        }
    }

    public final void updateSignUpTipVisibility(boolean isSignUp) {
        if (loginTipLayout == null) {
            return;
        }
        // The tip is visible only when requested and the user type is TEMPORARY_UID; any other
        // combination hides it.
        loginTipLayout.setVisibility((isSignUp && AppState.userType == UserType.TEMPORARY_UID) ?
                View.VISIBLE : View.GONE);
        if (isSignUp && AppState.userType == UserType.TEMPORARY_UID) {
            // While the tip shows, the scroll container gets a 50 dp bottom padding so the tip
            // does not cover the end of the content.
            scrollContainer.setPadding(0, 0, 0, DimenUtil.getPixelSize(attachedContext, R.dimen.dp_50));
        } else {
            scrollContainer.setPadding(0, 0, 0, 0);
        }
    }

    public final void hideLoginTip() {
        loginTipLayout.setVisibility(View.GONE);
        // Besides hiding the view, this tells LoginHelper2 the tip is disabled and removes the
        // extra bottom padding.
        LoginHelper2.setLoginTipEnabled(false);
        updateSignUpTipVisibility(false);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void updateSelfAccountFlag() {
        // Any profile inside PictorialSlideActivity counts as the own account; elsewhere userId
        // must equal the current uid.
        isSelfAccount = getHostActivity() instanceof PictorialSlideActivity || userId.equals(UserInfo.getInstance().uid);
        if (isSelfAccount) {
            if (getHostActivity() instanceof PictorialSlideActivity) {
                // Inside PictorialSlideActivity the root reserves 50 dp at the bottom.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
                layoutParams.bottomMargin = DimenUtil.getPixelSize(attachedContext, R.dimen.dp_50);
                rootLayout.setLayoutParams(layoutParams);
            }
        }
    }

    public Base92Activity getHostActivity2() {
        // Returns null for any host that is not a Base92Activity, so callers check the result
        // before using it.
        if (getActivity() != null && getActivity() instanceof Base92Activity) {
            return (Base92Activity) getActivity();
        }
        return null;
    }

    /**
     * 刷新与登录状态相关的界面
     */
    public final void refreshLoginUi() {
        // Login-related UI is only managed on the own account's page.
        if (!isSelfAccount) {
            return;
        }

        UserInfo userInfo = UserInfo.getInstance();
        List<UserInfo> userList = AccountDatabase.getInstance(AppContextHolder.getAppContext())
                .getAccounts(AppContextHolder.getAppContext());
        int userCount = userList.size();

        // Guests are marked as having no account or having an account depending on login history
        // and stored accounts; logged-in users are marked logged in and the header is bound from
        // UserInfo.
        if (userInfo.isGuest) {
            if (!AppState.hasLoginRecord && userCount <= 0) {
                LoginHelper2.markNoAccount();
            } else {
                LoginHelper2.markHasAccount();
            }
        } else {
            LoginHelper2.markLoggedIn();
            applyAuthorInfoUpdate(userInfo);
        }

        // A temporary uid shows the click-to-login text in place of name and signature;
        // NORMAL_USER shows name and signature; other types leave visibility as it was.
        switch (AppState.userType) {
            case TEMPORARY_UID:
                clickToLoginText.setVisibility(View.VISIBLE);
                userNameText.setVisibility(View.GONE);
                userSignText.setVisibility(View.GONE);
                break;
            case NORMAL_USER:
                clickToLoginText.setVisibility(View.GONE);
                userNameText.setVisibility(View.VISIBLE);
                userSignText.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // The tip text is rebuilt only when the tip is shown.
        boolean showSignUpTip = LoginHelper2.shouldShowLoginTip();
        updateSignUpTipVisibility(showSignUpTip);
        if (showSignUpTip) {
            // Each string is looked up by key with the resource id as fallback.
            String clickToLoginStr = ResourceUtils.getString("clickToLoginTip", R.string.clickToLoginTip);
            String clickToLoginPart = ResourceUtils.getString("clickToLogin", R.string.clickToLogin);
            SpannableString spannableContent = buildLoginTipSpan(clickToLoginStr, clickToLoginPart);
            loginTipText.setText(spannableContent);
        }
    }

    public final SpannableString buildLoginTipSpan(String normalText, String highlightText) {
        // Plain concatenation, returned unstyled when the fragment has no context.
        SpannableString spanString = new SpannableString(normalText + highlightText);
        if (getContext() == null) {
            return spanString;
        }
        // Colors the first part with black_333333 and the rest with red_f7485c, e.g. a 5-character
        // prefix and 5-character link get ranges 0..5 and 5..10.
        spanString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.black_333333)),
                0, normalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.red_f7485c)),
                normalText.length(), normalText.length() + highlightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /*** Event Handlers ***/

    /**
     * 跳转登录页面
     */
    public final void openLogin() {
        // Login opening is delegated entirely to LoginHelper.checkLogin.
        LoginHelper.checkLogin(attachedContext);
    }

    /**
     * 跳转设置页面
     */
    public final void openSettings() {
        // No host activity or a finishing one means the settings screen is not opened.
        if (getHostActivity() == null) {
            return;
        }
        if (getHostActivity().isFinishing()) {
            return;
        }
        getHostActivity().startActivity(new Intent(getHostActivity(), SettingActivity.class));
    }

    /**
     * 跳转到上传作品列表
     */
    public final void openUploadList() {
        // Uploads and subscriptions open the same activity, distinguished by TYPE_CREATE and
        // TYPE_SUBSCRIBE.
        MyCollectionActivity.start(attachedContext, MyCollectionActivity.TYPE_CREATE);
    }

    /**
     * 跳转到订阅作品列表
     */
    public final void openSubscribeList() {
        MyCollectionActivity.start(attachedContext, MyCollectionActivity.TYPE_SUBSCRIBE);
    }

    /**
     * 打开Set As相册列表
     */
    public final void openMySetAsAlbums() {
        MySetAsAlbumDetailActivity.start(attachedContext);
    }

    /**
     * 跳转到上传作品
     */
    public final void openPublishSelect() {
        // Opens the publish picker with both tag arguments null; reached from the empty list
        // prompt.
        PublishSelectActivity.startWithTag(attachedContext, null, null);
    }

    /**
     * Show large portrait overlay
     */
    public final void showBigPortrait() {
        if (getActivity() == null) {
            return;
        }

        // The stub is looked up in the activity's view tree, not the fragment's; a missing stub
        // means no overlay is shown.
        if (bigPortraitView == null) {
            ViewStub bigPortraitStub = getActivity().findViewById(R.id.cv_big_portrait);
            if (bigPortraitStub == null) {
                return;
            }
            bigPortraitView = bigPortraitStub.inflate();
            // After inflation the stub leaves the hierarchy, so the inflated view takes over its
            // id; the view is cached in bigPortraitView for later calls.
            bigPortraitView.setId(R.id.cv_big_portrait);
        }

        ImageView bigPortraitImg = bigPortraitView.findViewById(R.id.img_big_protrait);
        // The tap listener is set again on every show; tapping the image dismisses the overlay.
        bigPortraitImg.setOnClickListener(this::onBigPortraitClicked);

        bigPortraitView.setVisibility(View.VISIBLE);
        Context glideContext = getHostActivity() == null || getHostActivity().isDestroyed() ?
                AppContextHolder.getAppContext() : getHostActivity();

        // The overlay loads authorUrl rather than the smaller header URL, and a solid placeholder
        // color when it is missing.
        if (authorInfo != null && !TextUtils.isEmpty(authorInfo.authorUrl)) {
            Glide.with(glideContext)
                    .load(authorInfo.authorUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(bigPortraitImg);
        } else {
            Glide.with(glideContext)
                    .load(R.color.glide_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(bigPortraitImg);
        }

        // Animate in
        if (getHostActivity() != null) {
            // The fade-in runs only when the host activity is still available.
            Animation fadeInAnimation = AnimationUtils.loadAnimation(getHostActivity(), R.anim.activity_fade_in);
            bigPortraitView.startAnimation(fadeInAnimation);
        }
    }

    /**
     * Handle big portrait click - dismiss overlay
     */
    private void onBigPortraitClicked(View view) {
        dismissBigPortrait();
    }

    /**
     * Dismiss big portrait overlay
     * @return true if portrait was visible and dismissed, false otherwise
     */
    public final boolean dismissBigPortrait() {
        // Returns false and changes nothing when the overlay was never inflated, the host is gone
        // or the overlay is already hidden.
        if (bigPortraitView == null || getHostActivity() == null ||
                bigPortraitView.getVisibility() != View.VISIBLE) {
            return false;
        }

        Animation fadeOutAnimation = AnimationUtils.loadAnimation(getHostActivity(), R.anim.activity_fade_out);
        // The fade-out is started and the view is set to GONE right after it.
        bigPortraitView.startAnimation(fadeOutAnimation);
        bigPortraitView.setVisibility(View.GONE);
        return true;
    }

    /**
     * Handle user info edit event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventEditUserInfo event) {
        // Rebinding goes through applyAuthorInfoUpdate, which ignores the event on another user's
        // page.
        applyAuthorInfoUpdate(UserInfo.getInstance());
    }

    /**
     * Handle login success event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(EventLoginSuccess loginEvent) {
        // On the own account the page switches to the new uid, recomputes the own-account flag and
        // loads with isLogin true, which reaches UserInfo.save.
        if (isSelfAccount) {
            if (isViewsAppeared()) {
                applyStatusBar(true);
            }
            loginContainer.setVisibility(View.GONE);
            userId = UserInfo.getInstance().uid;
            updateSelfAccountFlag();
            loadUserInfo(userId, true);
        }
    }

    /**
     * Handle user type changed to an account without id
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userType2NoId(EventUserType2NoId event) {
        // The login container is shown only on the own account while its views have appeared.
        if (!isSelfAccount || !isViewsAppeared()) {
            return;
        }
        applyStatusBar(true);
        loginContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Handle logout success event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(EventLogoutSuccess isLagout) {
        if (!isSelfAccount) {
            return;
        }
        List<UserInfo> allUsers = AccountDatabase.getInstance(AppContextHolder.getAppContext())
                .getAccounts(AppContextHolder.getAppContext());
        // With accounts remaining, the first one's uid becomes userId without reloading; with
        // none, the header is cleared to empty values.
        if (allUsers.size() > 0) {
            userId = allUsers.get(0).uid;
        } else {
            userId = "";
            authorInfo = null;
            bindStoredAuthorInfo();
        }
    }

    /**
     * Handle wallpaper upload success event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseImgSuccess(EventUploadImgSuccess event) {
        if (isSelfAccount && authorInfo != null) {
            // Each upload raises the creation count; work type 1 also raises the wallpaper count,
            // and the list is reloaded.
            authorInfo.authorMakeCount++;
            if (event.getDetailPageBean() != null && event.getDetailPageBean().getWorkType() == 1) {
                authorInfo.wallpaperCount++;
            }
            reloadWallpapers();
        }
    }

    /**
     * Handle subscription range change event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChangeSubscribeRange(EventChangeSubscribeRange event) {
        // Subscription range, group, collection and album events all just reload the list, which
        // reloadWallpapers does only for the own account.
        if (event != null) {
            reloadWallpapers();
        }
    }

    /**
     * Handle group exit event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventExitGroup(EventExitGroup exitEvent) {
        if (exitEvent != null) {
            reloadWallpapers();
        }
    }

    /**
     * Handle wallpaper deletion event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteImage(EventDeleteImg deleteEvent) {
        if (isSelfAccount && authorInfo != null) {
            // Counts are floored at 0, so deleting with a count of 0 leaves 0; the list is
            // reloaded only when the event carries a group id.
            authorInfo.authorMakeCount = Math.max(authorInfo.authorMakeCount - 1, 0);
            if (deleteEvent.mWorkType == 1) {
                authorInfo.wallpaperCount = Math.max(0, authorInfo.wallpaperCount - 1);
            }
            if (!TextUtils.isEmpty(deleteEvent.mGroupId)) {
                reloadWallpapers();
            }
        }
    }

    /**
     * Handle join wallpaper success event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJoinWallpaperSuccess(EventJoinWallpaper joinEvent) {
        // A join event with an empty id string causes no reload.
        if (joinEvent != null && !TextUtils.isEmpty(joinEvent.getJoinIds())) {
            reloadWallpapers();
        }
    }

    /**
     * Handle group image removed event
     */
    @Subscribe
    public void imgRemoveAlbumSuccess(EventRemoveGroupImg removeEvent) {
        if (removeEvent != null) {
            reloadWallpapers();
        }
    }

    /**
     * Handle group wallpaper visibility change event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeGroupIsVisible(EventChangeGroupIsVisible visibleEvent) {
        if (visibleEvent != null) {
            reloadWallpapers();
        }
    }

    /**
     * Handle new collect event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    public void onNewCollectChange(EventNewCollectChange collectEvent) {
        if (collectEvent != null) {
            reloadWallpapers();
        }
    }

    /**
     * Handle collection subscription success event
     */
    @Subscribe
    public void onSubscribeAlbumSuccess(EventSubscribeCollectionSuccess subscribeEvent) {
        // Also a POSTING subscriber, so the reload starts on the posting thread.
        if (subscribeEvent != null) {
            reloadWallpapers();
        }
    }

    /**
     * Handle album subscribed success event
     */
    @Subscribe
    public void onSubscribeAlbumSuccess(EventSubscribeAlbumSuccess subscribeEvent) {
        // Same method name as the collection handler, told apart by its event parameter type; also
        // delivered on the posting thread.
        if (subscribeEvent != null) {
            reloadWallpapers();
        }
    }

    // Carousel methods

    public final void showCarouselModeIcon(String carouselMode) {
        // Missing or empty order codes hide the icon while keeping its space; "4", "3" and "2"
        // pick the rec, order and random icons and any other code the single icon.
        if (carouselModeIcon == null) {
            return;
        }
        if (TextUtils.isEmpty(carouselMode)) {
            carouselModeIcon.setVisibility(View.INVISIBLE);
        } else {
            carouselModeIcon.setVisibility(View.VISIBLE);
            if ("4".equals(carouselMode)) {
                carouselModeIcon.setImageResource(R.drawable.iv_carousel_mode_rec);
            } else if ("3".equals(carouselMode)) {
                carouselModeIcon.setImageResource(R.drawable.iv_carousel_mode_order);
            } else if ("2".equals(carouselMode)) {
                carouselModeIcon.setImageResource(R.drawable.iv_carousel_mode_random);
            } else {
                carouselModeIcon.setImageResource(R.drawable.iv_carousel_mode_single);
            }
        }
    }

    public final void showCarouselIntervalLabel(int interval) {
        // No label view, no Base92Activity host or a finishing host leaves the label unchanged.
        if (timeIntervalText == null || getHostActivity2() == null || getHostActivity2().isFinishing()) {
            return;
        }
        // A negative interval hides the value; any other value, including 0, is formatted by
        // ShowModelUtils.formatInterval.
        if (interval < 0) {
            timeIntervalSelectedText.setVisibility(View.INVISIBLE);
        } else {
            timeIntervalSelectedText.setVisibility(View.VISIBLE);
            timeIntervalSelectedText.setText(ShowModelUtils.formatInterval(getHostActivity2(), interval));
        }
    }

    public final void saveCarouselInterval(int interval) {
        // Without a network the selection is dropped and nothing local or remote changes.
        if (!CommonUtil.isActiveNetworkConnected()) {
            ToastUtil.showToast(attachedContext, attachedContext.getString(R.string.netErrorTips));
            return;
        }
        // Local state, label and ShowModelUtils update before the server answers; the
        // "carouselConfigTime" preference is written only after a successful reply.
        carouselInterval = interval;
        showCarouselIntervalLabel(interval);
        ShowModelUtils.setCarouselTime(interval);
        runCarouselSyncJob(interval);
        // Mode 2 marks an interval change for operateCarouselConfig, which selects its toast and
        // preference key by mode.
        operateCarouselConfig(2, carouselOrder, carouselInterval);
    }

    public final void runCarouselSyncJob(int interval) {
        // An interval of 0 or less skips both the job and the timestamp record.
        if (interval > 0) {
            WorkManagerWrapper workManager = new WorkManagerWrapper();
            workManager.executeJob(1002);
            ShowModelUtils.saveLastCarouselTime(attachedContext, System.currentTimeMillis());
        }
    }

    public final void onCarouselModeClicked() {
        if (!CommonUtil.isActiveNetworkConnected()) {
            ToastUtil.showToast(attachedContext, attachedContext.getString(R.string.netErrorTips));
            return;
        }
        // ShowModelUtils supplies the next order in its cycle; it is shown, stored through
        // ShowModelUtils and sent to the server as mode 1.
        String newOrder = ShowModelUtils.getNextCarouselOrder(attachedContext);
        showCarouselModeIcon(newOrder);
        ShowModelUtils.setCarouselOrder(newOrder);
        ShowModelUtils.saveCarouselOrder(attachedContext, newOrder);
        carouselOrder = newOrder;
        operateCarouselConfig(1, newOrder, carouselInterval);
    }

    public final void operateCarouselConfig(final int mode, final String order, final int interval) {
        // The server receives both the order and the interval whichever setting changed; errors
        // are silently dropped.
        PersonCenterModel.operatePersonalWpConfig(attachedContext, order, interval, new ResultCallback2<BaseResultBody>() {
            @Override
            public void onError(ApiError apiError) {
            }

            @Override
            public void onSuccess(BaseResultBody model) {
                if (model == null) {
                    return;
                }
                // A null body or non-zero status leaves preferences unchanged and shows no toast.
                if (model.status != 0) {
                    return;
                }
                if (mode == 1) {
                    trackEventWithName(getPageName(), "Mode");
                    // Toast follows the same code mapping as the icon: "4", "3", "2", then single
                    // for anything else.
                    if ("4".equals(order)) {
                        ToastUtil.showToast(attachedContext, attachedContext.getString(R.string.already_switch_to_rec));
                    } else if ("3".equals(order)) {
                        ToastUtil.showToast(attachedContext, attachedContext.getString(R.string.already_switch_to_order));
                    } else if ("2".equals(order)) {
                        ToastUtil.showToast(attachedContext, attachedContext.getString(R.string.already_switch_to_random));
                    } else {
                        ToastUtil.showToast(attachedContext, attachedContext.getString(R.string.already_switch_to_single));
                    }
                    savePrefString("carouselConfigOrder", order);
                } else {
                    trackEventWithName(getPageName(), "Time");
                    ToastUtil.showToast(attachedContext, attachedContext.getString(R.string.set_success));
                    savePrefInt("carouselConfigTime", interval);
                }
            }
        });
    }

    /**
     * The four preference helpers all use the "wallpaper_info_cache_file" file, which holds
     * carousel order, interval, interval list and cached wallpaper JSON.
     */
    public final void savePrefInt(String key, int value) {
        PrefsUtils.putInt(attachedContext, "wallpaper_info_cache_file", key, value);
    }

    public final void savePrefString(String key, String value) {
        PrefsUtils.putString(attachedContext, "wallpaper_info_cache_file", key, value);
    }

    public final int getPrefInt(String key, int defaultValue) {
        return PrefsUtils.getInt(attachedContext, "wallpaper_info_cache_file", key, defaultValue);
    }

    public final String getPrefString(String key, String defaultValue) {
        return PrefsUtils.getString(attachedContext, "wallpaper_info_cache_file", key, defaultValue);
    }

    /**
     * Load carousel state from the server for the slide page, otherwise from local storage
     */
    public final void restoreCarouselStateFromSource(int source) {
        // Source 102 fetches everything from the server; any other value restores from
        // preferences.
        if (requestCodeSlide == source) {
            loadCarouselInfo();
        } else {
            carouselOrder = getPrefString("carouselConfigOrder", "");
            // With nothing stored the order is "" (icon hidden) and the interval is 60.
            carouselInterval = getPrefInt("carouselConfigTime", 60);
            showCarouselModeIcon(carouselOrder);
            showCarouselIntervalLabel(carouselInterval);

            String timeListJson = getPrefString("carouselTimeList", "");
            if (!TextUtils.isEmpty(timeListJson)) {
                // A malformed interval list is ignored and leaves timeIntervalItems unchanged.
                try {
                    List<Integer> intervalList = JsonUtil.fromJsonType(timeListJson, new TypeToken<List<Integer>>() {
                    }.getType());
                    if (intervalList != null && intervalList.size() > 0) {
                        buildTimeIntervalItems(intervalList);
                    }
                } catch (Exception ignored) {
                }
            }

            String wallpaperListJson = getPrefString("carouseWallpaperListData", "");
            if (!TextUtils.isEmpty(wallpaperListJson)) {
                try {
                    List<DetailPageBeanPersonalWallpaper> wallpaperList = JsonUtil.fromJsonType(wallpaperListJson, new TypeToken<List<DetailPageBeanPersonalWallpaper>>() {
                    }.getType());
                    if (wallpaperList != null && wallpaperList.size() > 0) {
                        // Cached wallpapers replace the list from index 0 with hasMore false, so
                        // no loading indicator is scheduled for them.
                        appendWallpaperItems(0, wallpaperList, false, 1);
                    } else if (!CommonUtil.isActiveNetworkConnected()) {
                        // Offline with no cached wallpapers shows the network error prompt; online
                        // with nothing cached leaves the list as it is.
                        showNetErrorPrompt();
                    }
                } catch (Exception ignored) {
                }
            } else if (!CommonUtil.isActiveNetworkConnected()) {
                showNetErrorPrompt();
            }
        }
    }

    /**
     * Handle EventBus subscribe time interval selected
     */
    @Subscribe
    public void eventUpdateTimeInterval(EventUpdateTimeInterval event) {
        if (event == null) {
            return;
        }
        // Updates the field and label only; nothing is saved or sent to the server here.
        carouselInterval = event.getTimeInterval();
        showCarouselIntervalLabel(carouselInterval);
        if (timeIntervalItems == null || timeIntervalItems.size() <= 0) {
            return;
        }
        // Marks only matching entries, e.g. items 0, 60 and 1440 with interval 60 leave just the
        // second one chosen.
        for (int i = 0; i < timeIntervalItems.size(); i++) {
            CarouselTimeBean item = timeIntervalItems.get(i);
            if (carouselInterval == item.getTime()) {
                item.setChoose(true);
            } else {
                item.setChoose(false);
            }
        }
    }

    /**
     * Open time interval selection dialog
     */
    public final void openTimeIntervalDialog() {
        // Without server or cached choices the dialog falls back to the three defaults.
        if (timeIntervalItems == null || timeIntervalItems.size() == 0) {
            timeIntervalItems = new ArrayList<>();
            timeIntervalItems.addAll(createDefaultTimeIntervals());
        }
        if (timeIntervalDialog == null) {
            timeIntervalDialog = new TimeIntervalDialog(attachedContext, timeIntervalItems);
            timeIntervalDialog.setOnSelectListener(new TimeIntervalDialog.OnItemSelectedListener() {
                @Override
                public void onIntervalSelected(int interval) {
                    // A selection closes the dialog first, then saves the interval, which checks
                    // the network.
                    timeIntervalDialog.dismiss();
                    saveCarouselInterval(interval);
                }
            });
        } else {
            // An existing dialog is handed the current shared list before being shown again.
            timeIntervalDialog.updateItems(timeIntervalItems);
        }
        // Calling this while the dialog is already showing does not show it twice.
        if (!timeIntervalDialog.isShowing()) {
            timeIntervalDialog.show();
        }
    }

    public final void buildTimeIntervalItems(List<Integer> intervalList) {
        List<CarouselTimeBean> items = new ArrayList<>();
        for (int i = 0; i < intervalList.size(); i++) {
            int interval = intervalList.get(i);
            CarouselTimeBean bean = new CarouselTimeBean();
            bean.setTime(interval);
            // Each value equal to the current interval is marked chosen; with no match no entry is
            // chosen.
            if (interval == carouselInterval) {
                bean.setChoose(true);
            } else {
                bean.setChoose(false);
            }
            items.add(bean);
        }
        // An existing list object is cleared and refilled rather than replaced.
        if (timeIntervalItems == null) {
            timeIntervalItems = new ArrayList<>();
        } else {
            timeIntervalItems.clear();
        }
        timeIntervalItems.addAll(items);
    }

    public final List<CarouselTimeBean> createDefaultTimeIntervals() {
        List<CarouselTimeBean> list = new ArrayList<>();
        // Produces 0 (chosen), 60 and 24 * 60 = 1440, with 0 chosen regardless of
        // carouselInterval.
        for (int i = 0; i < 3; i++) {
            CarouselTimeBean item = new CarouselTimeBean();
            if (i == 0) {
                item.setChoose(true);
                item.setTime(0);
            } else if (i == 1) {
                item.setChoose(false);
                item.setTime(60);
            } else {
                item.setChoose(false);
                item.setTime(24 * 60);
            }
            list.add(item);
        }
        return list;
    }

    // Wallpaper list loading methods

    public final void reloadWallpapers() {
        // Other users' pages never reload; the own account restarts at page 1 through the
        // pagination path.
        if (!isSelfAccount) {
            return;
        }
        pageIndex = 1;
        // Clearing the flag lets this reload start even while another request is still in flight.
        isLoading = false;
        requestMoreWallpapers();
    }

    /**
     * Load carousel wallpaper info from API
     */
    public final void loadCarouselInfo() {
        // Unlike the pagination path this does not check isLoading; it shows the loading prompt
        // (only for an empty list) and always requests page 1.
        isLoading = true;
        showLoadingPrompt();
        pageIndex = 1;
        PersonCenterModel.getPersonalCenterWpData(attachedContext, pageIndex,
                new ResultCallback2<PersonalWallpaperInfoWrapper>() {
                    @Override
                    public void onError(ApiError apiError) {
                        Logger2.debug(logTag, "loadWallpaperCarouselInfo onError");
                        isLoading = false;
                        if (wallpaperItems == null || wallpaperItems.size() == 0) {
                            // Error code 1 selects the network error prompt (empty list) or the
                            // noMore toast (list present); other codes select the data error
                            // prompt or toast.
                            if (apiError.getCode() == 1) {
                                showNetErrorPrompt();
                            } else {
                                showDataErrorPrompt();
                            }
                        } else {
                            if (apiError.getCode() == 1) {
                                ToastUtil.showWarningToast(attachedContext, attachedContext.getString(R.string.noMore));
                            } else {
                                ToastUtil.showWarningToast(attachedContext, attachedContext.getString(R.string.dataError));
                            }
                        }
                    }

                    @Override
                    public void onSuccess(PersonalWallpaperInfoWrapper wrapper) {
                        isLoading = false;
                        if (wrapper == null) {
                            return;
                        }

                        // Process carousel config
                        WallpaperCarouselConfigBean carouselConfigBean = wrapper.getWallpaperCarouselConfigBean();
                        if (carouselConfigBean != null && carouselConfigBean.getResult() != null) {
                            CarouselConfigBean configResult = carouselConfigBean.getResult();
                            if (configResult != null) {
                                // Server order and interval overwrite local fields, ShowModelUtils
                                // and the preferences in one pass, then refresh the icon and
                                // label.
                                carouselOrder = configResult.getOrder();
                                carouselInterval = configResult.getTime();
                                ShowModelUtils.setCarouselOrder(configResult.getOrder());
                                ShowModelUtils.setCarouselTime(configResult.getTime());
                                savePrefString("carouselConfigOrder", configResult.getOrder());
                                savePrefInt("carouselConfigTime", configResult.getTime());
                                showCarouselModeIcon(carouselOrder);
                                showCarouselIntervalLabel(carouselInterval);
                                Logger2.info(logTag, "loadWallpaperCarouselInfo  carouselConfigBean onSuccess getOrder:" + configResult.getOrder() + ",getTime:" + configResult.getTime());
                            }
                        }

                        // Process time interval list
                        WallpaperCarouselTimeListBean timeListBean = wrapper.getWallpaperCarouselTimeListBean();
                        if (timeListBean != null && timeListBean.getList() != null && timeListBean.getList().size() > 0) {
                            List<Integer> intervalList = timeListBean.getList();
                            if (intervalList != null && intervalList.size() > 0) {
                                // The server's interval list rebuilds the dialog items and is
                                // cached as JSON under "carouselTimeList".
                                buildTimeIntervalItems(intervalList);
                                String intervalJson = JsonUtil.toJson(intervalList);
                                savePrefString("carouselTimeList", intervalJson);
                                Logger2.info(logTag, "wallpaperCarouselTimeListBean   onSuccess  list:" + intervalList.size());
                            }
                        }

                        // Process wallpaper list
                        WallpaperCarouselListBean wallpaperListBean = wrapper.getWallpaperCarouselListBean();
                        if (wallpaperListBean != null) {
                            List<DetailPageBeanPersonalWallpaper> wallpaperListResult = wallpaperListBean.getResult();
                            if (wallpaperListResult != null && wallpaperListResult.size() > 0) {
                                Logger2.debug(logTag, "wallpaperCarouselListBean onSuccess list :" + wallpaperListBean.getResult().size());
                                // The first page replaces the list from index 0, moves pageIndex
                                // to 2 and is cached for offline restore.
                                appendWallpaperItems(0, wallpaperListResult, wallpaperListBean.isHasMore(), 2);
                                pageIndex++;
                                String wallpaperJson = JsonUtil.toJson(wallpaperListResult);
                                savePrefString("carouseWallpaperListData", wallpaperJson);
                            } else {
                                // An empty first page clears the cached wallpapers and shows the
                                // empty prompt.
                                savePrefString("carouseWallpaperListData", "");
                                showEmptyWallpaperPrompt();
                            }
                            // hasMoreData is left as it was when the response has no list bean.
                            hasMoreData = wallpaperListBean.isHasMore();
                        }
                    }
                });
    }

    /**
     * Request more wallpapers (pagination)
     */
    public final void requestMoreWallpapers() {
        // A load already running makes this call a no-op.
        if (isLoading) {
            return;
        }
        isLoading = true;
        PersonCenterModel.loadMorePersonalWpList(attachedContext, pageIndex,
                new ResultCallback2<WallpaperCarouselListBean>() {
                    @Override
                    public void onError(ApiError apiError) {
                        isLoading = false;
                        // Errors re-enable hasMoreData so a later scroll past the threshold can
                        // retry the same page.
                        hasMoreData = true;
                        // Both outcomes reset the adapter's loading state 500 ms later.
                        refreshAfterDelay(wallpaperAdapter);
                        if (attachedContext == null) {
                            return;
                        }
                        if (apiError.getCode() == 1) {
                            ToastUtil.showWarningToast(attachedContext, attachedContext.getString(R.string.noMore));
                        } else {
                            ToastUtil.showWarningToast(attachedContext, attachedContext.getString(R.string.dataError));
                        }
                    }

                    @Override
                    public void onSuccess(WallpaperCarouselListBean model) {
                        isLoading = false;
                        refreshAfterDelay(wallpaperAdapter);
                        if (model == null) {
                            ToastUtil.showWarningToast(attachedContext, attachedContext.getString(R.string.dataError));
                            return;
                        }
                        if (model.getResult() != null && model.getResult().size() > 0) {
                            int offsetIndex = 0;
                            // Later pages append after the current items, e.g. 20 loaded items and
                            // page 2 give offset 20 and page 3 next; page 1 uses offset 0, which
                            // replaces the list.
                            if (pageIndex != 1 && pageIndex > 1 && wallpaperItems != null) {
                                offsetIndex = wallpaperItems.size();
                            }
                            appendWallpaperItems(offsetIndex, model.getResult(), model.isHasMore(), 2);
                            pageIndex++;
                        } else {
                            // An empty page 1 clears the cache and shows the empty prompt; an
                            // empty later page changes nothing but hasMoreData.
                            if (pageIndex == 1) {
                                savePrefString("carouseWallpaperListData", "");
                                showEmptyWallpaperPrompt();
                            }
                        }
                        hasMoreData = model.isHasMore();
                    }
                });
    }

    /**
     * Append wallpaper items to list
     */
    public final void appendWallpaperItems(int startIndex, List<DetailPageBeanPersonalWallpaper> newList,
                                           boolean hasMore, int source) {
        // Nothing is appended until the list, prompt container and adapter all exist.
        if (wallpaperList == null || promptLayout == null) {
            return;
        }
        if (wallpaperAdapter == null) {
            return;
        }
        // Any visible prompt (loading, error or empty) is removed so the list can show.
        if (promptLayout.getVisibility() == View.VISIBLE) {
            promptLayout.removeAllViews();
            promptLayout.setVisibility(View.GONE);
        }
        wallpaperList.setVisibility(View.VISIBLE);

        // Clears the shared "wallpaper list empty" flag that showEmptyWallpaperPrompt sets.
        if (ShowModelUtils.isWallpaperListEmpty(attachedContext)) {
            ShowModelUtils.setWallpaperListEmpty(attachedContext, false);
        }

        if (wallpaperItems == null) {
            wallpaperItems = new ArrayList<>();
        }

        int previousCount = wallpaperItems.size();
        // Start index 0 means replace, e.g. 10 old items and 8 new ones: removal of 10 is
        // notified, the list ends with 8, and updateData receives index 0.
        if (startIndex == 0 && previousCount > 0) {
            wallpaperItems.clear();
            wallpaperAdapter.notifyItemRangeRemoved(0, previousCount);
        }

        wallpaperItems.addAll(newList);
        wallpaperAdapter.updateData(startIndex, wallpaperItems);

        // When more pages exist the adapter's loading footer is posted to run after the current
        // update.
        if (hasMore) {
            scheduleAdapterRefresh();
        }
    }

    private void notifyAdapterDataChanged() {
        // Calls showLoading on the adapter when one exists.
        if (wallpaperAdapter != null) {
            wallpaperAdapter.showLoading();
        }
    }

    public void scheduleAdapterRefresh() {
        // Posting defers the call to the main thread's queue, after the data update that scheduled
        // it.
        HandlerHolder.mainHandler.post(this::notifyAdapterDataChanged);
    }

    public void refreshAfterDelay(LoadMoreAdapter adapter) {
        if (adapter == null) {
            return;
        }

        final LoadMoreAdapter targetAdapter = adapter;
        // The Handler uses the calling thread's looper, and the adapter is reset 500 ms later.
        new Handler().postDelayed(() -> {
            targetAdapter.resetState();
        }, 500L);
    }

    // Error prompt display methods

    /**
     * Show data error prompt with refresh button
     */
    public final void showDataErrorPrompt() {
        // Shown only while the list is empty and the Base92Activity host is alive; any loaded
        // items keep the list visible.
        if (promptLayout == null) {
            return;
        }
        if (wallpaperItems != null && wallpaperItems.size() > 0) {
            return;
        }
        if (getHostActivity2() == null) {
            return;
        }
        if (getHostActivity2().hasBeenDestroyed()) {
            return;
        }
        promptLayout.setVisibility(View.VISIBLE);
        wallpaperList.setVisibility(View.GONE);
        promptLayout.removeAllViews();
        // Each prompt replaces all children of promptLayout with one centered inflated layout.
        View errorView = View.inflate(getHostActivity2(), R.layout.layout_prompt_dataerror, null);
        promptLayout.addView(errorView);
        FrameLayout.LayoutParams errorViewParams = (FrameLayout.LayoutParams) errorView.getLayoutParams();
        errorViewParams.gravity = Gravity.CENTER;
        errorView.setLayoutParams(errorViewParams);
        errorView.findViewById(R.id.iv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Double taps are ignored; a tap reruns the first-page load.
                if (CommonUtil.isDoubleClick(view)) {
                    return;
                }
                loadCarouselInfo();
            }
        });
    }

    /**
     * Show empty wallpaper prompt
     */
    public final void showEmptyWallpaperPrompt() {
        if (promptLayout == null) {
            return;
        }
        // Unlike the other prompts, this one clears loaded items first, notifying the adapter of
        // their removal.
        if (wallpaperItems != null && wallpaperItems.size() > 0) {
            int itemCount = wallpaperItems.size();
            wallpaperItems.clear();
            if (wallpaperAdapter != null) {
                wallpaperAdapter.notifyItemRangeRemoved(0, itemCount);
            }
        }
        // The shared empty flag is set before the host checks, so it is recorded even when the
        // prompt cannot be shown.
        if (!ShowModelUtils.isWallpaperListEmpty(attachedContext)) {
            ShowModelUtils.setWallpaperListEmpty(attachedContext, true);
        }
        if (getHostActivity2() == null) {
            return;
        }
        if (getHostActivity2().hasBeenDestroyed()) {
            return;
        }
        promptLayout.setVisibility(View.VISIBLE);
        wallpaperList.setVisibility(View.GONE);
        promptLayout.removeAllViews();
        View emptyView = View.inflate(getHostActivity2(), R.layout.personal_wallpaper_list_empty_layout, null);
        promptLayout.addView(emptyView);
        FrameLayout.LayoutParams emptyViewParams = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
        emptyViewParams.gravity = Gravity.CENTER;
        emptyView.setLayoutParams(emptyViewParams);
        final TextView goHomeText = emptyView.findViewById(R.id.tv_go_home);
        final TextView goUploadText = emptyView.findViewById(R.id.tv_go_upload);

        // Each button gets half of 91% of the screen minus margins, e.g. 1080 px wide with 45 px
        // and 36 px dimens: (int)(982.8 - 90 - 36) = 856, halved to 428.
        int maxWidth = (int) (AppState.screenWidth * 0.91D -
                DimenUtil.getPixelSize(attachedContext, R.dimen.dp_15) * 2
                - DimenUtil.getPixelSize(attachedContext, R.dimen.dp_12)) / 2;
        goHomeText.setMaxWidth(maxWidth);
        goUploadText.setMaxWidth(maxWidth);
        ViewTreeObserver viewTreeObserver = goHomeText.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                goHomeText.requestLayout();
                float homeTextHeight = goHomeText.getHeight();
                goUploadText.requestLayout();
                float uploadTextHeight = goUploadText.getHeight();
                Logger2.info(logTag, "tvGoUploadheight:" + uploadTextHeight + ",tvHomeheight:" + homeTextHeight);
                // Equalizes the two button heights after layout, e.g. 120 px and 180 px both
                // become 180 px; zero or equal heights are left alone.
                if (homeTextHeight > 0 && uploadTextHeight > 0 && homeTextHeight != uploadTextHeight) {
                    int maxHeight = (int) Math.max(homeTextHeight, uploadTextHeight);
                    ViewGroup.LayoutParams homeTextParams = goHomeText.getLayoutParams();
                    homeTextParams.height = maxHeight;
                    goHomeText.setLayoutParams(homeTextParams);
                    ViewGroup.LayoutParams uploadTextParams = goUploadText.getLayoutParams();
                    uploadTextParams.height = maxHeight;
                    goUploadText.setLayoutParams(uploadTextParams);
                    Logger2.info(logTag, "resetLayout params,");
                }
                // Removes itself after the first layout pass so the heights are adjusted once per
                // inflated prompt.
                viewTreeObserver.removeOnGlobalLayoutListener(this);
            }
        });
        goHomeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtil.isDoubleClick(view)) {
                    return;
                }
                trackEventWithName(getPageName(), "Homepage");
                // The home button posts EventSkipToHomePage, and the upload button opens the
                // publish picker.
                EventBus.getDefault().post(new EventSkipToHomePage());
            }
        });
        goUploadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtil.isDoubleClick(view)) {
                    return;
                }
                trackEventWithName(getPageName(), "Createpage");
                openPublishSelect();
            }
        });
    }

    /**
     * Show loading prompt
     */
    public final void showLoadingPrompt() {
        if (promptLayout == null) {
            return;
        }
        if (wallpaperItems != null && wallpaperItems.size() > 0) {
            return;
        }
        if (attachedContext == null) {
            return;
        }
        if (getHostActivity2() == null) {
            return;
        }
        if (getHostActivity2().hasBeenDestroyed()) {
            return;
        }
        // Loading is shown only for an empty list and an attached, alive host.
        promptLayout.setVisibility(View.VISIBLE);
        wallpaperList.setVisibility(View.GONE);
        promptLayout.removeAllViews();
        View loadingView = View.inflate(getHostActivity2(), R.layout.layout_prompt_loading, null);
        promptLayout.addView(loadingView);
        FrameLayout.LayoutParams loadingViewParams = (FrameLayout.LayoutParams) loadingView.getLayoutParams();
        loadingViewParams.gravity = Gravity.CENTER;
        loadingView.setLayoutParams(loadingViewParams);
        // After 5 seconds, if there is still no network, the network error prompt replaces the
        // loading view; that prompt itself does nothing once items exist.
        HandlerHolder.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!CommonUtil.isActiveNetworkConnected()) {
                    showNetErrorPrompt();
                }
            }
        }, 5000L);
    }

    /**
     * Show network error prompt
     */
    public final void showNetErrorPrompt() {
        if (promptLayout == null) {
            return;
        }
        // Same rules as the data error prompt: empty list, live host, and a refresh icon that
        // reruns the first-page load.
        if (wallpaperItems != null && wallpaperItems.size() > 0) {
            return;
        }
        if (getHostActivity2() == null) {
            return;
        }
        if (getHostActivity2().hasBeenDestroyed()) {
            return;
        }
        promptLayout.setVisibility(View.VISIBLE);
        wallpaperList.setVisibility(View.GONE);
        promptLayout.removeAllViews();
        View netErrorView = View.inflate(getHostActivity2(), R.layout.layout_prompt_neterror, null);
        promptLayout.addView(netErrorView);
        FrameLayout.LayoutParams netErrorViewParams = (FrameLayout.LayoutParams) netErrorView.getLayoutParams();
        netErrorViewParams.gravity = Gravity.CENTER;
        netErrorView.setLayoutParams(netErrorViewParams);
        netErrorView.findViewById(R.id.iv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtil.isDoubleClick(view)) {
                    return;
                }
                loadCarouselInfo();
            }
        });
    }

    public final void setupWallpaperList() {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(attachedContext);
        // Horizontal list using WrapContentLinearLayoutManager; the scroll listener below uses it
        // to find the last visible position.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        wallpaperList.setLayoutManager(layoutManager);
        // The adapter is created only once, with wallpaperItems as it is at that moment, possibly
        // null; appendWallpaperItems later passes the list in through updateData.
        if (wallpaperAdapter == null) {
            wallpaperAdapter = new PersonalWallpaperAdapter(attachedContext, wallpaperItems);
        }
        wallpaperList.setAdapter(wallpaperAdapter);
        wallpaperList.setHasFixedSize(true);
        // Nested scrolling is off so scrolling this list does not drive the app bar collapse.
        wallpaperList.setNestedScrollingEnabled(false);
        wallpaperList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if ((newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_IDLE)
                        && wallpaperItems != null && wallpaperItems.size() > 0) {
                    // Loads the next page when fewer than three items remain ahead, e.g. 20 items
                    // and last visible 18 gives 21 > 20, while last visible 17 gives 20 and does
                    // not.
                    int totalItemCount = lastVisibleItem + 3;
                    if (totalItemCount > wallpaperItems.size() && hasMoreData) {
                        if (isLoading) {
                            return;
                        }
                        // Cleared before requesting so repeated scroll states trigger at most one
                        // request until the response sets it again.
                        hasMoreData = false;
                        // The loading footer is shown at most once per 500 ms window; the request
                        // itself is still made.
                        if (canLoadMore) {
                            canLoadMore = false;
                            wallpaperAdapter.showLoading();
                            HandlerHolder.mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    canLoadMore = true;
                                }
                            }, 500L);
                        }
                        requestMoreWallpapers();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }
}
