/*
 * Shows a user's profile page: a header with portrait, name, signature and follow, fan and like
 * counters over a background image, above a pager of collection lists. The image stretches when
 * the page is pulled down and the header fades as the app bar collapses. initViews sizes the views
 * and picks the own-profile or other-user layout in updateViewsForMode. onResume then builds the
 * pages in setupTabs and fetches the profile with loadUserInfo, whose result lands in authorInfo
 * and is drawn by refreshUiFromInfo and bindAuthorUi. authorInfo, isSelf and userId are shared by
 * the click handlers, network callbacks and event handlers, many of which patch counters and
 * button state locally instead of reloading. A failed fetch falls back to loadAuthorInfo, which
 * reuses the JSON that cacheAuthorInfo stored in preferences.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.reflect.TypeToken;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.base.BaseFragment;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventBlockResult;
import com.gartelin.pictorial.ninetwo.events.EventChangeAccountBg;
import com.gartelin.pictorial.ninetwo.events.EventCollectChange;
import com.gartelin.pictorial.ninetwo.events.EventDeleteImg;
import com.gartelin.pictorial.ninetwo.events.EventEditUserInfo;
import com.gartelin.pictorial.ninetwo.events.EventFollowUserChange;
import com.gartelin.pictorial.ninetwo.events.EventLoginSuccess;
import com.gartelin.pictorial.ninetwo.events.EventLogoutSuccess;
import com.gartelin.pictorial.ninetwo.events.EventRefreshMsgsComplete;
import com.gartelin.pictorial.ninetwo.events.EventRefreshRedPoint;
import com.gartelin.pictorial.ninetwo.events.EventShowTip;
import com.gartelin.pictorial.ninetwo.events.EventSkipToUserCenter;
import com.gartelin.pictorial.ninetwo.events.EventUploadImgSuccess;
import com.gartelin.pictorial.ninetwo.events.EventUserType2NoId;
import com.gartelin.pictorial.ninetwo.haokanugc.account.AccountBgActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.account.AtPersonKeyWordBean;
import com.gartelin.pictorial.ninetwo.haokanugc.account.MyFansActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.account.MyFollowersActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.account.UserInfoEditActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Authorinfo;
import com.gartelin.pictorial.ninetwo.haokanugc.cloud.group.CollectionCreateActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginHelper;
import com.gartelin.pictorial.ninetwo.haokanugc.pirvateletter.PrivateLetterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.report.JubaoActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.setting.SettingActivity;
import com.gartelin.pictorial.ninetwo.http.models.BlackListBaseApi;
import com.gartelin.pictorial.ninetwo.http.models.PersonCenterModel;
import com.gartelin.pictorial.ninetwo.http.models.UserFollowModel;
import com.gartelin.pictorial.ninetwo.http.models.UserInfoEditModel;
import com.gartelin.pictorial.ninetwo.views.AutoLineTextView;
import com.gartelin.pictorial.ninetwo.views.CV_HkSwipeRefreshLayout;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;
import com.hk.ugc.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is the click listener for most header views, and their ids are dispatched in
 * onQuickClickIgnored. It is also handed to each page fragment through setScrollTopButton.
 */
public class AccountFragment extends BaseFragment implements AccountPageCallback {
    /**
     * Starts true and is recomputed by updateViewsForMode. Nearly every handler branches on it:
     * the own profile gets settings, editing and background upload, while another user's profile
     * gets follow, block, report and message actions.
     */
    public boolean isSelf = true;
    public RelativeLayout titleLayout;
    public View contentLayout;
    public ImageView moreButton;
    public ImageView backButton;
    public TextView selfNameView;
    public TextView othersNameView;
    public CV_HkSwipeRefreshLayout refreshLayout;
    public AppBarLayout appBar;
    public WorkListFragment workFragment;
    public PersonalCollectionFragment collectionFragment;
    public JoinedListFragment joinedFragment;
    public SubscribedListFragment subscribedFragment;
    public RelativeLayout topRelativeLayout;
    public View bgImageArea;
    public RelativeLayout userInfoLayout;
    public ImageView portraitView;
    public View signUpView;
    public View attentionView;
    public View fansView;
    public TextView followCountView;
    public TextView fansCountView;
    public TextView likeCountView;
    public View selfButtons;
    public View editInfoView;
    public View loginButtonLayout;
    public View othersButtons;
    public TextView followButton;
    public View sendSmsView;
    public TextView authenDescView;
    public AutoLineTextView descTextView;
    public ViewPager2 tabViewPager;
    public ConstraintLayout loginTipLayout;
    public View userCollectionControl;
    public RelativeLayout gotoLoginLayout;
    public TextView loginTipText;
    public View loginContainer;
    public RelativeLayout closeTipLayout;
    public CustomDialog mCustomDialog;
    public LoadingDialog loadingDialog;
    public PopupWindow chooseTypePopup;
    public TextView collectionNameView;
    public ImageView chooseArrowView;
    public View chooseContainer;
    public TextView myCollectionTitle;
    public TextView allCollectionTab;
    public TextView myCreateTab;
    public TextView joinedTab;
    public TextView subscribeTab;
    
    /**
     * Height of the header block as a fraction of screen width. On a 1080 px screen it gives 383
     * px, which initViews splits into the app bar's top padding and the background tap area.
     */
    public static final float TOP_AREA_RATIO = 0.35466668f;
    /**
     * Resting height of the background image as a fraction of screen width: 432 px on a 1080 px
     * wide screen. applyHeaderOffsetPx adds the pull distance to this base.
     */
    public static final float HEADER_HEIGHT_RATIO = 0.40f;
    /**
     * Upper bound of the pull-down stretch in dp. applyHeaderOffsetPx multiplies it by the display
     * density, so at density 3 any drag longer than 300 px is clamped to 300.
     */
    public static final int MAX_HEADER_OFFSET_DP = 100;
    /**
     * Duration of the spring-back animation that animateHeaderOffset runs from the released
     * stretch back to zero.
     */
    public static final int ANIM_DURATION_MS = 300;
    
    /**
     * Pager positions. They match the order in which setupTabs adds fragments to tabFragments, and
     * both selectTab and updateCollectionTitle rely on that order.
     */
    public static final int TAB_ALL = 0;
    public static final int TAB_CREATED = 1;
    public static final int TAB_SUBSCRIBED = 2;
    
    public String userId;
    /**
     * Set when a follow request begins. A failed or empty response clears it, and so does
     * onFollowChange when the follow event arrives. While it is set, taps on the follow button are
     * ignored.
     */
    public boolean followPending = false;
    /**
     * Index into tabFragments. The pager's onPageSelected callback keeps it current, and setupTabs
     * resets it to TAB_ALL.
     */
    public int currentTab;
    public View topLayout;
    public ImageView topBgImage;
    /**
     * Chat count from the last red-point event seen while the dot was hidden. A later event with a
     * larger chat count shows the dot again.
     */
    public int chatRedPointCount;
    /**
     * Only matters on the own profile: when true, updateViewsForMode shows a back button and the
     * other-user title instead of the settings button and the own title.
     */
    public boolean collapsedMode = false;
    /**
     * Tracks the last status bar style applied by setStatusBarColor. It is the inverse of the dark
     * flag passed there, and updateHeaderAlpha checks it so it switches the style only once per
     * crossing of the threshold.
     */
    public boolean statusBarLight = true;
    public View bgTopView;
    public View blackMaskView;
    public View whiteMaskView;
    public View msgDotView;
    /**
     * True while the collapse fraction is below 0.3. openAccountBg opens the background editor
     * only in that state, so taps on the header while it is mostly collapsed do nothing.
     */
    public boolean topBarTransparent = true;
    /**
     * Last profile received from the server or cache. It may be null until the first load, so many
     * handlers check it first, and refreshUiFromInfo replaces null with an empty instance.
     */
    public ResponseBody_Authorinfo authorInfo;
    public View bigPortraitView;
    /**
     * The title view that bindAuthorUi writes the name into. updateViewsForMode points it at
     * selfNameView or othersNameView.
     */
    public TextView nameTextView;
    public View accountLine;
    /**
     * Y position where the current pull gesture started, or -1 when no pull is in progress. The
     * touch listener captures it on the first move and resets it on release.
     */
    public float headerOffset = -1;
    /**
     * Together with pageVisible, this decides in updateRefreshState whether pull-to-refresh, and
     * with it the header stretch, is enabled.
     */
    public boolean appBarExpanded = true;
    public boolean pageVisible = true;
    /**
     * Set when a signature is bound in its folded form. The first tap on the description then
     * rebinds the full text with mentions and clears the flag.
     */
    public boolean descTipPending;
    /**
     * Prevents animateHeaderOffset from starting a second spring-back while one is running. It is
     * cleared in the animator's end callback.
     */
    public boolean headerAnimating = false;
    /**
     * Makes setupTabs run once per view. onDestroyView clears it so that a recreated view builds
     * fresh pages and a fresh adapter.
     */
    public boolean pagesCreated = false;
    public BlackListBaseApi blackListApi;
    /**
     * True between onBegin and any outcome of a block or unblock request. blockUserRequest returns
     * early while it is set.
     */
    public boolean blacklistPending;
    public UserFollowModel followModel;
    /**
     * Pages shown in the pager, in TAB_ALL, TAB_CREATED, TAB_SUBSCRIBED order. The adapter reads
     * it directly for its item count and for the fragments it creates.
     */
    public final ArrayList<BaseCollectionFragment> tabFragments = new ArrayList<>();
    /**
     * Set when a profile request begins and cleared when it finishes. refreshCurrentTab skips
     * starting another profile load while it is set.
     */
    public boolean loading;
    
    @Override
    public int getLayoutId() {
        return R.layout.fragment_accout;
    }
    
    /**
     * Returns null when the fragment is detached or the host is not a Base92Activity, so callers
     * that reach its methods must tolerate null.
     */
    public Base92Activity getPageActivity() {
        if (getActivity() != null && getActivity() instanceof Base92Activity) {
            return (Base92Activity) getActivity();
        }
        return null;
    }
    
    @Override
    public void initViews(View rootView) {
        registerEventBus();
        // The target profile comes from the "userId" argument. When that argument is empty and the
        // current user is a guest, the guest's own uid is used instead.
        BaseBundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("userId");
            if(TextUtils.isEmpty(userId)) {
                UserInfo userInfo = UserInfo.getInstance();
                if(userInfo.isGuest) {
                    userId = userInfo.uid;
                }
            }
        }
        // Paired with the unregister call in onDestroy.
        BlockListManager.getInstance().register(this);
        contentLayout = rootView.findViewById(R.id.constraintlayout);
        topBgImage = rootView.findViewById(R.id.img_person_topbg);
        ViewGroup.LayoutParams bgParams = topBgImage.getLayoutParams();
        // Gives the background image its resting height (screen width × 0.40) before any pull
        // stretches it.
        bgParams.height = (int) (AppState.screenWidth * HEADER_HEIGHT_RATIO);
        topBgImage.setLayoutParams(bgParams);
        blackMaskView = rootView.findViewById(R.id.view_mask_black);
        whiteMaskView = rootView.findViewById(R.id.view_mask_white);
        topLayout = rootView.findViewById(R.id.ll_top);
        bgTopView = rootView.findViewById(R.id.view_bg_top);
        titleLayout = rootView.findViewById(R.id.rl_title);
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        // Pushes the title bar below the status bar, because the page draws under a transparent
        // status bar.
        titleParams.topMargin = StatusBarUtils.getStatusBarHeight(attachedContext);
        titleLayout.setLayoutParams(titleParams);
        moreButton = rootView.findViewById(R.id.img_person_more);
        msgDotView = rootView.findViewById(R.id.dot_person_msg);
        selfNameView = rootView.findViewById(R.id.tv_nickname_self);
        backButton = rootView.findViewById(R.id.img_person_back);
        othersNameView = rootView.findViewById(R.id.tv_nickname_others);
        refreshLayout = rootView.findViewById(R.id.swiperefresh_container);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light
        );
        appBar = rootView.findViewById(R.id.appbar_container);
        // The app bar is padded by the status bar plus the 48 dp title bar, and the tap area below
        // gets the remaining header height. For example, with a 1080 px width, a 72 px status bar
        // and density 3: padding 72 + 144 = 216, area 383 − 72 − 144 = 167, which together make
        // 383.
        int appBarPadding = StatusBarUtils.getStatusBarHeight(attachedContext) + DimenUtil.getPixels(attachedContext, R.dimen.dp_48);
        appBar.setPaddingRelative(0, appBarPadding, 0, 0);
        topRelativeLayout = rootView.findViewById(R.id.rl_top);
        bgImageArea = rootView.findViewById(R.id.view_bg_img_area);
        RelativeLayout.LayoutParams bgAreaParams = (RelativeLayout.LayoutParams) bgImageArea.getLayoutParams();
        int areaHeight = (int) (AppState.screenWidth * TOP_AREA_RATIO) - StatusBarUtils.getStatusBarHeight(attachedContext) - DimenUtil.getPixels(attachedContext, R.dimen.dp_48);
        bgAreaParams.height = areaHeight;
        bgImageArea.setLayoutParams(bgAreaParams);
        userInfoLayout = rootView.findViewById(R.id.rl_user_info);
        portraitView = rootView.findViewById(R.id.iv_portrait);
        attentionView = rootView.findViewById(R.id.attentionPaid);
        fansView = rootView.findViewById(R.id.mTvFans);
        followCountView = rootView.findViewById(R.id.tv_follow_num);
        fansCountView = rootView.findViewById(R.id.tv_fans_num);
        likeCountView = rootView.findViewById(R.id.tv_zan_num);
        selfButtons = rootView.findViewById(R.id.ll_buttons_self);
        editInfoView = rootView.findViewById(R.id.tv_editinfo);
        loginButtonLayout = rootView.findViewById(R.id.rl_login);
        othersButtons = rootView.findViewById(R.id.ll_buttons_others);
        followButton = rootView.findViewById(R.id.tv_follow);
        sendSmsView = rootView.findViewById(R.id.rl_send_sms);
        authenDescView = rootView.findViewById(R.id.tv_authen_desc);
        descTextView = rootView.findViewById(R.id.tv_desc);
        // In right-to-left layouts the description wraps its content and gets 10 px of right
        // padding instead of using its layout width.
        if (ResourceUtils.isRtlLayout()) {
            RelativeLayout.LayoutParams descParams = (RelativeLayout.LayoutParams) descTextView.getLayoutParams();
            descParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            descTextView.setPadding(0, 0, 10, 0);
            descTextView.setLayoutParams(descParams);
        }
        tabViewPager = rootView.findViewById(R.id.viewpager);
        loginTipLayout = rootView.findViewById(R.id.cons_tip_login);
        DeviceCompat devicecompat = new DeviceCompat(getPageActivity());
        // Lifts the login tip above the navigation bar by using the bar's height as the bottom
        // margin.
        ViewGroup.MarginLayoutParams mp = (ConstraintLayout.LayoutParams) loginTipLayout.getLayoutParams();
        int bottom = devicecompat.getNavigationBarHeight(attachedContext);
        mp.bottomMargin = bottom;
        loginTipLayout.setLayoutParams(mp);
        gotoLoginLayout = rootView.findViewById(R.id.rl_goto_login);
        loginTipText = rootView.findViewById(R.id.tv_tip_login);
        closeTipLayout = rootView.findViewById(R.id.rl_close_tip_login);
        loginContainer = rootView.findViewById(R.id.cons_login);
        signUpView = rootView.findViewById(R.id.mTvSignUp);
        accountLine = rootView.findViewById(R.id.account_line);
        rootView.findViewById(R.id.iv_collection_create).setOnClickListener(this);
        chooseArrowView = rootView.findViewById(R.id.iv_arrow_down);
        collectionNameView = rootView.findViewById(R.id.collection_name_chose);
        chooseContainer = rootView.findViewById(R.id.choose_type_container);
        userCollectionControl = rootView.findViewById(R.id.user_collection_control);
        myCollectionTitle = rootView.findViewById(R.id.my_collection);
        collectionNameView.setOnClickListener(this);
        chooseArrowView.setOnClickListener(this);
        
        // Must run after the views above are bound, because it toggles their visibility. userId
        // must also be non-null by now unless the host is PictorialSlideActivity, since only that
        // check short-circuits the equals call.
        updateViewsForMode();
    }
    
    @SuppressLint("UseCompatLoadingForDrawables")
    public final void updateViewsForMode() {
        // The page counts as the own profile whenever it is hosted in PictorialSlideActivity, or
        // when the shown userId matches the logged-in uid.
        isSelf = getHostActivity() instanceof PictorialSlideActivity || userId.equals(UserInfo.getInstance().uid);
        if (isSelf) {
            // Inside PictorialSlideActivity the content gets a 50 dp bottom margin.
            if (getHostActivity() instanceof PictorialSlideActivity){ 
                FrameLayout.LayoutParams mp = (FrameLayout.LayoutParams)contentLayout.getLayoutParams();
                mp.bottomMargin = DimenUtil.getPixels(attachedContext, R.dimen.dp_50); 
                contentLayout.setLayoutParams(mp);  
            }
            // collapsedMode must be set through setCollapsedMode before this runs. Its own-profile
            // layout swaps the settings button and own title for a back button and the other-user
            // title, while keeping the self buttons.
            if (collapsedMode) {
                nameTextView = othersNameView;
                moreButton.setVisibility(View.GONE);
                selfNameView.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                othersNameView.setVisibility(View.VISIBLE);
                selfButtons.setVisibility(View.VISIBLE);
                othersButtons.setVisibility(View.GONE);
            } else {
                nameTextView = selfNameView;
                moreButton.setVisibility(View.VISIBLE);
                moreButton.setImageDrawable(getResources().getDrawable(R.drawable.setting_self));
                selfNameView.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                othersNameView.setVisibility(View.GONE);
                selfButtons.setVisibility(View.VISIBLE);
                othersButtons.setVisibility(View.GONE);
            }
            myCollectionTitle.setText(ResourceUtils.getString("wallpaperSettingTitle", R.string.wallpaperSettingTitle));
            sendSmsView.setVisibility(View.GONE);
        } else {
            // Another user's profile: back button, the "more" menu icon, no message dot, follow
            // and message buttons, and the other-user section title.
            nameTextView = othersNameView;
            moreButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_detail_more_white));
            msgDotView.setVisibility(View.GONE);
            selfNameView.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            othersNameView.setVisibility(View.VISIBLE);
            selfButtons.setVisibility(View.GONE);
            othersButtons.setVisibility(View.VISIBLE);
            myCollectionTitle.setText(ResourceUtils.getString("taOnLineWallpaper", R.string.taOnLineWallpaper));
            sendSmsView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Only stores the flag. It takes effect the next time updateViewsForMode runs, so call it
     * before initViews or before a login event.
     */
    public void setCollapsedMode(boolean collapsedMode) {
        this.collapsedMode = collapsedMode;
    }
    
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initListeners() {
        topLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        selfNameView.setOnClickListener(this);
        bgImageArea.setOnClickListener(this);
        // Pull-to-refresh reloads the profile and the visible page through refreshCurrentTab.
        refreshLayout.setOnRefreshListener(this::refreshCurrentTab);
        // Stretch the header while pulling down, spring it back on release
        refreshLayout.setOnTouchListener(new View.OnTouchListener() {
            // Kept across events so that the release branch knows how far the header was
            // stretched.
            private float dragDistance;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (refreshLayout.isEnabled()) {
                            // isEnabled also reflects updateRefreshState, so the header stretches
                            // only while the app bar is fully expanded and the page is visible.
                            if (headerOffset < 0) {
                                headerOffset = event.getY();
                            }
                            // Distance from the first move position. For example, a pull that
                            // starts at y = 400 and reaches y = 520 stretches the header by 120
                            // px. Upward drags give a negative distance and are ignored.
                            dragDistance = event.getY() - headerOffset;
                            if (dragDistance > 0) {
                                applyHeaderOffsetPx((int) dragDistance);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Releasing clears the start position and springs back from the last
                        // stretch: 120 px animates to 0 in 300 ms.
                        headerOffset = -1;
                        animateHeaderOffset((int) dragDistance);
                        dragDistance = 0;
                        break;
                }
                // Returning false leaves the gesture to the refresh layout, so the spinner still
                // works alongside the stretch.
                return false;
            }
        });
        appBar.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onExpanded() {
            }
            
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarState state, int verticalOffset) {
                // Any negative offset means the bar has started collapsing, which disables
                // pull-to-refresh through updateRefreshState.
                appBarExpanded = verticalOffset >= 0;
                // Collapse fraction from 0 to 1. An offset of −150 with a scroll range of 300
                // gives 0.5, which drives the header fade and text colour.
                float percentage = Math.abs(Float.valueOf(verticalOffset)) / appBarLayout.getTotalScrollRange();
                updateHeaderAlpha(percentage);
                updateRefreshState();
                switch (state) {
                    // A fully expanded bar stops any running refresh spinner, and the divider line
                    // shows only when the bar is fully collapsed.
                    case EXPANDED:
                        refreshLayout.setRefreshing(false);
                        accountLine.setVisibility(View.GONE);
                        break;
                    case COLLAPSED:
                        accountLine.setVisibility(View.VISIBLE);
                        break;
                    case IDLE:
                        accountLine.setVisibility(View.GONE);
                        break;
                }
            }
        });
        portraitView.setOnClickListener(this);
        attentionView.setOnClickListener(this);
        fansView.setOnClickListener(this);
        followCountView.setOnClickListener(this);
        fansCountView.setOnClickListener(this);
        editInfoView.setOnClickListener(this);
        loginButtonLayout.setOnClickListener(this);
        sendSmsView.setOnClickListener(this);
        descTextView.setOnClickListener(this);
        followButton.setOnClickListener(this);
        tabViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageScrollStateChanged(int state) {}
            @Override
            public void onPageSelected(int position) {
                // Keeps currentTab in step with the pager, including page changes made by
                // selectTab, and updates the dropdown label to match.
                currentTab = position;
                updateCollectionTitle();
            }
        });
        gotoLoginLayout.setOnClickListener(this);
        closeTipLayout.setOnClickListener(this);
        signUpView.setOnClickListener(this);
    }
    
    @Override
    public boolean isSwipeBackEnabled() {
        // Closes the enlarged portrait as a side effect. The result is true only when an overlay
        // was actually closed.
        return dismissPopup();
    }
    
    @Override
    public void onPageShown() {
        // Visibility is combined with the app bar state, so a hidden page never accepts
        // pull-to-refresh.
        pageVisible = true;
        updateRefreshState();
    }
    
    @Override
    public void onPageHidden() {
        pageVisible = false;
        updateRefreshState();
    }
    
    @Override
    public void onReselect() {
        super.onReselect();
        // Forwards the reselect to the visible page. currentTab must be a valid index once pages
        // exist.
        if (tabFragments.size() > 0) {
            tabFragments.get(currentTab).onReselect();
        }
    }
    
    public final void updateRefreshState() {
        // Both conditions are required: the bar must be fully expanded and the page must be shown.
        refreshLayout.setEnabled(appBarExpanded && pageVisible);
    }
    
    public final boolean dismissPopup() {
        // Fades out and hides the enlarged portrait when it is showing, and reports whether it did
        // so.
        if (bigPortraitView != null && getHostActivity() != null && bigPortraitView.getVisibility() == View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(getHostActivity(), R.anim.activity_fade_out);
            bigPortraitView.startAnimation(anim);
            bigPortraitView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }
    
    /**
     * Caps the stretch at MAX_HEADER_OFFSET_DP converted to pixels. The background grows taller
     * by the offset and wider by the same amount on each side through negative margins, and the
     * top block moves down by it. On a 1080 px screen an offset of 50 gives a 482 px tall image
     * with -50 px start and end margins. An offset of 0 restores the resting size set in
     * initViews.
     */
    public final void applyHeaderOffsetPx(int offsetPx) {
        // At density 2.75 the cap is 275 px, so a 400 px drag is applied as 275.
        int maxOffsetPx = (int) (MAX_HEADER_OFFSET_DP * attachedContext.getResources().getDisplayMetrics().density);
        offsetPx = Math.min(offsetPx, maxOffsetPx);
        ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) topBgImage.getLayoutParams();
        constraintParams.height = (int) (offsetPx + AppState.screenWidth * HEADER_HEIGHT_RATIO);
        constraintParams.setMarginStart(-offsetPx);
        constraintParams.setMarginEnd(-offsetPx);
        topBgImage.setLayoutParams(constraintParams);
        // Shifting the top block down by the same offset keeps the profile info below the
        // stretched image.
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) topRelativeLayout.getLayoutParams();
        layoutParams.topMargin = offsetPx;
        topRelativeLayout.setLayoutParams(layoutParams);
    }
    
    public final void setupTabs() {
        // Repeat calls from onResume and onLogin are ignored until onDestroyView clears the flag.
        if (pagesCreated) return;
        pagesCreated = true;
        tabFragments.clear();
        
        // All four page fragments share one arguments bundle holding the shown user id and the
        // reporting page name.
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("pageName", getPageName());
        
        workFragment = new WorkListFragment();
        workFragment.setArguments(bundle);
        
        collectionFragment = new PersonalCollectionFragment();
        collectionFragment.setArguments(bundle);
        
        joinedFragment = new JoinedListFragment();
        joinedFragment.setArguments(bundle);
        
        subscribedFragment = new SubscribedListFragment();
        subscribedFragment.setArguments(bundle);
        
        workFragment.setScrollTopButton(this);
        collectionFragment.setScrollTopButton(this);
        joinedFragment.setScrollTopButton(this);
        subscribedFragment.setScrollTopButton(this);
        
        // Only three fragments go into the pager, matching the three tab constants. The
        // joined-list fragment is still configured, and propagateUserId updates it.
        tabFragments.add(workFragment);
        tabFragments.add(collectionFragment);
        tabFragments.add(subscribedFragment);
        
        // pagesCreated is already true at this point, so a detached call here does not retry until
        // the view is recreated.
        if (getActivity() == null) return;
        FragmentStateAdapter adapter = new FragmentStateAdapter(requireActivity()) {
            @Override public int getItemCount() { return tabFragments.size(); }
            @Override @NonNull public Fragment createFragment(int position) { return tabFragments.get(position); }
        };
        // Keeping every page alive avoids reloading lists when the dropdown switches pages.
        tabViewPager.setOffscreenPageLimit(tabFragments.size());
        tabViewPager.setAdapter(adapter);
        // Swiping is turned off, so pages change only through selectTab from the dropdown popup.
        tabViewPager.setUserInputEnabled(false);
        currentTab = TAB_ALL;
        tabViewPager.setCurrentItem(TAB_ALL);
        
        // The collection dropdown and create controls appear only on the own profile.
        if (isSelf) {
            userCollectionControl.setVisibility(View.VISIBLE);
        } else {
            userCollectionControl.setVisibility(View.GONE);
        }
        updateCollectionTitle();
    }
    
    public final void updateCollectionTitle() {
        // Maps the current page to its dropdown label. Any index outside the three tab constants
        // leaves the label unchanged.
        switch (currentTab) {
            case TAB_ALL:
                if (collectionNameView != null) collectionNameView.setText(ResourceUtils.getString("allCollection", R.string.allCollection));
                break;
            case TAB_CREATED:
                if (collectionNameView != null) collectionNameView.setText(ResourceUtils.getString("myCollection", R.string.myCollection));
                break;
            case TAB_SUBSCRIBED:
                if (collectionNameView != null) collectionNameView.setText(ResourceUtils.getString("mySubcribeCollection", R.string.mySubcribeCollection));
                break;
        }
    }
    
    private void refreshCurrentTab() {
        // The profile reload is skipped while a previous load is still in flight, but the visible
        // page is refreshed either way when the index is valid.
        if (!loading) {
            loadUserInfo(userId, false);
        }
        if (tabFragments.size() > currentTab) {
            BaseCollectionFragment fragment = tabFragments.get(currentTab);
            fragment.refreshIfNotLoading();
        }
    }
    
    @Override
    public void initData() {
        // Makes link and mention spans in the signature clickable.
        descTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
    @SuppressLint("CheckResult")
    public final void bindAuthorUi(String name, String sign, List<AtPersonKeyWordBean> extras, String headerUrl, String bgUrl) {
        // Right-to-left layouts pass the name through EmojiHelper before display, while
        // left-to-right layouts show it as is.
        if (nameTextView != null) {
            if (ResourceUtils.isRtlLayout()) {
                nameTextView.setText(EmojiHelper.getInstance().convert(name));
            } else {
                nameTextView.setText(name);
            }
        }
        if (getHostActivity() == null) return;
        // An empty signature hides the description. Otherwise a foldable version is bound, and
        // descTipPending lets the first tap expand it.
        if (TextUtils.isEmpty(sign)) {
            descTextView.setVisibility(View.GONE);
        } else {
            descTextView.setVisibility(View.VISIBLE);
            MentionSpanHelper.setFoldableText(getHostActivity(), descTextView, null, null, sign, extras, true);
            descTipPending = true;
        }
        RequestOptions options = new RequestOptions();
        options.transform(new PortraitTransformation(getHostActivity())).placeholder(R.drawable.ic_defaultportrait);
        // Falls back to the application context when the activity is gone, so Glide is not started
        // against a destroyed activity.
        final Context ctx = getHostActivity() != null && !getHostActivity().isDestroyed() ? getHostActivity() : AppContextHolder.getContext();
        // An empty header URL loads the default portrait drawable with the same circular
        // transformation and no disk caching.
        if (TextUtils.isEmpty(headerUrl)) {
            Glide.with(ctx)
                    .load(R.drawable.ic_defaultportrait).apply(options)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(portraitView);
        } else {
            Glide.with(ctx)
                    .load(headerUrl)
                    .apply(options).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate().into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // The decoded drawable is set on the portrait through the main-thread
                            // handler.
                            HandlerHolder.mainHandler.post(() -> portraitView.setImageDrawable(resource));
                        }
                    });
        }
        // The background is loaded with disk caching disabled.
        Glide.with(ctx).load(bgUrl).diskCacheStrategy(DiskCacheStrategy.NONE).into(topBgImage);
    }
    
    public final void applyUserInfo(UserInfo uim) {
        // Only applies on the own profile. It parses the mention list from the stored JSON,
        // redraws the header from the local user record, and copies the same values into
        // authorInfo so later taps use them.
        if (isSelf) {
            List<AtPersonKeyWordBean> list = null;
            if (!TextUtils.isEmpty(uim.userDescExtra)) {
                list = JsonUtil.fromJsonType(uim.userDescExtra, new TypeToken<List<AtPersonKeyWordBean>>() {}.getType());
            }
            bindAuthorUi(uim.nickname, uim.userDesc, list, uim.headUrl, uim.bgImage);
            if (authorInfo != null) {
                authorInfo.bgImage = uim.bgImage;
                authorInfo.authorUrl = uim.headUrl;
                authorInfo.authorSign = uim.userDesc;
                authorInfo.authorName = uim.nickname;
                authorInfo.signExtra = list;
            }
        }
    }
    
    public final void propagateUserId(String uid) {
        // Pushes the resolved uid into all four page fragments, including the one that is not in
        // the pager. Null fragments are skipped when the pages are not built yet.
        if (workFragment != null) {
            workFragment.setUserId(uid);
        }
        if (collectionFragment != null) {
            collectionFragment.setUserId(uid);
        }
        if (joinedFragment != null) {
            joinedFragment.setUserId(uid);
        }
        if (subscribedFragment != null) {
            subscribedFragment.setUserId(uid);
        }
    }
    
    @Subscribe
    public void skipToUserCenter(EventSkipToUserCenter event) {
        if (event != null) {
            int type = event.getType();
            if (type == AppState.userCenterType) {
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeAccountBg(EventChangeAccountBg event) {
        // Only the own profile uploads a new background, and an event without a URI is dropped.
        if (isSelf) {
            Uri uri = event.getUri();
            if (uri == null) return;
            uploadBackground(uri);
        }
    }
    
    public final void uploadBackground(Uri uri) {
        // Resolves the picked URI to a file path on the calling thread before the upload starts.
        String path = UriPathUtil.getPath(getPageActivity(), uri);
        File nf = new File(path);
        // The remote file is named after the file's MD5. When that is empty, the current time in
        // milliseconds is used, and ".png" is appended either way.
        String fileName = Md5Utils.getFileMd5(nf);
        if (TextUtils.isEmpty(fileName)) {
            fileName = "" + System.currentTimeMillis();
        }
        String objectKey = CacheManager.getInstance().buildObjectKey(fileName + ".png");
        showLoadingDialog();
        AtomicBoolean failed = new AtomicBoolean(false);
        TaskScheduler.TaskHandle task = ThreadPoolManager.getInstance().createTask();
        // The upload runs as a pool task while the loading dialog stays up until a success or
        // failure handler dismisses it.
        task.schedule(() -> uploadImage(objectKey, path, failed, task));
    }
    
    private void uploadImage(String objectKey, String path, AtomicBoolean failed, final TaskScheduler.TaskHandle task) {
        try {
            // The public URL is built before uploading so that the success handler can store it as
            // the new background.
            String fullUrl = CacheManager.getInstance().getBaseUrl() + objectKey;
            CacheManager.getInstance().upload(path, objectKey, false, new OssUploadCallback() {
                @Override
                public void onSuccess(String objectKey, int progress) {
                    // Upload callbacks are moved onto the main thread, since their handlers touch
                    // dialogs and views.
                    HandlerHolder.mainHandler.post(() -> onUploadSuccess(fullUrl));
                }
                
                @Override
                public void onFailure(String s, int state, OssUploadResult result) {
                    HandlerHolder.mainHandler.post(() -> onUploadFailed(failed));
                }
                
                @Override
                public void onProgress(long l, long l1) {
                }
            });
        } catch (Exception e) {
            // A thrown exception is treated like a failure callback: logged and reported on the
            // main thread.
            Logger3.log("OssManager", "error:" + e.getMessage());
            HandlerHolder.mainHandler.post(() -> onUploadFailed(failed));
            e.printStackTrace();
        }
        // The task handle is disposed once the upload call has returned or thrown.
        task.dispose();
    }
    
    private void onUploadSuccess(String picUrl) {
        // Saves the new background URL to the profile first, then closes the upload dialog.
        updateUserInfo(picUrl);
        dismissLoading();
    }
    
    private void onUploadFailed(AtomicBoolean failed) {
        dismissLoading();
        // The failure toast appears only while the shared flag is false.
        if (!failed.get()) {
            ToastUtil.show(getHostActivity(), ResourceUtils.getString("uploadFailWeb", R.string.uploadFailWeb));
        }
    }
    
    public final void updateUserInfo(final String picUrl) {
        // Resends the whole current profile from the local user record, with only the background
        // URL changed, because editUserInfo takes every field at once.
        UserInfo um = UserInfo.getInstance();
        ArrayList<AtPersonKeyWordBean> atPersonKeyWordBeans = null;
        if (!TextUtils.isEmpty(um.userDescExtra)) {
            atPersonKeyWordBeans = (ArrayList<AtPersonKeyWordBean>) JsonUtil.fromJsonType(um.userDescExtra, new TypeToken<List<AtPersonKeyWordBean>>() {}.getType());
        }
        UserInfoEditModel.editUserInfo(getPageActivity(), um.nickname, um.userSex, um.userRegion, um.userDesc, atPersonKeyWordBeans, um.headUrl, picUrl, um.validateFlag, new DataCallback<ResponseBody_Authorinfo>() {
            @Override
            public void onBegin() {
                showLoadingWithCallback();
            }
            
            @Override
            public void onDataSucess(ResponseBody_Authorinfo info) {
                // After the server accepts the change, the URL is stored locally and the profile
                // is reloaded so that the header shows the new image.
                resetPrompt();
                UserInfo um = UserInfo.getInstance();
                um.setBgImage(getHostActivity(), picUrl);
                loadUserInfo(um.uid, false);
                ToastUtil.show(getHostActivity(), getResources().getString(R.string.successful));
            }
            
            @Override
            public void onDataEmpty() {
                resetPrompt();
            }
            
            @Override
            public void onDataFailed(String errerMsg) {
                resetPrompt();
                ToastUtil.show(getHostActivity(), errerMsg);
            }
            
            @Override
            public void onNetError() {
                resetPrompt();
                ToastUtil.showNetError(getHostActivity());
            }
        });
    }
    
    public void refreshAuthorInfo() {
        // A lighter refresh used after blocking. It updates only the follow button and the three
        // counters, and it does nothing without a user id or a host.
        if (TextUtils.isEmpty(userId)) return;
        if (getHostActivity() == null) return;
        PersonCenterModel.getUserInfo(getHostActivity(), userId, new DataCallback<ResponseBody_Authorinfo>() {
            
            @Override
            public void onBegin() {
            }
            
            @Override
            public void onDataSucess(ResponseBody_Authorinfo info) {
                if (getHostActivity().isDestroyed()) return;
                authorInfo = info;
                // A null body becomes an empty profile, so the counters show the formatter's
                // output for default values.
                if (authorInfo == null) {
                    authorInfo = new ResponseBody_Authorinfo();
                }
                
                if (!isSelf) {
                    updateFollowButtonState(authorInfo.isFollow != 0);
                }
                if (followCountView != null) {
                    followCountView.setText(NumberFormatter.INSTANCE.format(authorInfo.followsCount, ""));
                }
                if (fansCountView != null) {
                    fansCountView.setText(NumberFormatter.INSTANCE.format(authorInfo.fansCount, ""));
                }
                if (likeCountView != null) {
                    likeCountView.setText(NumberFormatter.INSTANCE.format(authorInfo.likeImgCount, ""));
                }
            }
            
            @Override
            public void onDataEmpty() {
            }
            
            @Override
            public void onDataFailed(String errorMsg) {
            }
            
            @Override
            public void onNetError() {
            }
        });
    }
    
    public final void loadUserInfo(@NonNull String uid, final boolean isRefresh) {
        // With no uid or no host, the refresh spinner is stopped and no request is made.
        if (TextUtils.isEmpty(uid) || getHostActivity() == null) {
            refreshLayout.setRefreshing(false);
            return;
        }
        PersonCenterModel.getUserInfo(getHostActivity(), uid, new DataCallback<ResponseBody_Authorinfo>() {
            @Override
            public void onBegin() {
                // Marks a load in flight. refreshCurrentTab reads this flag to avoid issuing
                // duplicate requests.
                loading = true;
            }
            
            @Override
            public void onDataSucess(ResponseBody_Authorinfo info) {
                // A successful load hides the login prompt and restores the light status bar set
                // by userType2NoId.
                if (isViewsAppeared()) {
                    setStatusBarColor(false);
                }
                if (loginContainer.getVisibility() == View.VISIBLE) {
                    loginContainer.setVisibility(View.GONE);
                }
                refreshLayout.setRefreshing(false);
                if (getHostActivity().isDestroyed()) return;
                authorInfo = info;
                // Only the own profile inside PictorialSlideActivity caches the result as the
                // logged-in user, passes the uid to the pages and refreshes the login tip.
                if (isSelf) {
                    if (getHostActivity() instanceof PictorialSlideActivity) {
                        String uid = cacheAuthorInfo(authorInfo, isRefresh);
                        propagateUserId(uid);
                        refreshLoginTip();
                    }
                }
                refreshUiFromInfo();
                loading = false;
            }
            
            @Override
            public void onDataEmpty() {
                refreshLayout.setRefreshing(false);
                if (getHostActivity().isDestroyed()) return;
                loading = false;
                // Empty, failed and network-error responses all fall back to loadAuthorInfo, which
                // draws from local data.
                loadAuthorInfo();
            }
            
            @Override
            public void onDataFailed(String errorMsg) {
                refreshLayout.setRefreshing(false);
                if (getHostActivity().isDestroyed()) return;
                loading = false;
                loadAuthorInfo();
            }
            
            @Override
            public void onNetError() {
                refreshLayout.setRefreshing(false);
                if (getHostActivity().isDestroyed()) return;
                loading = false;
                loadAuthorInfo();
            }
        });
    }
    
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onQuickClickIgnored(View v) {
        super.onQuickClickIgnored(v);
        // Central handler for every view registered with this fragment as its click listener.
        switch (v.getId()) {
            case R.id.view_bg_img_area:
            case R.id.ll_top:
                openAccountBg();
                break;
            case R.id.img_person_back:
                // Back works for another user's profile, or for the own profile in collapsed mode.
                if ((!isSelf && getActivity() != null) || ((isSelf && collapsedMode) && getActivity() != null)) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.tv_follow_num:
            case R.id.attentionPaid:
                if (getHostActivity() == null) return;
                openFollowersList();
                break;
            case R.id.tv_fans_num:
            case R.id.mTvFans:
                if (getHostActivity() == null) return;
                openFansList();
                break;
            case R.id.collection_name_chose:
            case R.id.iv_arrow_down:
                showChooseTypePopup();
                break;
            case R.id.img_person_more:
                if (authorInfo == null) return;
                showMoreMenu();
                break;
            case R.id.mTvSignUp:
            case R.id.rl_goto_login:
                hideLoginTip();
                requireLogin();
                break;
            case R.id.rl_login:
                requireLogin();
                break;
            case R.id.rl_send_sms:
                openPrivateLetter();
                break;
            case R.id.rl_close_tip_login:
                hideLoginTip();
                break;
            case R.id.iv_collection_create:
                openCollectionCreate();
                break;
            case R.id.iv_portrait:
                if (authorInfo == null) return;
                showBigPortrait();
                break;
            case R.id.tv_editinfo:
                if (getHostActivity() == null) return;
                openEditProfile();
                break;
            case R.id.tv_follow:
                if (getHostActivity() == null) return;
                // A logged-out tap asks for login and replays the same tap afterwards through
                // clickFollowButton.
                if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                    LoginHelper.requireLogin(this::clickFollowButton);
                } else {
                    if (authorInfo == null) return;
                    if (isSelf) return;
                    // While the user is blocked, the button offers unblocking through the block
                    // dialog. A request already in flight makes the tap a no-op.
                    if (authorInfo.isPullblack == 1) {
                        showBlockDialog();
                        return;
                    } else if (followPending) {
                        return;
                    }
                    // Following asks for confirmation through the unfollow dialog, while
                    // not-following follows at once.
                    if (authorInfo.isFollow == 1) {
                        showFollowDialog();
                    } else {
                        followUser(true);
                    }
                }
                break;
            case R.id.tv_desc:
                if (authorInfo == null) return;
                if (getHostActivity() == null) return;
                // The first tap after binding replaces the folded signature with the full text and
                // its mentions. Later taps do nothing until bindAuthorUi sets the flag again.
                if (descTipPending) {
                    MentionSpanHelper.setTextWithMentions(AccountFragment.this.getHostActivity(), descTextView, null, null, authorInfo.authorSign, authorInfo.signExtra);
                    descTipPending = false;
                }
                break;
        }
    }
    
    public final void openFollowersList() {
        // A logged-out tap asks for login and replays it on attentionView. Logged in, it opens the
        // followers list for the shown author.
        if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
            LoginHelper.requireLogin(this::clickFollowersView);
        } else {
            if (authorInfo == null) return;
            Intent intent = new Intent(getHostActivity(), MyFollowersActivity.class);
            intent.putExtra(MyFollowersActivity.KEY_USER_ID, authorInfo.authorId);
            getHostActivity().startActivity(intent);
        }
    }
    
    /**
     * Re-dispatches a click on the follow counter so the normal path runs again once login
     * completes.
     */
    private void clickFollowersView() {
        onClick(attentionView);
    }
    
    public final void openFansList() {
        if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
            LoginHelper.requireLogin(this::clickFansView);
        } else {
            if (authorInfo == null) return;
            Intent mintent = new Intent(getHostActivity(), MyFansActivity.class);
            // The fans screen takes the author id under the "uid" extra, while the followers
            // screen uses its KEY_USER_ID constant.
            mintent.putExtra("uid", authorInfo.authorId);
            getHostActivity().startActivity(mintent);
        }
    }
    
    private void clickFansView() {
        onClick(fansView);
    }
    
    public final void openEditProfile() {
        // Goes through the app's deep-link helper first. Only its onContinue path gates on login
        // and opens the editor, and only for the own loaded profile.
        PictorialApp.getHelper().perform(attachedContext, ActionHelper.DeepLinkType.ACCOUNT_EDIT_USERINFO,
                new WeakReference<>(new ActionHelper.DeepLinkCallback() {
                    @Override
                    public void onContinue() {
                        if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                            LoginHelper.requireLogin(AccountFragment.this::clickEditInfo);
                        } else {
                            if (authorInfo == null) return;
                            if (!isSelf) return;
                            Intent intent = new Intent(getHostActivity(), UserInfoEditActivity.class);
                            getHostActivity().startActivity(intent);
                        }
                    }
                    
                    @Override
                    public void onCancel() {
                    }
                    
                    @Override
                    public void onError() {
                    }
                }));
    }
    
    private void clickEditInfo() {
        onClick(editInfoView);
    }
    
    public void followUser(final boolean follow) {
        if (getPageActivity() != null) {
            // The follow model is created lazily and reused for later requests.
            if (followModel == null) {
                followModel = new UserFollowModel();
            }
            followModel.followUser(getPageActivity(), userId, follow, new DataCallback<BaseResultBody>() {
                @Override
                public void onBegin() {
                    // Tips are paused while the request runs, and each outcome resumes them.
                    followPending = true;
                    Base92Activity activity = getPageActivity();
                    if (activity != null) {
                        activity.sendTipsPauseMessage();
                    }
                }
                
                @Override
                public void onDataSucess(BaseResultBody object) {
                    // Success logs the action and broadcasts EventFollowUserChange. onFollowChange
                    // in this fragment updates the button and counters from that event and clears
                    // followPending.
                    trackEventWithExtra(getPageName(), follow ? "Follow" : "unFollow", userId);
                    EventBus.getDefault().post(new EventFollowUserChange(userId, follow));
                    Base92Activity activity = getPageActivity();
                    if (activity != null) {
                        activity.sendTipsStartMessage();
                    }
                    // Only a new follow shows the follow tip. Unfollowing posts no tip.
                    if (follow) {
                        EventShowTip showTip = new EventShowTip(1);
                        showTip.setCloudTipsType(1);
                        EventBus.getDefault().post(showTip);
                    }
                }
                
                @Override
                public void onDataEmpty() {
                    // Empty, network-error and failed outcomes clear the pending flag so the
                    // button can be tapped again.
                    followPending = false;
                    Base92Activity activity = getPageActivity();
                    if (activity != null) {
                        activity.sendTipsStartMessage();
                    }
                }
                
                @Override
                public void onNetError() {
                    followPending = false;
                    Base92Activity activity = getPageActivity();
                    if (activity != null) {
                        ToastUtil.showNetError(activity);
                        activity.sendTipsStartMessage();
                    }
                }
                
                @Override
                public void onDataFailed(String msg) {
                    followPending = false;
                    Base92Activity activity = getPageActivity();
                    if (activity != null) {
                        ToastUtil.show(activity, ResourceUtils.getString("followFail", R.string.followFail));
                        activity.sendTipsStartMessage();
                    }
                }
            });
        }
    }
    
    public final void openAccountBg() {
        // The background editor opens only for the own loaded profile while the header is still
        // mostly expanded.
        if (isSelf && topBarTransparent && authorInfo != null) {
            startActivity(new Intent(getPageActivity(), AccountBgActivity.class)
                    .putExtra("KeyBgImage", authorInfo.bgImage));
        }
    }
    
    public final void openPrivateLetter() {
        if (authorInfo == null) return;
        // Requires a loaded profile, because the letter screen needs the author's id, name and
        // portrait URL.
        PrivateLetterActivity.start(getHostActivity(), true,
                authorInfo.authorId, authorInfo.authorName, authorInfo.authorUrl);
    }
    
    public final void hideLoginTip() {
        // Hides the tip and also turns it off through LoginHelper2, which refreshLoginTip consults
        // before showing it again.
        loginTipLayout.setVisibility(View.GONE);
        LoginHelper2.setLoginTipEnabled(false);
    }
    
    private void clickFollowButton() {
        onClick(followButton);
    }
    
    public final void requireLogin() {
        LoginHelper.checkLogin(attachedContext);
    }
    
    @Override
    public boolean isPageStatic() {
        return true;
    }
    
    public final void loadAuthorInfo() {
        // Fallback drawing path after a failed fetch, used only for the own profile.
        UserInfo um = UserInfo.getInstance();
        final int accountNum = AccountDatabase.getInstance(AppContextHolder.getContext()).getAccounts(AppContextHolder.getContext()).size();
        if (isSelf) {
            if (um.isGuest) {
                // A guest with no login record and no stored accounts is marked as having none.
                // Any other guest is drawn from the local user record.
                if (!AppState.hasLoginRecord && accountNum <= 0) {
                    LoginHelper2.markNoAccount();
                } else {
                    applyUserInfo(um);
                }
            } else {
                LoginHelper2.markLoggedIn();
                if (getHostActivity() != null) {
                    // A logged-in user is redrawn from the profile JSON that cacheAuthorInfo saved
                    // under the same preference file and key. Nothing changes if that cache is
                    // empty or does not parse.
                    String info = PrefsUtils.getString(attachedContext, "file_personal_data_cache", "person_cache", "");
                    if (!TextUtils.isEmpty(info)) {
                        ResponseBody_Authorinfo responseBody = JsonUtil.fromJson(info, ResponseBody_Authorinfo.class);
                        if (responseBody != null) {
                            authorInfo = responseBody;
                            refreshUiFromInfo();
                        }
                    }
                }
            }
        }
    }
    
    public final String cacheAuthorInfo(ResponseBody_Authorinfo uinfo, boolean isRefresh) {
        // Copies the fetched profile into the shared user record, persists it, and caches the raw
        // JSON for loadAuthorInfo. It returns the author id so the caller can pass it to the
        // pages.
        UserInfo um1 = UserInfo.getInstance();
        um1.bgImage = uinfo.bgImage;
        // The stored header URL is the smaller portrait variant, which is the one the header
        // displays.
        um1.headUrl = uinfo.authorUrlSmaller;
        um1.nickname = uinfo.authorName;
        um1.uid = uinfo.authorId;
        um1.userDesc = uinfo.authorSign;
        um1.userRegion = uinfo.region;
        um1.userSex = uinfo.sex;
        // Mentions are stored as JSON, and an empty list is stored as an empty string so that
        // readers can check it with isEmpty.
        if (uinfo.signExtra != null && uinfo.signExtra.size() > 0) {
            um1.userDescExtra = JsonUtil.toJson(uinfo.signExtra);
        } else {
            um1.userDescExtra = "";
        }
        um1.validateFlag = uinfo.homePage;
        um1.authStatus = uinfo.authStatus;
        um1.authIdInfo = uinfo.authEct;
        // When the auth status is "0" and no auth text exists, the auth info field is used
        // instead.
        if ("0".equals(um1.authStatus) && TextUtils.isEmpty(uinfo.authEct)) {
            um1.authIdInfo = uinfo.authInfo;
        }
        um1.mobile = uinfo.mobile;
        um1.shareUrl = uinfo.shareUrl;
        if (uinfo.getIdentity() != null && uinfo.getIdentity().size() > 0) {
            um1.setTag(JsonUtil.toJson(uinfo.getIdentity()));
        } else {
            um1.setTag("");
        }
        // Guest status is taken from the account database for this author, not from the server
        // reply.
        um1.isGuest = AccountDatabase.getInstance(AppContextHolder.getContext()).isGuest(AppContextHolder.getContext(), uinfo.authorId);
        um1.save(getHostActivity(), um1.isGuest, isRefresh);
        String cacheUinfo = JsonUtil.toJson(uinfo);
        PrefsUtils.putString(attachedContext, "file_personal_data_cache", "person_cache", cacheUinfo);
        return um1.uid;
    }
    
    @SuppressLint("SetTextI18n")
    public final void refreshUiFromInfo() {
        // A null profile becomes an empty one, so a logout that clears authorInfo still resets
        // every header field.
        if (authorInfo == null) {
            authorInfo = new ResponseBody_Authorinfo();
        }
        int size = tabFragments.size();
        if (size > 0) {
            for (BaseCollectionFragment fragment : tabFragments) {
                // Pages switch into select mode while the author is blocked, and back when the
                // block is lifted.
                fragment.setSelectMode(authorInfo.isPullblack == 1);
            }
        }
        
        if (!isSelf) {
            updateFollowButtonState(authorInfo.isFollow != 0);
        }
        bindAuthorUi(authorInfo.authorName, authorInfo.authorSign, authorInfo.signExtra, authorInfo.authorUrlSmaller, authorInfo.bgImage);
        // The verification line shows only when a vType exists. Type "20" gets its own badge icon,
        // and every other non-empty type gets the default badge.
        if (TextUtils.isEmpty(authorInfo.vType)) {
            authenDescView.setVisibility(View.GONE);
        } else {
            authenDescView.setVisibility(View.VISIBLE);
            authenDescView.setText(authorInfo.authEct);
            if ("20".equals(authorInfo.vType)) {
                authenDescView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_vip_levelb2, 0, 0, 0);
            } else {
                authenDescView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_vip_level2, 0, 0, 0);
            }
        }
        followCountView.setText(NumberFormatter.INSTANCE.format(authorInfo.followsCount, ""));
        fansCountView.setText(NumberFormatter.INSTANCE.format(authorInfo.fansCount, ""));
        likeCountView.setText(NumberFormatter.INSTANCE.format(authorInfo.likeImgCount, ""));
    }
    
    public final void updateHeaderAlpha(float scale) {
        // Header background opacity follows the collapse fraction in three bands. Below 0.3 it
        // stays clear, from 0.3 to 0.6 it ramps at double speed (0.45 gives 0.3), and from 0.6 it
        // equals the fraction. The bands meet at 0 and 0.6, so the fade has no jumps.
        if (scale < 0.3f) {
            bgTopView.setAlpha(0f);
            topBarTransparent = true;
        } else if (scale < 0.6f) {
            bgTopView.setAlpha((scale - 0.3f) * 2f);
            topBarTransparent = false;
        } else {
            bgTopView.setAlpha(scale);
            topBarTransparent = false;
        }
        // The white mask tracks the collapse fraction directly.
        whiteMaskView.setAlpha(scale);
        
        // Title text and icons blend from white at 0 to black at 1, reaching mid grey around 0.5.
        int textColor = ColorUtils.blendARGB(Color.WHITE, Color.BLACK, scale);
        selfNameView.setTextColor(textColor);
        othersNameView.setTextColor(textColor);
        moreButton.setColorFilter(textColor);
        backButton.setColorFilter(textColor);
        // In light mode the status bar switches to dark once the fraction passes 0.3 and back
        // below it. statusBarLight makes each switch happen once per crossing.
        if (!StatusBarUtils.isDarkMode(attachedContext)) {
            if (scale > 0.3f) {
                if (statusBarLight) {
                    setStatusBarColor(true);
                }
            } else {
                if (!statusBarLight) {
                    setStatusBarColor(false);
                }
            }
        }
    }
    
    public final void setStatusBarColor(boolean dark) {
        // Inside PictorialSlideActivity the style is applied only while the account tab is
        // current. Otherwise the flag is left alone, so the next offset change tries again.
        if (getActivity() == null) return;
        if (getActivity() instanceof PictorialSlideActivity) {
            MainTabFragment.TabType tabType = ((PictorialSlideActivity) getActivity()).getCurrentTabStyle();
            if (tabType == MainTabFragment.TabType.ACCOUT) {
                StatusBarUtils.setStatusBar(getActivity().getWindow(), Color.TRANSPARENT, dark, true);
                statusBarLight = !dark;
            }
        } else {
            StatusBarUtils.setStatusBar(getActivity().getWindow(), Color.TRANSPARENT, dark, true);
            statusBarLight = !dark;
        }
    }
    
    @Override
    public void applyNavBarPadding(DeviceCompat deviceCompat) {
    
    }
    
    public final void onPlaceholder() {
    }
    
    @Override
    public String getPageName() {
        // Reporting uses a different page name when the profile is hosted in
        // PictorialSlideActivity.
        if (getHostActivity() instanceof PictorialSlideActivity) {
            return AppEventReporter.getInstance().myPage;
        } else {
            return AppEventReporter.getInstance().otherSelfPage;
        }
    }
    
    public final void showBigPortrait() {
        if (getActivity() == null) return;
        // The overlay is inflated from the activity's ViewStub on first use and then cached. The
        // inflated view takes over the stub's id.
        if (bigPortraitView == null) {
            ViewStub stub = getActivity().findViewById(R.id.cv_big_portrait);
            if (stub == null) return;
            bigPortraitView = stub.inflate();
            bigPortraitView.setId(R.id.cv_big_portrait);
        }
        ImageView otherImg = bigPortraitView.findViewById(R.id.img_big_protrait);
        // Tapping the enlarged image closes it through dismissPopup.
        otherImg.setOnClickListener(this::closeBigPortrait);
        bigPortraitView.setVisibility(View.VISIBLE);
        final Context ctx = getHostActivity() != null && !getHostActivity().isDestroyed() ? getHostActivity() : AppContextHolder.getContext();
        // The enlarged view uses the full-size portrait URL, not the smaller one shown in the
        // header, and falls back to a placeholder colour when the URL is empty.
        if (authorInfo != null && !TextUtils.isEmpty(authorInfo.authorUrl)) {
            Glide.with(ctx)
                    .load(authorInfo.authorUrl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(otherImg);
        } else {
            Glide.with(ctx)
                    .load(R.color.glide_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(otherImg);
        }
        if (getHostActivity() != null) {
            Animation anim = AnimationUtils.loadAnimation(getHostActivity(), R.anim.activity_fade_in);
            bigPortraitView.startAnimation(anim);
        }
    }
    
    public final void showMoreMenu() {
        if (getHostActivity() == null) return;
        ArrayList<String> stringArrayList = new ArrayList<>();
        // On the own profile the button opens settings through the deep-link helper. The label
        // list built here is not used in that branch.
        if (isSelf) {
            PictorialApp.getHelper().perform(attachedContext, ActionHelper.DeepLinkType.ACCOUNT_PAGE_SELF_SETTINGS,
                    new WeakReference<>(new ActionHelper.DeepLinkCallback() {
                        @Override
                        public void onContinue() {
                            getHostActivity().startActivity(new Intent(getHostActivity(), SettingActivity.class));
                        }
                        
                        @Override
                        public void onCancel() {
                        }
                        
                        @Override
                        public void onError() {
                        }
                    }));
        } else {
            // Menu for another user: report, block or unblock (depending on the current block
            // state), and send message. handleMoreOption matches on these same strings.
            stringArrayList.add(ResourceUtils.getString("jubao", R.string.jubao));
            stringArrayList.add(authorInfo.isPullblack == 1
                    ? ResourceUtils.getString("cancelTheShielding", R.string.cancelTheShielding)
                    : ResourceUtils.getString("tpShielding", R.string.tpShielding));
            stringArrayList.add(ResourceUtils.getString("sendMsg", R.string.sendMsg));
            
            // A logged-out tap asks for login and replays the tap on the more button afterwards.
            if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                LoginHelper.requireLogin(this::clickMoreButton);
            } else {
                OptionListDialog optionsDialog = new OptionListDialog(getHostActivity(), stringArrayList, this::handleMoreOption);
                optionsDialog.show();
            }
        }
    }
    
    private void clickMoreButton() {
        onClick(moreButton);
    }
    
    private void handleMoreOption(String item) {
        // Options are identified by comparing the chosen label with freshly resolved strings, so
        // the labels must be built the same way as in showMoreMenu.
        if (item.equals(ResourceUtils.getString("jubao", R.string.jubao))) {
            JubaoActivity.startUserReport(getContext(), authorInfo.authorId, authorInfo.authorName,
                    authorInfo.isFollow == 1, authorInfo.isPullblack);
        } else if (item.equals(ResourceUtils.getString("sendMsg", R.string.sendMsg))) {
            openPrivateLetter();
        } else if (item.equals(ResourceUtils.getString("tpShielding", R.string.tpShielding))
                || item.equals(ResourceUtils.getString("cancelTheShielding", R.string.cancelTheShielding))) {
            showBlockDialog();
        }
    }
    
    public final void updateFollowButtonState(boolean isFollow) {
        // A blocked author overrides the follow state, and the button then reads as unblock.
        if (!isSelf && authorInfo != null && authorInfo.isPullblack == 1) {
            followButton.setVisibility(View.VISIBLE);
            followButton.setText(ResourceUtils.getString("cancelTheShielding", R.string.cancelTheShielding));
            followButton.setSelected(false);
        } else if (isFollow) {
            if (authorInfo != null && authorInfo.isFan == 1) {
                followButton.setText(ResourceUtils.getString("followMutual", R.string.followMutual));
            } else {
                followButton.setText(ResourceUtils.getString("attentionPaid", R.string.attentionPaid));
            }
            followButton.setTypeface(Typeface.DEFAULT);
            followButton.setSelected(true);
        } else {
            if (authorInfo != null && authorInfo.isFan == 1) {
                followButton.setText(ResourceUtils.getString("backFollowed", R.string.backFollowed));
            } else {
                followButton.setText(ResourceUtils.getString("follow", R.string.follow));
            }
            followButton.setTypeface(null, Typeface.BOLD);
            followButton.setSelected(false);
            followButton.setVisibility(View.VISIBLE);
        }
    }
    
    @SubscribeMainThread
    @SubscribeBackgroundThread
    public void afterBlockAccout() {
        // Reloads the follow state and counters after an account is blocked.
        refreshAuthorInfo();
    }
    
    public final void blockUserRequest(int option, final String userIdStr, final String userName, final String userHeader) {
        if (authorInfo == null) return;
        if (getHostActivity() == null) return;
        if (blackListApi == null) {
            blackListApi = new BlackListBaseApi();
        }
        // The requested action is the inverse of the current state: 1 (blocked) sends 0 to
        // unblock, and 0 sends 1 to block.
        final int resultOption = option == 1 ? 0 : 1;
        // Drops the tap while a previous block request is still running.
        if (blacklistPending) return;
        if (!TextUtils.isEmpty(userIdStr)) {
            // The id is parsed as a decimal int. A non-numeric id throws NumberFormatException
            // before any request is made.
            blackListApi.operateBlackList(getHostActivity(), resultOption, Integer.parseInt(userIdStr), new DataCallback<BaseResultBody>() {
                @Override
                public void onBegin() {
                    blacklistPending = true;
                }
                
                @Override
                public void onDataSucess(BaseResultBody result) {
                    blacklistPending = false;
                    // The shared block list, the local profile and the follow button are updated
                    // before the result dialog and the broadcast.
                    if (resultOption == 1) {
                        BlockListManager.getInstance().addBlocked(userIdStr);
                    } else {
                        BlockListManager.getInstance().removeBlocked(userIdStr);
                    }
                    authorInfo.isPullblack = resultOption;
                    updateFollowButtonState(authorInfo.isFollow != 0);
                    showReportDialog(resultOption, userName);
                    EventBlockResult event = new EventBlockResult();
                    event.setOption(resultOption);
                    event.setUserId(Integer.parseInt(userIdStr));
                    event.setUserHeader(userHeader);
                    event.setUserName(userName);
                    // Broadcasts the new state with the user's id, name and portrait so that other
                    // screens can react.
                    EventBus.getDefault().post(event);
                }
                
                @Override
                public void onDataEmpty() {
                    blacklistPending = false;
                }
                
                @Override
                public void onDataFailed(String errerMsg) {
                    blacklistPending = false;
                }
                
                @Override
                public void onNetError() {
                    blacklistPending = false;
                }
            });
        }
    }
    
    private void closeBigPortrait(View v) {
        // Click handler for the enlarged image. Closing reuses dismissPopup.
        dismissPopup();
    }
    
    public final void showReportDialog(final int option, final String name) {
        // Skips the dialog when the host is gone or destroyed.
        if (getHostActivity() == null || getHostActivity().isDestroyed()) return;
        BlockTipDialog blockTipDialog = new BlockTipDialog(getHostActivity(), option, name);
        blockTipDialog.show();
    }
    
    public final void showBlockDialog() {
        if (authorInfo == null) return;
        BlockConfirmDialog dialog = new BlockConfirmDialog(getHostActivity(), authorInfo.authorName,
                authorInfo.isPullblack, new BlockConfirmDialog.BlockConfirmListener() {
            @Override
            public void onCancel() {
            }
            
            @Override
            public void onConfirm(int option) {
                // The direction of the request comes from the author's current block state, which
                // blockUserRequest inverts.
                blockUserRequest(authorInfo.isPullblack, authorInfo.authorId, authorInfo.authorName, authorInfo.authorUrl);
            }
        });
        dialog.show();
    }
    
    public final void showLoadingDialog() {
        // One loading dialog is created lazily and reused for later uploads.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getPageActivity());
        }
        loadingDialog.show();
    }
    
    public final void dismissLoading() {
        // Safe to call before any dialog exists, or when it is already hidden.
        if (loadingDialog == null) {
            return;
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    
    public final void onLogoutCleared() {
        
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userType2NoId(EventUserType2NoId event) {
        // Shows the login prompt with a dark status bar on the own, visible profile.
        if (isSelf && isViewsAppeared()) {
            setStatusBarColor(true);
            loginContainer.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void reportPageView() {
        // Reports a page view with the shown user id when a page name exists.
        if (!TextUtils.isEmpty(getPageName())) {
            ReportEvent event = new EventBuilder().setPageName(getPageName()).setUserId(userId).build();
            AppEventReporter.getInstance().report(event);
        }
    }
    
    public final void refreshLoginTip() {
        // Only the own profile has a login tip. It marks the account state for LoginHelper2 and,
        // for a logged-in user, redraws from the local user record.
        if (!isSelf) return;
        UserInfo uim = UserInfo.getInstance();
        final int accountNum = AccountDatabase.getInstance(AppContextHolder.getContext()).getAccounts(AppContextHolder.getContext()).size();
        
        if (uim.isGuest) {
            if (!AppState.hasLoginRecord && accountNum <= 0) {
                LoginHelper2.markNoAccount();
            } else {
                LoginHelper2.markHasAccount();
            }
        } else {
            LoginHelper2.markLoggedIn();
            applyUserInfo(uim);
        }
        
        // A temporary uid shows the self buttons with a login button. A normal user hides the
        // login button. Other user types leave the buttons as they are.
        switch (AppState.userType) {
            case TEMPORARY_UID:
                othersButtons.setVisibility(View.GONE);
                selfButtons.setVisibility(View.VISIBLE);
                loginButtonLayout.setVisibility(View.VISIBLE);
                break;
            case NORMAL_USER:
                othersButtons.setVisibility(View.GONE);
                selfButtons.setVisibility(isSelf ? View.VISIBLE : View.GONE);
                loginButtonLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        
        boolean visible = LoginHelper2.shouldShowLoginTip();
        // The tip shows only when LoginHelper2 allows it and the user type is a temporary uid.
        loginTipLayout.setVisibility(visible && (AppState.userType == UserType.TEMPORARY_UID) ? View.VISIBLE : View.GONE);
        if (visible) {
            String mText1 = ResourceUtils.getString("clickToLoginTip", R.string.clickToLoginTip);
            String mText2 = ResourceUtils.getString("clickToLogin", R.string.clickToLogin);
            loginTipText.setText(buildSpanText(mText1, mText2));
        }
    }
    
    public final SpannableString buildSpanText(String mText1, String mText2) {
        // Colours the two parts separately. With a 12-character prompt and a 5-character action,
        // the first colour covers 0 to 12 and the second covers 12 to 17. Without a context the
        // text comes back uncoloured.
        SpannableString ss1 = new SpannableString(mText1 + mText2);
        if (getContext() == null) {
            return ss1;
        }
        ss1.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.black_333333)), 0, mText1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss1.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.red_f7485c)), mText1.length(), mText1.length() + mText2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss1;
    }
    
    public final void openCollectionCreate() {
        // Goes through the deep-link helper, and only its onContinue path opens the
        // create-collection page.
        PictorialApp.getHelper().perform(attachedContext, ActionHelper.DeepLinkType.ACCOUNT_PAGE_ADD, new WeakReference<>(new ActionHelper.DeepLinkCallback() {
            @Override
            public void onContinue() {
                openCreateCollectionPage();
            }
            
            @Override
            public void onCancel() {
            
            }
            
            @Override
            public void onError() {
            
            }
        }));
    }
    
    public final void showFollowDialog() {
        // Uses the author's name and portrait, so authorInfo must be loaded before this is called.
        UnfollowDialog dialog = new UnfollowDialog(getHostActivity(), authorInfo.authorName, authorInfo.authorUrl, AccountFragment.this::onConfirmClick);
        dialog.show();
    }
    
    private void onConfirmClick(View v) {
        // Only the confirm button unfollows, and other views routed here are ignored.
        if (v.getId() == com.hk.ugc.R.id.tv_confirm) {
            followUser(false);
        }
    }
    
    public final void openCreateCollectionPage() {
        // Skips launching when the fragment is detached.
        if (getActivity() == null) return;
        CollectionCreateActivity.launchCreate(getPageActivity(), true);
    }
    
    public final void showChooseTypePopup() {
        // The popup is inflated once and starts with the "all" option selected. Later calls reuse
        // it with whatever selection selectTab left.
        if (chooseTypePopup == null) {
            View popupView = LayoutInflater.from(getContext()).inflate(R.layout.layout_popup_window_choose_type, null);
            allCollectionTab = popupView.findViewById(R.id.tv_all_collection);
            myCreateTab = popupView.findViewById(R.id.tv_my_create);
            joinedTab = popupView.findViewById(R.id.tv_my_joined);
            subscribeTab = popupView.findViewById(R.id.tv_my_subscribe);
            
            allCollectionTab.setSelected(true);
            myCreateTab.setSelected(false);
            joinedTab.setSelected(false);
            subscribeTab.setSelected(false);
            
            // The last constructor argument makes the popup focusable.
            chooseTypePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            chooseTypePopup.setTouchable(true);
            chooseTypePopup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
        int[] locations = new int[2];
        chooseContainer.getLocationInWindow(locations);
        Logger3.log("AccountFragment", " mChooseContainer 位置:" + locations[0] + "," + locations[1]);
        // Drops down under the container, raised by 15 dp.
        chooseTypePopup.showAsDropDown(chooseContainer, 0, -DimenUtil.getPixels(attachedContext, R.dimen.dp_15));
        chooseTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // Option listeners are bound again on every show. Each one routes its view id to
        // selectTab.
        allCollectionTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(v.getId());
            }
        });
        myCreateTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(v.getId());
            }
        });
        joinedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(v.getId());
            }
        });
        subscribeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(v.getId());
            }
        });
    }
    
    public final void selectTab(int tabId) {
        // Closes the popup, clears every highlight, then marks the chosen option and jumps to its
        // page without animation. onPageSelected then updates currentTab and the label.
        if (chooseTypePopup != null) {
            chooseTypePopup.dismiss();
        }
        clearTabSelection();
        switch (tabId) {
            case R.id.tv_all_collection:
                if (allCollectionTab != null) allCollectionTab.setSelected(true);
                tabViewPager.setCurrentItem(TAB_ALL, false);
                break;
            case R.id.tv_my_create:
                if (myCreateTab != null) myCreateTab.setSelected(true);
                tabViewPager.setCurrentItem(TAB_CREATED, false);
                break;
            case R.id.tv_my_subscribe:
                if (subscribeTab != null) subscribeTab.setSelected(true);
                tabViewPager.setCurrentItem(TAB_SUBSCRIBED, false);
                break;
        }
    }
    
    public final void clearTabSelection() {
        if (allCollectionTab != null) allCollectionTab.setSelected(false);
        if (myCreateTab != null) myCreateTab.setSelected(false);
        if (joinedTab != null) joinedTab.setSelected(false);
        if (subscribeTab != null) subscribeTab.setSelected(false);
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventEditUserInfo event) {
        // Redraws the own header from the shared user record after a profile edit.
        applyUserInfo(UserInfo.getInstance());
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChange(EventCollectChange event) {
        // Only changes to the shown own profile adjust the like count. State "0" decrements with a
        // floor of zero (0 stays 0), and any other state increments.
        if (isSelf && authorInfo != null && TextUtils.equals(userId, event.mAuthorId)) {
            if ("0".equals(event.mCollectstate)) {
                authorInfo.likeImgCount = Math.max(authorInfo.likeImgCount - 1, 0);
            } else {
                authorInfo.likeImgCount++;
            }
            if (likeCountView != null) {
                likeCountView.setText(NumberFormatter.INSTANCE.format(authorInfo.likeImgCount, ""));
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteImage(EventDeleteImg event) {
        if (isSelf && authorInfo != null) {
            // Own profile only. The total work count drops with a floor of zero, and a work of
            // type 1 also lowers the wallpaper count and refreshes the works page.
            authorInfo.authorMakeCount = Math.max(authorInfo.authorMakeCount - 1, 0);
            if (event.mWorkType == 1) {
                authorInfo.wallpaperCount = Math.max(0, authorInfo.wallpaperCount - 1);
                if (workFragment != null) {
                    workFragment.refreshIfNotLoading();
                }
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseImgSuccess(EventUploadImgSuccess event) {
        if (isSelf && authorInfo != null) {
            // The mirror of onDeleteImage: counts go up, and a type-1 work also refreshes the
            // works page.
            authorInfo.authorMakeCount++;
            if (event.getDetailPageBean() != null && event.getDetailPageBean().getWorkType() == 1) {
                authorInfo.wallpaperCount++;
                if (workFragment != null) {
                    workFragment.refreshIfNotLoading();
                }
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowUserChange event) {
        // Clears the pending flag set by followUser whatever the event's source.
        followPending = false;
        boolean isFollowAdd = event.mIsFollowAdd;
        // On the own profile, every follow change moves the following count by one.
        if (isSelf) {
            if (isFollowAdd) {
                if (authorInfo != null) {
                    authorInfo.followsCount++;
                    followCountView.setText(NumberFormatter.INSTANCE.format(authorInfo.followsCount, ""));
                }
            } else {
                if (authorInfo != null) {
                    authorInfo.followsCount--;
                    followCountView.setText(NumberFormatter.INSTANCE.format(authorInfo.followsCount, ""));
                }
            }
        } else {
            // On another user's profile, only events for that author update the follow state and
            // fan count. Unfollowing floors the fan count at zero.
            if (authorInfo != null && userId.equals(event.mAuthorId)) {
                if (isFollowAdd) {
                    authorInfo.isFollow = 1;
                    authorInfo.fansCount++;
                } else {
                    authorInfo.isFollow = 0;
                    authorInfo.fansCount = Math.max(0, authorInfo.fansCount - 1);
                }
                updateFollowButtonState(authorInfo.isFollow != 0);
                fansCountView.setText(NumberFormatter.INSTANCE.format(authorInfo.fansCount, ""));
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(EventLoginSuccess event) {
        // On the own profile, a login switches userId to the new uid, rebuilds the mode layout,
        // creates the pages if needed, and reloads the profile with the refresh flag set.
        if (isSelf) {
            if (isViewsAppeared()) {
                setStatusBarColor(false);
            }
            loginContainer.setVisibility(View.GONE);
            if (msgDotView != null) {
                msgDotView.setVisibility(View.GONE);
            }
            userId = UserInfo.getInstance().uid;
            updateViewsForMode();
            if (!pagesCreated) {
                setupTabs();
            }
            loadUserInfo(userId, true);
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(EventLogoutSuccess event) {
        if (!isSelf) return;
        if (msgDotView != null) {
            msgDotView.setVisibility(View.GONE);
        }
        // After logout the page shows the first remaining stored account. With none left it clears
        // userId and authorInfo and redraws the empty header.
        List<UserInfo> accounts = AccountDatabase.getInstance(AppContextHolder.getContext()).getAccounts(AppContextHolder.getContext());
        if (accounts.size() > 0) {
            userId = accounts.get(0).uid;
        } else {
            userId = "";
            authorInfo = null;
            refreshUiFromInfo();
        }
        onLogoutCleared();
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMsgsComplete(EventRefreshMsgsComplete event) {
        if (msgDotView != null) {
            msgDotView.setVisibility(View.GONE);
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshRedPoint(EventRefreshRedPoint event) {
        if (msgDotView != null && msgDotView.getVisibility() != View.VISIBLE) {
            // Example: a count of 5 with 2 chat messages leaves 3 other messages, so the dot
            // shows. A count of 4 with 4 chats shows it only if the last stored chat count was
            // below 4.
            int count = event.count;
            int visibility;
            // Show the dot for non-chat messages or when new chat messages arrived
            if (count > 0 && (count - event.chatCount > 0 || event.chatCount > chatRedPointCount)) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            msgDotView.setVisibility(visibility);
            // The chat count is remembered only while the dot was hidden.
            chatRedPointCount = event.chatCount;
        }
    }
    
    @Override
    public void onResume() {
        // First-resume setup: defaultEnabled is cleared so later resumes skip building the pages
        // and loading the profile. Nothing is loaded when userId is empty.
        if (defaultEnabled) {
            defaultEnabled = false;
            if (!TextUtils.isEmpty(userId)) {
                setupTabs();
                loadUserInfo(userId, false);
            }
        }
        super.onResume();
        // An own profile whose auth status is "0" is reloaded on every resume.
        if (isSelf && !TextUtils.isEmpty(UserInfo.getInstance().authStatus) && UserInfo.getInstance().authStatus.equals("0")) {
            loadUserInfo(UserInfo.getInstance().uid, false);
        }
        // The login tip is re-evaluated on every resume, because login state can change on other
        // screens.
        refreshLoginTip();
    }
    
    @Override
    public void onDestroy() {
        // Paired with the register call in initViews.
        BlockListManager.getInstance().unregister(this);
        destroyPrompt();
        super.onDestroy();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets setupTabs rebuild pages and the adapter for the next view.
        pagesCreated = false;
    }
    
    public final void animateHeaderOffset(int startOffsetPx) {
        // A zero or negative start just restores the resting size without animating.
        if (startOffsetPx <= 0) {
            applyHeaderOffsetPx(0);
            return;
        }
        // A new release during a running spring-back is ignored, and the running animation
        // finishes.
        if (headerAnimating) return;
        // Counts down from the released stretch to zero. Each frame reapplies the layout through
        // onHeaderAnimated.
        ValueAnimator animator = ValueAnimator.ofInt(startOffsetPx, 0);
        animator.setDuration(ANIM_DURATION_MS);
        animator.addUpdateListener(this::onHeaderAnimated);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                headerAnimating = false;
            }
        });
        animator.start();
        headerAnimating = true;
    }
    
    private void onHeaderAnimated(ValueAnimator animation) {
        // Applies each animated value through the same clamped path used while dragging.
        int value = (int) animation.getAnimatedValue();
        applyHeaderOffsetPx(value);
    }
}
