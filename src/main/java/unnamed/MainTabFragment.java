/*
 * Hosts the main screen: a ViewPager2 of four child pages (home, find, message, account) that only
 * the custom bottom tab bar moves, since swiping is off. Tab clicks, EventBus events, scheme
 * routing through SchemeRouter and push messages all end in the select*Tab methods. Those methods
 * move the pager, set each tab view's selected flag and record currentTab. When the host is a
 * PictorialSlideActivity they also ask it to restyle its status bar, and refreshTabState then
 * recolors the bar, with the find page using a transparent style. initViews must run before any
 * tab method, because it finds the views and builds the child fragments. Actions that need a login
 * are replayed after login through callbacks or AppState.pendingAction.
 */
package unnamed;

import org.greenrobot.eventbus.Subscribe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.gartelin.pictorial.PictorialAppHost;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.base.BaseFragment;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.BaseListFragment;
import com.gartelin.pictorial.ninetwo.base.PromptHelper;
import com.gartelin.pictorial.ninetwo.events.EventChoosePageFromScheme;
import com.gartelin.pictorial.ninetwo.events.EventGuideFinish;
import com.gartelin.pictorial.ninetwo.events.EventHideMainBottomBar;
import com.gartelin.pictorial.ninetwo.events.EventLoginSuccess;
import com.gartelin.pictorial.ninetwo.events.EventLogoutSuccess;
import com.gartelin.pictorial.ninetwo.events.EventNewNormalMsg;
import com.gartelin.pictorial.ninetwo.events.EventRefreshMsgView;
import com.gartelin.pictorial.ninetwo.events.EventShowMainBottomBar;
import com.gartelin.pictorial.ninetwo.events.EventShowTip;
import com.gartelin.pictorial.ninetwo.events.EventSkipToCreatGroup;
import com.gartelin.pictorial.ninetwo.events.EventSkipToFindStory;
import com.gartelin.pictorial.ninetwo.events.EventSkipToHomePage;
import com.gartelin.pictorial.ninetwo.events.EventSkipToMyCloudeWallpaper;
import com.gartelin.pictorial.ninetwo.events.EventSkipToMyMessage;
import com.gartelin.pictorial.ninetwo.events.EventSkipToUserCenter;
import com.gartelin.pictorial.ninetwo.events.EventUserType2NoId;
import com.gartelin.pictorial.ninetwo.events.FindStoryImageEvent;
import com.gartelin.pictorial.ninetwo.haokanugc.account.MyFansActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.PushInfo;
import com.gartelin.pictorial.ninetwo.haokanugc.comments.CommentActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginHelper;
import com.gartelin.pictorial.ninetwo.haokanugc.main.MainBroadcastReceiver;
import com.gartelin.pictorial.ninetwo.haokanugc.pirvateletter.PrivateLetterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.PublishSelectActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.story.BigImageFlowActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.tag.TagActivity;
import com.gartelin.pictorial.ninetwo.http.models.AppConfigModel;
import com.gartelin.pictorial.ninetwo.views.CV_HkSwipeRefreshLayout;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;
import com.hk.ugc.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 主页tab
 */
public class MainTabFragment extends BaseFragment implements CV_HkSwipeRefreshLayout.RefreshListener {

    public static final String TAG = "MainFragment";
    public View uploadLayout;
    public View homeTab;
    public View homeTabIcon;
    public ImageView homeIcon;
    public ImageView refreshIcon;
    public ImageView findTab;
    public ImageView messageTab;
    public View redPoint;
    public ImageView personTab;
    public View bottomTabLayout;
    public ImageView uploadIcon;
    public View bottomLine;
    public ViewPager2 viewPager;
    /**
     * Counts selectMessageTab calls; only the first call, and only when fromScheme is set, delays
     * the status bar restyle by 1000 ms.
     */
    public int messageClickCount = 0;
    /**
     * Passed to handleScheme from initViews. Because it differs from schemeTabIndex,
     * findFragment.showWithId is not called while the view is being built.
     */
    public int defaultTabIndex = 1;
    /**
     * Passed by eventRefreshPushSchemeData and equal to the value handleScheme compares against,
     * so a scheme event for types 2 or 11 also calls findFragment.showWithId.
     */
    public int schemeTabIndex = 2;
    /**
     * Tab identity kept in currentTab; HOME, FIND, MESSAGE and ACCOUT match pager positions 0 to 3
     * as set by the select*Tab methods.
     */
    public enum TabType {
        NONE,
        HOME,
        FIND,
        MESSAGE,
        ACCOUT
    }
    /**
     * Null until handleScheme first picks a tab; refreshTabState does nothing while it is null.
     */
    public TabType currentTab;
    /**
     * Both are read from the arguments in onCreate; a scheme event also sets fromScheme to true,
     * and showHomeTab is consulted only when not coming from a scheme.
     */
    public boolean fromScheme, showHomeTab;
    public MainBroadcastReceiver mainReceiver;
    /**
     * Child pages in pager order; initViews clears and refills it, and onBackPressed offers Back
     * to the pages in this order.
     */
    public final ArrayList<BaseFragment> fragments = new ArrayList<>();
    public HomeFragment homeFragment;
    public FindStoryFragment findFragment;
    public AccountFragment2 personalFragment;
    public MessageFragment messageFragment;
    /**
     * The refresh animation most recently started, kept so playHideAnimation can stop its endless
     * rotation.
     */
    private AnimatorSet refreshAnimSet;
    /**
     * The flags are read back in onCreate; an empty lastImageId makes a non-scheme launch open
     * Home instead of resolveDefaultTabView's choice.
     */
    public static MainTabFragment newInstance(boolean fromScheme) {
        Logger2.logMessage(TAG, "[imageStratergy]锁屏拉起页面传入数据------initBundle, isFromScheme:" + fromScheme);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromScheme", fromScheme);
        // 如果lastimage id为空，则显示home tab
        bundle.putBoolean("isShowHomeTab", TextUtils.isEmpty(PrefsUtils.lastImageId));
        MainTabFragment fragment = new MainTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void applyNavBarPadding(DeviceCompat compat) {
        // Lifts the bottom bar above the navigation bar by the reported height; the cast requires
        // the bar's parent to be a RelativeLayout.
        if(bottomTabLayout != null && compat != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomTabLayout.getLayoutParams();
            lp.bottomMargin = compat.getNavBarHeight(attachedContext);
            bottomTabLayout.setLayoutParams(lp);
        }
    }

    /**
     * Goes through onClick, so this takes the same path as a user tap on uploadLayout, login check
     * included.
     */
    public void clickUploadButton() {
        onClick(uploadLayout);
    }

    @Override
    public boolean isLazyLoadEnabled() {
        return false;
    }

    @Override
    public void reportPageView() {
    }

    private void saveFunctionStatus() {
        try {
            String cacheKey = "key_personal";
            // Marks the personal function as used: it writes true only while the stored value is
            // still false, and swallows any storage exception.
            boolean flg = PrefsUtils.getBoolean(attachedContext, "file_record_function_status", cacheKey, false);
            if (flg == false) {
                PrefsUtils.putBoolean(attachedContext, "file_record_function_status", cacheKey, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void saveFunctionStatusAsync() {
        // Builds a new one-thread executor on each call; shutdown lets the queued write finish and
        // then lets the thread end, so nothing has to be kept.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> saveFunctionStatus());
        executor.shutdown();
    }

    /**
     * homeFragment is created in initViews, so this relies on the view having been built at
     * least once.
     */
    public void refreshHomeFeed() {
        if (!isAdded() ) return;
        homeFragment.refreshFeed();
    }

    public void registerReceivers() {
        // Each call builds a new receiver and replaces the field, so pair each call with
        // unregisterReceivers.
        mainReceiver = new MainBroadcastReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        mIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Only senders holding the named permission can deliver here, and RECEIVER_NOT_EXPORTED
        // keeps other apps out; this five-argument overload needs API 26 or later.
        requireActivity().registerReceiver(mainReceiver, mIntentFilter, "com.permission.SIGNATURE_OR_SYSTEM_FROM92", null, Context.RECEIVER_NOT_EXPORTED);
    }

    public void unregisterReceivers() {
        if (mainReceiver == null)
            return;

        // Nulling the field after unregistering turns a second call into a no-op instead of an
        // IllegalArgumentException from the framework.
        requireActivity().unregisterReceiver(mainReceiver);
        mainReceiver = null;
    }

    public void playHideAnimation() {
        //icon消失
        AnimatorSet animatorSet = new AnimatorSet();
        // Reverses playRefreshAnimation: the home icon scales back from 0 to 1 while the refresh
        // icon fades from 1 to 0.
        animatorSet.play(AnimatorFactory.propertyAnimator(homeTabIcon, "scaleX", 0.0F, 1.0F, 150L, 100L)).
                with(AnimatorFactory.propertyAnimator(homeTabIcon, "scaleY", 0.0F, 1.0F, 150L, 100L)).
                with(AnimatorFactory.alphaAnimator(refreshIcon, 1.0F, 0.0F, 150L, 0L));
        // Captures the set running now, so the endless rotation keeps spinning under the fade and
        // is cancelled only when this hide ends; a refresh started later is not touched.
        final AnimatorSet running = refreshAnimSet;
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (running != null) {
                    running.cancel();
                }
                // GONE after the fade leaves the home icon alone in the tab.
                refreshIcon.setVisibility(View.GONE);
            }
        });
        animatorSet.start();
    }

    public void playRefreshAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        // The home icon shrinks from 1 to 0 while the refresh icon fades in and spins from 0 to
        // -360 degrees.
        AnimatorSet.Builder builder = animatorSet.play(AnimatorFactory.propertyAnimator(homeTabIcon, "scaleX", 1.0F, 0.0F, 150L, 0L)).
                with(AnimatorFactory.propertyAnimator(homeTabIcon, "scaleY", 1.0F, 0.0F, 150L, 0L));
        builder.with(AnimatorFactory.alphaAnimator(refreshIcon, 0.0F, 1.0F, 150L, 100L));
        ValueAnimator rotationAnim = AnimatorFactory.rotationAnimator(refreshIcon, 0.0F, -360.0F, 1200L, 0L);
        // The rotation repeats until playHideAnimation cancels this set; nothing else in this
        // class stops it.
        rotationAnim.setRepeatCount(ValueAnimator.INFINITE);
        builder.with(rotationAnim);
        refreshAnimSet = animatorSet;
        animatorSet.start();

        // Made visible at alpha 0 so the fade-in carries it up from transparent; after a hide the
        // icon is GONE and would otherwise animate unseen.
        refreshIcon.setVisibility(View.VISIBLE);
        refreshIcon.setAlpha(0.f);
    }

    @Override
    public void onEnterAnimationStart() {

    }

    @Override
    public void onEnterAnimationEnd() {

    }

    /**
     * Unlike selectHomeTab, this only records the tab and marks its view selected; handleScheme
     * passes the returned view to handleTabClick, which does the full switch. The other three
     * *TabView helpers work the same way.
     */
    public final View selectHomeTabView() {
        currentTab = TabType.HOME;
        homeTab.setSelected(true);
        return homeTab;
    }
    
    /**
     * Chooses the Find tab when the cached package name is "com.gartelin.pictorial", and Home
     * otherwise. With no attached context it always falls back to Home.
     */
    public final View resolveDefaultTabView() {
        Context host = attachedContext;
        if (host != null && "com.gartelin.pictorial".equals(CommonUtil.getCachedPackageName(host))) {
            return selectFindTabView();
        }
        return selectHomeTabView();
    }

    public final View selectFindTabView() {
        currentTab = TabType.FIND;
        findTab.setSelected(true);
        return findTab;
    }

    public final View selectMessageTabView() {
        currentTab = TabType.MESSAGE;
        messageTab.setSelected(true);
        return messageTab;
    }

    public final View selectAccountTabView() {
        currentTab = TabType.ACCOUT;
        personTab.setSelected(true);
        return personTab;
    }

    /**
     * Maps the push target type to a screen. Types 0 and 3 open comments at targetId, 1 and 6 open
     * them at fromId, and 10 opens them by header type. Type 2 opens a one-image flow of the
     * group, 9 opens the user's page and 12 opens a private letter chat. Any other type does
     * nothing.
     */
    public final void dispatchPushInfo(PushInfo info) {
        // This runs from posted runnables, so the host may already be gone when it is called.
        if (getHostActivity() == null || getHostActivity().isDestroyed())
            return;

        if (info.getTargetType() == 0) {
            CommentActivity.startWithCommentId(getHostActivity(), info.getGroupId(), 1, info.getTargetId());
        }
        else if (info.getTargetType() == 1) {
            CommentActivity.startWithCommentId(getHostActivity(), info.getGroupId(), 1, info.getFromId());
        }
        else if (info.getTargetType() == 2) {
            Intent intent = new Intent(attachedContext, BigImageFlowActivity.class);
            intent.putExtra("Key_Page", BaseListFragment.PageSource.FROM_MESSAGE);
            Bundle args = new Bundle();
            args.putInt("key_FromType", 9);
            args.putString("Key_IDs", info.getGroupId());
            args.putInt("Key_Index", 0);
            intent.putExtra("Key_Args", args);
            attachedContext.startActivity(intent);
        }
        else if (info.getTargetType() == 3) {
            CommentActivity.startWithCommentId(getHostActivity(), info.getGroupId(), 1, info.getTargetId());
        }
        else if (info.getTargetType() == 6) {
            CommentActivity.startWithCommentId(getHostActivity(), info.getGroupId(), 1, info.getFromId());
        }
        else if (info.getTargetType() == 9) {
            Intent intent = new Intent(getHostActivity(), PersonalCenterActivity.class);
            intent.putExtra("uid", info.getTargetId());
            startActivity(intent);
        }
        else if (info.getTargetType() == 10) {
            CommentActivity.startWithHeaderType(getHostActivity(), info.getGroupId(), 1);
        }
        //私信消息跳转到私信详情列表
        else if (info.getTargetType() == 12) {
            // Skipped when the chat screen is already the current page, so a second chat is not
            // stacked on top of it.
            if (!"PrivateLetterActivity".equals(Base92Activity.currentPageName)) {
                Intent intent = new Intent(getHostActivity(), PrivateLetterActivity.class);
                intent.putExtra("initdetail", true);
                intent.putExtra("userid", info.getCreateuser());
                intent.putExtra("username", info.getUsername());
                startActivity(intent);
            }
        }

    }

    /**
     * Stored as AppState.pendingAction by selectAccountTab and run by runPendingAction after
     * login.
     */
    private void clickPersonTabDeferred() {
        onClick(personTab);
    }

    private void clickPersonTabAfterVerify() {
        onQuickClickIgnored(personTab);
    }

    /**
     * Login callbacks re-enter onQuickClickIgnored with the same view, so after login the click
     * runs the whole switch again, this time with login satisfied.
     */
    private void clickPersonTabAfterLogin(View view) {
        onQuickClickIgnored(view);
    }

    private void clickMessageTabAfterLogin(View view) {
        onQuickClickIgnored(view);
    }

    /**
     * Routes a tab or upload click by view id. Home and find switch at once. Message, person and
     * upload first require login, and the message and person tabs switch only when the deep link
     * dispatcher reports success, so cancel or error keeps the current tab.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onQuickClickIgnored(View view) {
        super.onQuickClickIgnored(view);
        switch (view.getId()) {
            case R.id.tabhome:
                trackEventWithName(AppEventReporter.getInstance().homePage, "Home");
                selectHomeTab();
                refreshTabState();
                break;
            case R.id.tabfind:
                trackEventWithName(AppEventReporter.getInstance().slideImagePage, "Story");
                selectFindTab();
                refreshTabState();
                break;
            case R.id.tabmessage:
                if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                    LoginHelper.requireLogin(()->clickMessageTabAfterLogin(view));
                } else {
                    // The login or the dispatch may finish after the fragment is detached;
                    // returning here keeps attachedContext from being used then.
                    if (!isAdded())
                        return;
                    
                    PictorialApp.getHelper().dispatch(attachedContext, DeepLinkDispatcher.DeepLinkType.MAIN_PAGE_CLICK_MESSAGE, new WeakReference<>(new DeepLinkDispatcher.DeepLinkCallback() {
                        @Override
                        public void onSuccess() {
                            trackEventWithName(AppEventReporter.getInstance().newsPage, "News");
                            selectMessageTab();
                            refreshTabState();
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onError() {
                        }
                    }));
                }
                break;
            case R.id.tabperson:
                if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                    LoginHelper.requireLogin(()->clickPersonTabAfterLogin(view));
                } else {
                    if (!isAdded())
                        return;

                    PictorialApp.getHelper().dispatch(attachedContext, DeepLinkDispatcher.DeepLinkType.MAIN_PAGE_CLICK_PERSONAL, new WeakReference<>(new DeepLinkDispatcher.DeepLinkCallback() {
                        @Override
                        public void onSuccess() {
                            trackEventWithName(AppEventReporter.getInstance().myPage, "My");
                            selectAccountTab();
                            refreshTabState();
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onError() {
                        }
                    }));
                }
                break;
            case R.id.rl_bottom_upload:
            case R.id.iv_upload:
                if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                    LoginHelper.requireLogin(()->clickMessageTabView(view));
                } else {
                    if (!isAdded())
                        return;

                    trackEventWithName(AppEventReporter.getInstance().createPage, "Create");
                    PublishSelectActivity.startWithTagAndBurial(attachedContext, null, null, "createbutton");
                }
                break;
            default:
                break;
        }
    }

    private void clickMessageTabView(View view) {
        onQuickClickIgnored(view);
    }

    /**
     * 选择主界面tab
     */
    public final void selectHomeTab() {
        // A second tap on an already selected Home scrolls the feed to top; the first tap only
        // switches.
        if (currentTab == TabType.HOME && homeFragment != null) {
            homeFragment.scrollFeedToTop();
        }
        currentTab = TabType.HOME;

        // false switches pages at once, without a smooth scroll across the pages in between.
        viewPager.setCurrentItem(0, false);
        homeTab.setSelected(true);
        findTab.setSelected(false);
        messageTab.setSelected(false);
        personTab.setSelected(false);
        // Only a PictorialSlideActivity host gets the status bar restyle; any other host keeps its
        // bar as it is.
        if (attachedContext instanceof PictorialSlideActivity) {
            ((PictorialSlideActivity) attachedContext).applyStatusBarStyle(currentTab);
        }
    }

    public final void selectFindTab() {
        if (currentTab == TabType.FIND && findFragment != null) {
            findFragment.scrollStoryToTop();
        }
        currentTab = TabType.FIND;

        viewPager.setCurrentItem(1, false);
        homeTab.setSelected(false);
        findTab.setSelected(true);
        messageTab.setSelected(false);
        personTab.setSelected(false);
        if (attachedContext instanceof PictorialSlideActivity) {
            ((PictorialSlideActivity) attachedContext).applyStatusBarStyle(currentTab);
        }
    }

    public final void selectMessageTab() {
        if (null != redPoint && redPoint.getVisibility() == View.VISIBLE) {
            //隐藏小红点
            hideRedPoint();
            //通知消息界面改变未读消息状态
            EventBus.getDefault().post(new EventRefreshMsgView());
        }

        currentTab = TabType.MESSAGE;

        viewPager.setCurrentItem(2, false);
        homeTab.setSelected(false);
        findTab.setSelected(false);
        messageTab.setSelected(true);
        personTab.setSelected(false);
        // 从scheme首次进入消息界面时延迟通知
        if (messageClickCount == 0 && fromScheme) {
            // The restyle runs 1000 ms later through notifyActivityTab, which reads currentTab at
            // that moment, so a tab chosen in the meantime gets its own style.
            HandlerHolder.mainHandler.postDelayed(() -> {
                notifyActivityTab();
            }, 1000);
        } else {
            if (attachedContext instanceof PictorialSlideActivity) {
                ((PictorialSlideActivity) attachedContext).applyStatusBarStyle(currentTab);
            }
        }
        // Counted on every call, including the scheme and push paths, so only the first call after
        // launch can take the delayed branch.
        messageClickCount++;
    }

    private void notifyActivityTab() {
        if (attachedContext instanceof PictorialSlideActivity) {
            ((PictorialSlideActivity) attachedContext).applyStatusBarStyle(currentTab);
        }
    }

    public final void selectAccountTab() {
        currentTab = TabType.ACCOUT;
        viewPager.setCurrentItem(3, false);
        UserInfo info = UserInfo.getInstance();
        // Applies to a non-guest user with an empty token; the page below still switches right
        // away instead of waiting for the login.
        if (!info.isGuest && TextUtils.isEmpty(info.token)) {
            // 没有token时先登录，登录成功后再点击个人tab
            LoginHelper2.startGuestLogin();
            AppState.pendingAction = this::clickPersonTabDeferred;
            EventBus.getDefault().post(new EventUserType2NoId());
        }
        // Records on a worker thread that the personal page was opened.
        saveFunctionStatusAsync();
        homeTab.setSelected(false);
        findTab.setSelected(false);
        messageTab.setSelected(false);
        personTab.setSelected(true);
        if (attachedContext instanceof PictorialSlideActivity) {
            ((PictorialSlideActivity) attachedContext).applyStatusBarStyle(currentTab);
        }
    }


    /**
     * Unlike selectFindTab, this always reloads the story instead of scrolling it to top, and does
     * so before the pager switch.
     */
    public final void resetFindTab() {
        currentTab = TabType.FIND;
        if (findFragment != null) {
            findFragment.refreshStory();
        }
        viewPager.setCurrentItem(1, false);
        homeTab.setSelected(false);
        findTab.setSelected(true);
        messageTab.setSelected(false);
        personTab.setSelected(false);
        if (attachedContext instanceof PictorialSlideActivity) {
            ((PictorialSlideActivity) attachedContext).applyStatusBarStyle(currentTab);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void end() {
        // Refresh-listener callback for when refreshing ends; the spinner gives way to the home
        // icon again.
        playHideAnimation();
    }

    @Override
    public void begin() {
        // Refresh-listener callback for when refreshing starts; the spinner takes the place of the
        // home tab icon.
        playRefreshAnimation();
    }

    public TabType getCurrentTab() {
        return currentTab;
    }

    /**
     * 小红点显示
     * @param o
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventNewNormalMsg(EventNewNormalMsg o) {
        // The parameter is not read, so onResume calls this with null to restore a persisted dot.
        if (null != redPoint) {
            redPoint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A subscriber without a threadMode runs on the posting thread (the EventBus default). Passing
     * schemeTabIndex lets handleScheme also show the find story by id.
     */
    @Subscribe
    public void eventRefreshPushSchemeData(EventChoosePageFromScheme scheme) {
        if (scheme != null) {
            fromScheme = true;
            handleScheme(schemeTabIndex);
        }
    }

    public void hideRedPoint() {
        if (null != redPoint && redPoint.getVisibility() == View.VISIBLE) {
            redPoint.setVisibility(View.GONE);
        }
        // Persists the hidden state even when the view is missing, so onResume does not bring the
        // dot back.
        PrefsUtils.setRedPointVisible(attachedContext, false);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fuideFinish(EventGuideFinish event) {
        if (attachedContext != null && attachedContext instanceof Base92Activity) {
            ((Base92Activity) attachedContext).skipToMyCloudWallpaper();
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean handled = false;
        // Offers Back to each child page in pager order and stops at the first one that consumes
        // it; the base handling runs only when none does.
        if (fragments != null && fragments.size() > 0) {
            Iterator<BaseFragment> iterator = fragments.iterator();
            while (!handled && iterator.hasNext()) {
                handled = iterator.next().onBackPressed();
            }
        }
        if (handled) {
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * height is in pixels. The first argument gets the height, while bottomLine always gets the
     * color: bai_20 when transparent, otherwise the divider color.
     */
    public final void applyTabStyle(View divider, int height, Boolean transparent) {
        ViewGroup.LayoutParams params = divider.getLayoutParams();
        params.height = height;
        divider.setLayoutParams(params);
        bottomLine.setBackgroundColor(attachedContext.getResources().getColor(transparent ? R.color.bai_20 : R.color.topbar_dividercolor));
    }

    public void notifyActivityTabState() {
        if (attachedContext instanceof PictorialSlideActivity) {
            ((PictorialSlideActivity) attachedContext).applyStatusBarStyle(currentTab);
        }
    }

    /**
     * Find uses the story style with a transparent bar and story icons; every other tab uses the
     * opaque normal style. Skipped before a tab is chosen or while detached.
     */
    public void refreshTabState() {
        if (currentTab != null && attachedContext != null) {
            if (currentTab == TabType.FIND) {
                changeToStoryTab2();
            } else {
                changeToNormalTab2();
            }
        }
    }

    public void changeToNormalTab2() {
        Logger3.logInfo("initStatus", "MainFragment change tab image:------->changeToNormalTab()");
        bottomTabLayout.setBackgroundColor(attachedContext.getResources().getColor(R.color.color_fafafa));
        // A 2 px opaque divider here, against 1 px in the story style.
        applyTabStyle(bottomLine, 2, false);
        homeIcon.setImageResource(R.drawable.selector_tabhome);
        findTab.setImageResource(R.drawable.main_story_unchoose);
        uploadIcon.setImageResource(R.drawable.ic_tabadd);
        messageTab.setImageResource(R.drawable.selector_tabmessage);
        personTab.setImageResource(R.drawable.selector_tabperson);
    }

    public void changeToStoryTab2() {
        bottomTabLayout.setBackgroundColor(attachedContext.getResources().getColor(R.color.transparent));
        applyTabStyle(bottomLine, 1, true);
        Logger3.logInfo("initStatus", "MainFragment change tab image:-------> changeToStoryTab()");
        homeIcon.setImageResource(R.drawable.iv_story_home);
        findTab.setImageResource(R.drawable.main_story_choose);
        uploadIcon.setImageResource(R.drawable.iv_story_upload);
        messageTab.setImageResource(R.drawable.ic_tabmessage_white);
        personTab.setImageResource(R.drawable.iv_stroy_mine);
    }

    /**
     * GONE gives up the bar's space and then restyles the status bar. hideSearchBottomTab does the
     * same without the restyle, and onHideBottomBar uses INVISIBLE, which keeps the space.
     */
    public void hideBottomTab() {
        Logger3.logDebug("initStatus", "hideBottomTab");
        bottomTabLayout.setVisibility(View.GONE);
        if (attachedContext instanceof PictorialSlideActivity) {
            ((PictorialSlideActivity) attachedContext).applyStatusBarStyle(currentTab);
        }
    }

    public void hideSearchBottomTab() {
        Logger3.logDebug("initStatus", "hideSearchBottomTab");
        bottomTabLayout.setVisibility(View.GONE);
    }

    @Override
    public PromptHelper.PromptCallback createPromptCallback() {
        return new PromptHelper.PromptCallback() {
            @Override
            public void onPromptReset() {

            }

            @Override
            public void onErrorAction() {

            }

            @Override
            public void onLoadingAction() {

            }

            @Override
            public void onRetry(int from) {

            }

            @Override
            public void onNoContentAction() {

            }

            @Override
            public boolean canShowPrompt() {
                return false;
            }
        };
    }

    @Override
    public void initViews(View view) {

        // Registered before the views exist; onDestroy unregisters.
        registerEventBus();

        viewPager = view.findViewById(R.id.viewpager_main);
        bottomLine = view.findViewById(R.id.bottom_line);
        bottomTabLayout = view.findViewById(R.id.tab_bottom_ly);
        bottomLine = view.findViewById(R.id.bottom_line);
        uploadLayout =  view.findViewById(R.id.rl_bottom_upload);
        uploadLayout.setOnClickListener(this);
        uploadIcon =  view.findViewById(R.id.iv_upload);
        uploadIcon.setOnClickListener(MainTabFragment.this);
        new PictorialAppHost().getUserInfo().applyAvatar(uploadIcon);

        TextView persionTx = view.findViewById(R.id.homePersonal);
        persionTx.setText(MultiLangManager.getString("homePersonal", R.string.homePersonal));
        TextView findTx = view.findViewById(R.id.mTvFindpage);
        findTx.setText(MultiLangManager.getString("findpage", R.string.findpage));

        // Clearing first keeps a rebuilt view from adding the pages twice; the fragment fields are
        // reused, so each page keeps its instance.
        fragments.clear();

        if (homeFragment == null)
            homeFragment = new HomeFragment();
        fragments.add(homeFragment);

        if (findFragment == null)
            findFragment = new FindStoryFragment();
        // When launched from a scheme with a known last image, findFragment learns the route:
        // scheme type 2 sets fromSchemeType 1, and type 11 sets 2.
        if(fromScheme){
            if((SchemeRouter.schemeType == 11 || SchemeRouter.schemeType == 2) && !TextUtils.isEmpty(PrefsUtils.lastImageId)){
                Bundle bundle =new Bundle();
                if(SchemeRouter.schemeType == 2){
                    bundle.putInt("fromSchemeType",1);
                }else {
                    bundle.putInt("fromSchemeType",2);
                }
                findFragment.setArguments(bundle);
            }
        }
        fragments.add(findFragment);

        if (messageFragment == null)
            messageFragment = new MessageFragment();
        fragments.add(messageFragment);

        if (personalFragment == null)
            personalFragment = new AccountFragment2();
        // The arguments are replaced on every build, so the account page gets the uid current at
        // that moment.
        Bundle personBundle = new Bundle();
        final String uid = UserInfo.getInstance().uid;
        personBundle.putString("userId", uid);
        personalFragment.setArguments(personBundle);
        fragments.add(personalFragment);

        // Serves the fixed instances in list order; the adapter uses the activity's fragment
        // manager and lifecycle rather than this fragment's.
        FragmentStateAdapter adapter = new FragmentStateAdapter(this.requireActivity()) {
            @Override
            public int getItemCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }
        };

        // Swiping is off, so only tab selection moves the pager; a limit equal to the page count
        // (4) keeps every page alive.
        viewPager.setUserInputEnabled(false);
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);

        homeTab = view.findViewById(R.id.tabhome);
        homeTab.setOnClickListener(MainTabFragment.this);
        homeTabIcon = view.findViewById(R.id.iv_tabhome);
        refreshIcon = view.findViewById(R.id.iv_refresh);

        homeIcon = view.findViewById(R.id.mIvHome);

        findTab = view.findViewById(R.id.tabfind);
        findTab.setOnClickListener(MainTabFragment.this);

        messageTab = view.findViewById(R.id.tabmessage);
        messageTab.setOnClickListener(MainTabFragment.this);

        redPoint = view.findViewById(R.id.red_point);
        
        personTab = view.findViewById(R.id.tabperson);

		new PictorialAppHost().getUserInfo().applyPersonIcon(personTab);

        personTab.setOnClickListener(MainTabFragment.this);
        // Runs last because handleScheme and the select methods use the tab views found above.
        handleScheme(defaultTabIndex);
    }
    /**
     * Picks the opening tab. From a scheme it switches on SchemeRouter.schemeType, sometimes
     * opening another screen as well, and then resets the type to 0. Otherwise it chooses Home
     * when showHomeTab is set, else the default tab. Any branch that leaves targetView null falls
     * back to the default tab, and handleTabClick then performs the full switch.
     */
    public final void handleScheme(int index){
        // 设置默认主页tab
        View targetView = null;
        if (fromScheme) {
            switch (SchemeRouter.schemeType) {
                case 0:
                case 3:
                    // Types 0 and 3 open the default tab; type 3 also opens the publish picker 300
                    // ms later, behind a login check when one is needed.
                    targetView = resolveDefaultTabView();

                    // 延迟打开上传页
                    if (SchemeRouter.schemeType == 3) {
                        HandlerHolder.mainHandler.
                                postDelayed(new Runnable() {
                                    private void clickUploadLayout() {
                                        onQuickClickIgnored(uploadLayout);
                                    }

                                    @Override
                                    public void run() {
                                        if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                                            // After login, the delayed task re-enters
                                            // onQuickClickIgnored for the upload view, which opens
                                            // the picker without the scheme tag.
                                            LoginHelper.checkLoginThen(requireContext(),
                                                    ()->clickUploadLayout());
                                        } else {
                                            PublishSelectActivity.startWithTag(attachedContext, null, SchemeRouter.pendingTag);
                                            // Cleared so the tag is used only once.
                                            SchemeRouter.pendingTag = null;
                                        }
                                    }
                                }, 300);

                    }
                    break;

                case 1:
                    targetView = selectHomeTabView();
                    break;

                case 2:
                case 11:
                    targetView = selectFindTabView();
                    // showWithId runs only for scheme events, where index equals schemeTabIndex;
                    // it gets true for type 11 and false for type 2.
                    if(index==schemeTabIndex && findFragment!=null){
                        findFragment.showWithId(SchemeRouter.schemeType == 11);
                    }
                    break;

                case 6:
                    // Type 6: when login is needed, the default tab shows now and the person tab
                    // is clicked after login.
                    if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                        targetView =resolveDefaultTabView();
                        LoginHelper.checkLoginThen(requireContext(),
                                ()->clickPersonTabLater());
                    } else {
                        targetView = selectAccountTabView();
                    }
                    break;

                case 7:
                    targetView = resolveDefaultTabView();
                    // Type 7 keeps the default tab and opens the scheme user's page on top of it.
                    PersonalCenterActivity.start(requireContext(), SchemeRouter.schemeUserId);
                    break;

                case 8:
                    // Type 8 follows the type 6 pattern for the message tab.
                    if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                        targetView = resolveDefaultTabView();
                        LoginHelper.checkLoginThen(requireContext(),
                                ()->clickMessageTabLater());
                    } else {
                        targetView = selectMessageTabView();
                    }
                    break;

                case 9:
                    targetView = resolveDefaultTabView();
                    Logger3.logInfo("album", "SchemeHomeType_ALBUM_DETAIL albumId:"+SchemeRouter.albumId);
                    // An album needs a positive id. An empty mode or mode "1" opens the plain
                    // detail, and any other mode opens the mode-aware detail.
                    if(SchemeRouter.albumId>0){
                        if (!TextUtils.isEmpty(SchemeRouter.albumMode) && !"1".equals(SchemeRouter.albumMode)) {
                            AlbumNavigator.openAlbumDetailWithMode(attachedContext, SchemeRouter.albumId);
                        } else {
                            AlbumNavigator.openAlbumDetail(attachedContext, SchemeRouter.albumId);
                        }
                    }
                    break;
                case 10:
                    targetView = resolveDefaultTabView();
                    Logger3.logInfo("album", "SchemeHomeType_ALBUM_FULL_SCREEN albumId:"+SchemeRouter.albumId);
                    if(SchemeRouter.albumId>0){
                        BigImageFlowActivity.startFullScreen(attachedContext, SchemeRouter.albumId);
                        // Reset to 0 so a later call does not reopen the same album.
                        SchemeRouter.albumId = 0;
                    }
                    break;
                case 12:
                    Uri uri12 = SchemeRouter.pendingUri;

                    String messageType = uri12 !=null? uri12.getQueryParameter("messagetype") : null;
                    // Needs a logged-in uid. Message types 2, 3 and 4 select the message tab and 1
                    // opens the fans list; anything else leaves targetView null, so the default
                    // tab is used.
                    if(!TextUtils.isEmpty(messageType) && !TextUtils.isEmpty(UserInfo.getInstance().uid)) {
                        if("2".equals(messageType) || "3".equals(messageType)|| "4".equals(messageType)) {
                            targetView = selectMessageTabView();
                        }else if("1".equals(messageType)) {//粉丝列表
                            Intent intent = new Intent(attachedContext, MyFansActivity.class);
                            intent.putExtra("uid", UserInfo.getInstance().uid);
                            intent.putExtra("from", 1);
                            startActivity(intent);
                        }
                    }

                    // pendingUri is cleared in types 12 to 16 so a later call cannot replay it.
                    SchemeRouter.pendingUri = null;
                    break;
                case 13:
                    Uri uri0 = SchemeRouter.pendingUri;
                    if(uri0 != null) {
                        String userId = uri0.getQueryParameter("userId");
                        String userName= uri0.getQueryParameter("userName");
                        String userUrl = uri0.getQueryParameter("userUrl");
                        if(!"PrivateLetterActivity".equals(Base92Activity.currentPageName)) {
                            Intent intent = new Intent(attachedContext, PrivateLetterActivity.class);
                            intent.putExtra("initdetail", true);
                            //私信列表进入私信详情列表需要的参数
                            intent.putExtra("userid", userId);
                            intent.putExtra("username", userName);
                            intent.putExtra("userurl", userUrl);
                            startActivity(intent);
                        }
                    }

                    SchemeRouter.pendingUri = null;
                    break;
                case 14:
                    Uri uri1 = SchemeRouter.pendingUri;
                    if(uri1 != null) {
                        String tagId = uri1.getQueryParameter("tagid");
                        if (!TextUtils.isEmpty(tagId)) {
                            Intent intent = new Intent(attachedContext, TagActivity.class);
                            intent.putExtra(TagActivity.EXTRA_TAG_ID, tagId);
                            attachedContext.startActivity(intent);
                        }
                    }
                    SchemeRouter.pendingUri = null;
                    break;
                case 15:
                    Uri uri2 = SchemeRouter.pendingUri;
                    if(uri2 != null) {
                        String groupId = uri2.getQueryParameter("groupid");
                        if (!TextUtils.isEmpty(groupId)) {
                            BigImageFlowActivity.startWithGroupId(attachedContext, groupId);
                        }
                    }
                    SchemeRouter.pendingUri = null;
                    break;
                case 16:
                    Uri uri = SchemeRouter.pendingUri;
                    if(uri != null) {
                        // push_msg holds the push as JSON; a null result posts nothing.
                        PushInfo pushInfo = JsonUtil.fromJson(uri.getQueryParameter("push_msg"), PushInfo.class);
                        if(pushInfo != null) {
                            postPushInfo(pushInfo);
                        }
                    }
                    SchemeRouter.pendingUri = null;
                    break;
                default:
                    break;
            }
            // Reset so the next call, such as a later scheme event, starts from type 0 unless the
            // router sets a new type.
            SchemeRouter.schemeType = 0;
        } else {
            if (showHomeTab) {
                targetView = selectHomeTabView();
            } else {
                targetView = resolveDefaultTabView();
            }
        }
        if (targetView == null) {
            targetView = resolveDefaultTabView();
        }
        
        // Because the view helpers above already set currentTab, selectHomeTab and selectFindTab
        // treat this as a repeat tap and also scroll their page to top.
        handleTabClick(currentTab, targetView);
    }
    
    private void clickMessageTabLater() {
        onQuickClickIgnored(messageTab);
    }

    private void clickPersonTabLater() {
        onQuickClickIgnored(personTab);
    }

    /**
     * A 0 ms post defers the work to a later pass of the main loop, after the current tab switch;
     * the lock covers only the post itself.
     */
    public final void postPushInfo(PushInfo pushInfo) {
        synchronized (this) {
            if (pushInfo != null) {
                HandlerHolder.mainHandler.postDelayed(new PushInfoRunnable(this, pushInfo), 0);
            }
        }
    }

    /**
     * Matches the view by identity against the four tab views and runs the full select and
     * restyle; any other view is ignored.
     */
    public final void handleTabClick(TabType tab, View view) {
        if(view == null)
            return ;
        
        if (view == homeTab) {
            selectHomeTab();
            refreshTabState();
        } else if (view == findTab) {
            selectFindTab();
            refreshTabState();
        } else if (view == messageTab) {
            selectMessageTab();
            refreshTabState();
        } else if (view == personTab) {
            selectAccountTab();
            refreshTabState();
        }
    }

    public final void clearPersonalCache() {
        // Overwrites the three cached personal entries with empty strings; called on logout before
        // the return to Home.
        PrefsUtils.putString(attachedContext, "file_personal_data_cache", "person_cache", "");
        PrefsUtils.putString(attachedContext, "file_personal_data_cache", "mycollection_cache2", "");
        PrefsUtils.putString(attachedContext, "file_personal_data_cache", "muwallpaper_cache_new", "");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments both flags stay false, so a non-scheme launch uses the default tab.
        if (args != null) {
            fromScheme = args.getBoolean("isFromScheme");
            showHomeTab = args.getBoolean("isShowHomeTab");
            Logger2.logMessage(TAG, "onCreate--isFromScheme:" + fromScheme + ",isShowHomeTab:" + showHomeTab);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();

        UploadBitmapManager.getInstance().clearCache();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFindStoryImageEvent(FindStoryImageEvent o) {

        /**
         * 处理流程
         * 1. 清除activity栈，恢复titlebar颜色
         * 2. 更新主界面页面和数据
         * */

        if (!(ActivityRegistry.getInstance().getTopActivity() instanceof PictorialSlideActivity)) {
            ActivityRegistry.getInstance().clearStack();
        }

        // Storing the image id also stops later newInstance calls from forcing Home.
        PrefsUtils.lastImageId = o.mImageId;

        // resetFindTab reloads the story for the new image rather than only scrolling it.
        resetFindTab();

        refreshTabState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideBottomBar(EventHideMainBottomBar event) {
        if (null != bottomTabLayout) {
            bottomTabLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(EventLoginSuccess event) {
        // On login the unread dot is hidden and login-time configs are requested; the rest runs
        // through a task handle.
        hideRedPoint();

        new PictorialAppHost().openLink(attachedContext, UserInfo.getInstance().uid, "uid");
        new AppConfigModel().getAllConfigList(ConfigType.LOGIN, attachedContext, null);
        Logger3.logInfo("getAllConfigList", "getAllConfigList: main view");

        final TaskScheduler.TaskHandle handle = ThreadPoolManager.getInstance().newTaskHandle();
        // runAfterLogin disposes the handle itself once it has posted the pending action.
        handle.execute(() -> runAfterLogin(handle));
    }

    private void runAfterLogin(TaskScheduler.TaskHandle handle) {
        OssManager.dismissLoading();
        // Posted to the main thread because the pending action touches views.
        HandlerHolder.mainHandler.post(() -> runPendingAction());
        handle.dispose();
    }
    private void runPendingAction() {
        resetPrompt();
        Runnable action = AppState.pendingAction;
        if (action != null) {
            // The action runs before the field is cleared, so any pending action set while it runs
            // (selectAccountTab can set one) is wiped by the next line.
            action.run();
            AppState.pendingAction = null;
        }
    }

    /**
     * Logout counterpart of runAfterLogin, with no pending action to run.
     */
    public static void disposeSubscription(TaskScheduler.TaskHandle handle) {
        OssManager.dismissLoading();
        handle.dispose();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(EventLogoutSuccess event) {
        hideRedPoint();

        // The return to Home waits 100 ms after logout.
        HandlerHolder.mainHandler.postDelayed(() -> {
            resetToHomeTab();
        }, 100);

        TaskScheduler.TaskHandle subscription = ThreadPoolManager.getInstance().newTaskHandle();
        subscription.execute(() -> disposeSubscription(subscription));
    }
    private void resetToHomeTab() {
        clearPersonalCache();
        // Uses onClick rather than selectHomeTab, so the switch takes the user click path; skipped
        // when Home is already showing, so the feed is not scrolled to top.
        if (currentTab != TabType.HOME) {
            onClick(homeTab);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The persisted flag decides the dot on each resume; hideRedPoint writes false again as
        // well.
        if (PrefsUtils.isRedPointVisible(attachedContext, false)) {
            eventNewNormalMsg(null);
        } else {
            hideRedPoint();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowBottomBar(EventShowMainBottomBar event) {
        if (null != bottomTabLayout) {
            bottomTabLayout.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showTip(EventShowTip event) {
        // Only a resumed fragment hosted by a Base92Activity forwards the tip.
        if (isResumed() && attachedContext != null && attachedContext instanceof Base92Activity) {
            Base92Activity activity = (Base92Activity) attachedContext;
            activity.handleShowTip(event);
        }
    }

    @Subscribe
    public void skipToCloudeWallpager(EventSkipToMyCloudeWallpaper event) {
        showWallpaperSetting();
    }

    /**
     * The user's wallpaper sources (WallpaperSettingFragment) take the tabs' place in this
     * fragment's container until Back or a switch to a tab; shown once at a time.
     */
    public void showWallpaperSetting() {
        // isAdded guards getParentFragmentManager, which throws when the fragment is detached.
        if (!isAdded() || getParentFragmentManager().findFragmentByTag(WallpaperSettingFragment.class.getName()) != null) {
            return;
        }
        // commitAllowingStateLoss lets this run after state has been saved, at the cost of the
        // transaction not being restored.
        getParentFragmentManager().beginTransaction()
                .hide(this)
                .add(getId(), new WallpaperSettingFragment(), WallpaperSettingFragment.class.getName())
                .addToBackStack(WallpaperSettingFragment.class.getName())
                .commitAllowingStateLoss();
    }

    /** A switch to a tab brings the tabs back in front of the wallpaper sources. */
    public void closeWallpaperSetting() {
        if (isAdded()) {
            // POP_BACK_STACK_INCLUSIVE also pops the named entry itself, showing this fragment
            // again; with no such entry nothing happens.
            getParentFragmentManager().popBackStack(WallpaperSettingFragment.class.getName(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Subscribe
    public void skipToCloudeWallpagerCreateGroup(EventSkipToCreatGroup creatGroup) {
    }

    @Subscribe
    public void skipToFindStory(EventSkipToFindStory toFindStory) {
        if (toFindStory != null) {
            // Each skip event closes the wallpaper sources before switching tabs.
            closeWallpaperSetting();
            selectFindTab();
            refreshTabState();
        }
    }

    @Subscribe
    public void skipToHomePage(EventSkipToHomePage toHome) {
        if (toHome != null) {
            closeWallpaperSetting();
            selectHomeTab();
            refreshTabState();
        }
    }

    @Subscribe
    public void skipToMyMessage(EventSkipToMyMessage event) {

        // The message tab switches only on dispatcher success; this path records no tracking
        // event.
        PictorialApp.getHelper().dispatch(requireContext(), DeepLinkDispatcher.DeepLinkType.MAIN_PAGE_CLICK_MESSAGE, new WeakReference<>(new DeepLinkDispatcher.DeepLinkCallback() {
            @Override
            public void onSuccess() {
                selectMessageTab();
                refreshTabState();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError() {
            }
        }));
    }

    @Subscribe
    public void skipToUserCenter(EventSkipToUserCenter event) {
        if (event == null) {
            return;
        }
        // When login is needed, the person tab click is replayed after login through
        // onQuickClickIgnored.
        if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
            LoginHelper.requireLogin(()->clickPersonTabAfterVerify());
        } else {
            event.getType();
            closeWallpaperSetting();
            selectAccountTab();
            refreshTabState();
        }
    }
}
