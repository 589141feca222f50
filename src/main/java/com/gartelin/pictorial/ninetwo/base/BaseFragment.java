/*
 * Base class for the app's pages. onCreateView inflates a shared frame layout, nests the
 * subclass's getLayoutId() layout in its container_content view, attaches a PromptHelper to the
 * container view and then calls initViews; onViewCreated follows with initListeners, initData and
 * the status bar and navigation bar padding. Visibility reaches subclasses through
 * setViewsAppeared, which routes to showViews or hideViews and is driven by onViewCreated and,
 * when lazy loading is on, by setUserVisibleHint. The resumed and userVisible flags, set by
 * onResume, onPause and setUserVisibleHint, gate the page start and end statistics, and onResume
 * also reports a page view. The navigation bar helper and current page name are static, so all
 * pages share them.
 */
package com.gartelin.pictorial.ninetwo.base;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.ViewGroup;

import com.gartelin.pictorial.PictorialAppHost;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ui.MagazineWebviewActivity;

import java.lang.ref.WeakReference;

import unnamed.AppEventReporter;
import unnamed.CommonUtil;
import unnamed.DeviceCompat;
import unnamed.EventBuilder;
import unnamed.LoadMoreAdapter;
import unnamed.Logger2;
import unnamed.StatusBarUtils;
import unnamed.TaggedFragment;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 页面基类：懒加载显示/隐藏回调、加载/错误/空内容提示以及页面统计。
 */
public abstract class BaseFragment extends TaggedFragment implements View.OnClickListener {

    public View rootView;
    public Context attachedContext;
    public ViewGroup contentContainer;//实际内容的实现容器
    /**
     * When true, the user visible hint drives setViewsAppeared; it starts true, so a page must
     * turn it off before onViewCreated and before any hint arrives for the hint to be ignored.
     */
    public boolean lazyLoadEnabled = true;
    public boolean defaultEnabled = true;
    public boolean viewsAppeared;//对于懒加载模式有效

    /**
     * Last value passed to setUserVisibleHint; onPause ends the page only while this is true.
     */
    public boolean userVisible = false;
    public boolean resumed = false; //标记onResume是否执行过

    /**
     * Built once in onCreateView unless a subclass set one through setPromptHelper first; every
     * show method below does nothing while it is null, e.g. after destroyPrompt.
     */
    public PromptHelper promptHelper;
    /**
     * Static, so the first page's onViewCreated builds it from that page's activity and every
     * later page reuses it.
     */
    public static DeviceCompat navBarHelper;

    public static String currentPageName;//当前开始统计的页面名称

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        attachedContext = context;
    }

    /**
     * Set only on the first onCreateView, so a recreated view keeps the first activity reference;
     * getHostActivity returns null once that activity has been collected.
     */
    public WeakReference<Activity> activityRef;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The frame must be a ViewGroup for the subclass layout to be nested in it; any other root
        // type throws a RuntimeException.
        rootView = inflater.inflate(R.layout.fragment_base, container, false);
        if (rootView instanceof ViewGroup) {
            // A layout id of 0 or less skips the nested layout and leaves only the frame.
            if (getLayoutId() > 0) {
                //自行实现内容的父容器结构
                View vg = inflater.inflate(getLayoutId(), (ViewGroup) rootView, false);
                ((ViewGroup) rootView.findViewById(R.id.container_content)).addView(vg);
            }
        } else {
            throw new RuntimeException("rootView must instanceof ViewGroup!");
        }
        // The prompt views go into the view with id container, not into container_content;
        // createPromptCallback is asked only here, so a callback supplied later must go through
        // the helper's setCallback.
        contentContainer = rootView.findViewById(R.id.container);
        initPromptHelper(getActivity(), getContentContainer(), createPromptCallback());
        if (activityRef == null) {
            activityRef = new WeakReference<>(getActivity());
        }
        // initViews runs after the prompt views are already in the container.
        initViews(rootView);
        return rootView;
    }


    /**
     * Only changes the field; a helper that already exists keeps the container it was built with.
     */
    public void setContentContainer(ViewGroup container) {
        this.contentContainer = container;
    }

    public ViewGroup getContentContainer() {
        return contentContainer;
    }

    /**
     * Name used by trackEvent and reportPageView; notifyPageStart reads the class simple name
     * itself, so overriding this does not change the statistics name.
     */
    public String getPageName() {
        return this.getClass().getSimpleName();
    }

    /**
     * 若返回非null，则为它增加paddingtop以遮盖状态栏
     */
    public View getPaddingTarget() {
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initListeners and initData run before the lazy visibility check, so data setup comes
        // before showViews.
        super.onViewCreated(view, savedInstanceState);
        initListeners();
        initData();

        // Covers a page that became visible before its view existed: setUserVisibleHint skipped
        // the call while rootView was null, so it is made here.
        if (lazyLoadEnabled && !viewsAppeared && getUserVisibleHint()) {
            setViewsAppeared(true);
        }
        // getPaddingTarget is called twice, so an override should return the same view both times;
        // its top padding becomes the status bar height and its other padding is set to 0.
        if (getPaddingTarget() != null) {
            getPaddingTarget().setPaddingRelative(0, StatusBarUtils.getStatusBarHeight(getHostActivity()), 0, 0);
        }

        if (navBarHelper == null) {
            navBarHelper = new DeviceCompat(getActivity());
        }
        // The root view's bottom padding becomes the navigation bar height, with its other padding
        // set to 0.
        applyNavBarPadding(navBarHelper);
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Statistics start only when the page is both resumed and visible; hiding always ends
        // them, resumed or not.
        if (resumed && isVisibleToUser) {
            notifyPageStart();
        } else if (!isVisibleToUser) {
            notifyPageEnd();
        }
        new StringBuilder().append("setUserVisibleHint:").append(isVisibleToUser);
        // Changes that arrive before onCreateView or after onDestroyView are not forwarded;
        // onViewCreated catches up the first case.
        if (lazyLoadEnabled && rootView != null) {
            if (!viewsAppeared && isVisibleToUser) {
                //前台并且未处于展示中状态
                setViewsAppeared(true);
            } else if (viewsAppeared && !isVisibleToUser) {
                setViewsAppeared(false);
            }
        }
    }

    public Activity getHostActivity() {
        if (activityRef == null || activityRef.get() == null) {
            return null;
        }
        return activityRef.get();
    }

    /**
     * True if any of these conditions holds; callers can check it before touching views from a
     * delayed result.
     */
    public boolean isFragmentGone() {
        Activity activity = getActivity();
        return activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded() || getContext() == null;
    }

    @Override
    public void onClick(View v) {
        // A tap that CommonUtil.isDoubleClick flags is dropped; only the others reach
        // onQuickClickIgnored.
        if (CommonUtil.isDoubleClick(v)) {
            return;
        }
        onQuickClickIgnored(v);
    }

    /**
     * Layout nested into the frame by onCreateView; 0 or less means none.
     */
    public abstract int getLayoutId();

    /**
     * 绑定页面控件信息
     */
    public abstract void initViews(View rootView);

    /**
     * Sets up the listeners of the page's views once they are bound; a page without any keeps
     * this.
     */
    public void initListeners() {
        Logger2.d(TAG, "initListeners");
    }

    /**
     * 初始化页面信息
     */
    public void initData() {
        Logger2.d(TAG, "initData");
    }

    /**
     * Runs the page's enter animation and tells the page when it starts and ends.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Exit animations, a missing animation resource or a detached fragment fall back to the
        // default, so the enter callbacks run only for a real enter animation.
        if (!enter || nextAnim == 0 || getActivity() == null) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
        Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                onEnterAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animation a) {
                onEnterAnimationEnd();
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        return animation;
    }

    public void onEnterAnimationStart() {
        Logger2.d(TAG, "onEnterAnimationStart");
    }

    public void onEnterAnimationEnd() {
        Logger2.d(TAG, "onEnterAnimationEnd");
    }

    /**
     * Asked when back is pressed while the page is shown: true when the page handled it. A page
     * that does not handle back keeps this.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Called when the page's tab is tapped again while the page is showing; a page with a list
     * scrolls it back to the top.
     */
    public void onReselect() {
        Logger2.d(TAG, "onReselect");
    }

    public boolean isPageStatic() {
        return false;
    }

    public boolean isLazyLoadEnabled() {
        return lazyLoadEnabled;
    }

    public boolean isViewsAppeared() {
        return viewsAppeared;
    }

    /**
     * False when there is no helper.
     */
    public boolean isPromptError() {
        return promptHelper != null ? promptHelper.isError() : false;
    }

    public boolean isPromptLoading() {
        return promptHelper != null ? promptHelper.isLoading() : false;
    }

    public void setLazyLoadEnabled(boolean enabled) {
        this.lazyLoadEnabled = enabled;
    }

    /**
     * The default null gives a helper with no callback, so taps on its views and its change
     * notices reach nothing and the built-in views are always used.
     */
    public PromptHelper.PromptCallback createPromptCallback() {
        return null;
    }

    public void setPromptHelper(PromptHelper promptHelper) {
        this.promptHelper = promptHelper;
    }

    /**
     * Does nothing when a helper already exists, so one set through setPromptHelper before
     * onCreateView is kept.
     */
    public void initPromptHelper(Context context, ViewGroup contentContainer, PromptHelper.PromptCallback promptCallback) {
        if (promptHelper == null) {
            promptHelper = new PromptHelper(context, contentContainer, promptCallback);
        }
    }

    /**
     * No-op once onDestroyView has cleared rootView.
     */
    public void applyNavBarPadding(DeviceCompat navBarHelper) {
        if (rootView != null) {
            rootView.setPaddingRelative(0, 0, 0, navBarHelper.getNavigationBarHeight(attachedContext));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        if (userVisible) {
            notifyPageEnd();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reports a page view, even for a page that is not the visible one;
        // notifyPageStart still checks userVisible itself.
        resumed = true;
        notifyPageStart();
        reportPageView();
    }

    public void clearMemory() {
        try {
            new PictorialAppHost().onPause();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // viewsAppeared is reset directly, without hideViews, so the recreated view can appear
        // again through onViewCreated.
        rootView = null;
        viewsAppeared = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        attachedContext = null;
    }

    public void showLoading() {
        if (promptHelper != null) {
            promptHelper.showLoading();
        }
    }

    public void showDataError() {
        if (promptHelper != null) {
            promptHelper.showDataError();
        }
    }

    /**
     * Unlike showLoading, this lets the callback draw its own loading prompt or be told of the
     * change.
     */
    public void showLoadingWithCallback() {
        if (promptHelper != null) {
            promptHelper.showLoadingWithCallback();
        }
    }

    public void showNetError() {
        if (promptHelper != null) {
            promptHelper.showNetError();
        }
    }

    public void showNoContent() {
        if (promptHelper != null) {
            promptHelper.showNoContent();
        }
    }

    public void resetPrompt() {
        if (promptHelper != null) {
            promptHelper.reset();
        }
    }

    /** Hides the prompts and drops the helper; the page is going away. */
    public void destroyPrompt() {
        if (promptHelper != null) {
            promptHelper.reset();
            promptHelper = null;
        }
    }

    /**
     * Single entry point for the appear and disappear callbacks; being final, the flag always
     * matches the callback that ran.
     */
    public final void setViewsAppeared(boolean viewsAppeared) {
        this.viewsAppeared = viewsAppeared;
        if (viewsAppeared) {
            showViews();
        } else {
            hideViews();
        }
    }

    /**
     * 当前Fragment可见时回调
     */
    public void showViews() {
        Logger2.d(TAG, "appearViews ----------------");
    }

    /**
     * 当前Fragment不可见时回调
     */
    public void hideViews() {
        Logger2.d(TAG, "disappearViews ----------------");
        // Also clears the flag when this is called directly instead of through setViewsAppeared.
        viewsAppeared = false;
    }

    /**
     * The default false makes notifyPageStart and notifyPageEnd return at once; a page overrides
     * it to take part.
     */
    public boolean isStatisticsEnabled() {
        return false;
    }

    public void onQuickClickIgnored(View v) {
        Logger2.d(TAG, "noQuickClick view id:" + v.getId());
    }

    /**
     * The URL travels under the key_url extra; attachedContext is null after onDestroy.
     */
    public void openWebPage(String url) {
        startActivity(new Intent(attachedContext, MagazineWebviewActivity.class)
                .putExtra("key_url", url)
        );
    }


    public void trackEvent(String functionName) {
        trackEventWithName(getPageName(), functionName);
    }

    public void trackEventWithName(String pageName, String functionName) {
        trackEventWithExtra(pageName, functionName, "");
    }

    /**
     * trackEvent and trackEventWithName end here, with the page name from getPageName and an empty
     * extra.
     */
    public void trackEventWithExtra(String pageName, String functionName, String extra) {
        AppEventReporter.getInstance().reportEvent(new EventBuilder()
                .withExtra(extra)
                .withPage(pageName)
                .withName(functionName)
                .build());
    }

    public final void notifyPageStart() {
        if (!isStatisticsEnabled()) {
            return;
        }

        String pageName = getClass().getSimpleName();
        // The shared current page name is taken only when the page is resumed and visible, so a
        // page resumed in a hidden tab does not overwrite it.
        if (resumed && userVisible) {
            new StringBuilder().append("notifyRealPageStart: ").append(pageName);
            currentPageName = pageName;
        }
    }

    public final void notifyPageEnd() {
        if (!isStatisticsEnabled()) {
            return;
        }

        if (!TextUtils.isEmpty(currentPageName)) {
            new StringBuilder().append("notifyRealPageEnd: ").append(currentPageName);
        }
    }

    public boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Reached only through the adapter listener from bindRetryListener; the helper ignores it
     * unless an error or no-content prompt is set.
     */
    private void retryPrompt() {
        if (promptHelper != null) {
            promptHelper.retry();
        }
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * A null adapter is ignored.
     */
    public void bindRetryListener(LoadMoreAdapter adapter) {
        if (adapter != null)
            adapter.setListener(this::retryPrompt);
    }

    public void registerEventBus() {
        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    public void reportPageView() {
        // An override returning an empty or null name skips the report.
        if (TextUtils.isEmpty(getPageName())) {
            return;
        }
        AppEventReporter.getInstance().reportPageEvent(new EventBuilder()
                .withPage(getPageName())
                .build());
    }
}
