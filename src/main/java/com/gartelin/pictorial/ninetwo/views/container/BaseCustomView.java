/*
 * Base FrameLayout for screens that a BaseViewContainer stacks and drives through onPrepare,
 * onResume, onPause and onDestroy. Resume and pause timestamps give visibleSeconds, and destroy
 * clears the context and recursively destroys nested BaseCustomView children. Back presses and
 * pushView go up to the nearest enclosing container, found by walking the parent chain. Each
 * prompt method forwards to the shared promptHelper and does nothing while none is set. The
 * EventBus helpers check registration first, so repeated calls are harmless.
 */
package com.gartelin.pictorial.ninetwo.views.container;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.ninetwo.base.PromptHelper;
import com.gartelin.pictorial.ninetwo.haokanugc.story.BigImageFlowActivity;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import unnamed.BackPressHandler;
import unnamed.LoadMoreAdapter;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

public class BaseCustomView extends FrameLayout implements BackPressHandler {
    /**
     * Set in the constructor to the runtime class, so a subclass such as BaseImgRecycleView
     * records its own name.
     */
    public String className;
    public long resumeTime;
    /**
     * Whole seconds from the last onResume to onPause, truncated: resumed at 10000 ms and paused
     * at 12999 ms gives 2.
     */
    public long visibleSeconds;

    /**
     * Starts true and changes only through setAtTopOfRecyclerView; isAtTop reports it.
     */
    public boolean atTopOfRecyclerView = true;

    public boolean resumed;
    public boolean destroyed;

    public Context context;

    public PromptHelper promptHelper;

    public BaseCustomView(@NonNull Context context) {
        this(context, null);
    }

    public BaseCustomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors pass null attrs and style 0 down to this one.
     */
    public BaseCustomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        className = getClass().getName();
        this.context = context;
    }

    /**
     * Runs from onFinishInflate and again from BaseViewContainer.pushView, so a view inflated from
     * XML and then pushed sees it twice.
     */
    @Override
    public void onPrepare() {}

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public void onFirstShow() {

    }

    public void onShow() {

    }

    /**
     * Depth-first over direct BaseCustomView children only; views nested inside plain ViewGroups
     * are not visited. In this class it returns false unless some descendant overrides it to
     * return true.
     */
    public boolean childCanHandleBack() {
        int count = getChildCount();
        for (int i = 0; i < count; i ++) {
            View child = getChildAt(i);
            if (child instanceof BaseCustomView) {
                if (((BaseCustomView)child).childCanHandleBack()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 基于父类BaseViewContainer的处理
     * 需要Override此方法：返回true，正在处理了，比如再同一个view里面进行了子view的切换，false,无处理，可销毁即可
     * @return true-正在处理了
     */
    @Override
    public boolean onBackPressed() {
        // Inside a container, a BigImageFlowActivity is finished and false is returned, while any
        // other context defers to the container. Without a container, PictorialSlideActivity
        // returns false untouched and any other context must be an Activity, since it is cast and
        // finished.
        if (getContainer() != null) {
            if (context instanceof BigImageFlowActivity) {
                Activity activity = (Activity) context;
                if (activity != null) {
                    activity.finish();
                }
                return false;
            }
            // The container pops its own top view, which is not necessarily this one, and its
            // result is passed back unchanged.
            return getContainer().onBackPressed();
        } else {
            if (context instanceof PictorialSlideActivity) {
                // 判断这个会不会有问题
                return false;
            } else {
                Activity activity = (Activity) context;
                if (activity != null) {
                    activity.finish();
                }
            }
        }
        return false;
    }

    /**
     * 是否处于RecyclerView的顶部
     */
    public boolean isAtTop() {
        return atTopOfRecyclerView;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean isResumed() {
        return resumed;
    }

    public boolean isPromptShowing() {
        if (promptHelper != null) {
            return promptHelper.isShowing();
        }
        return false;
    }

    public boolean isPromptLoading() {
        if (promptHelper != null) {
            return promptHelper.isLoading();
        }
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Called once XML children exist, so subclasses can look them up in onPrepare.
        onPrepare();
    }

    /**
     * 注册eventbus，子类需要以来可在此注册，或者在子类里自己实现
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(BaseCustomView.this)) {
            EventBus.getDefault().register(BaseCustomView.this);
        }
    }

    /**
     * 初始化共有的promptHelper，比如：网络异常，页面加载异常，加载空，加载中...
     * @param context
     * @param promptRoot 提示布局所在的ViewGroup
     * @param callback 页面消息传递回调，比如重试
     */
    public void initPromptHelper(Context context, ViewGroup promptRoot, PromptHelper.PromptCallback callback) {
        // Only the first call builds a helper, and later roots or callbacks are ignored;
        // setPromptLayoutHelper replaces it unconditionally.
        if (promptHelper == null) {
            promptHelper = new PromptHelper(context, promptRoot, callback);
        }
    }

    public void updatePrompt() {
        // Uses showLoading, unlike showPromptLoading, which calls showLoadingAndNotify.
        if (promptHelper != null)
            promptHelper.showLoading();
    }

    public void pushView(BaseCustomView view) {
        if (getContainer() != null) {
            getContainer().pushView(view);
        }
    }

    public void setPromptLayoutHelper(PromptHelper promptHelper) {
        this.promptHelper = promptHelper;
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(BaseCustomView.this)) {
            EventBus.getDefault().unregister(BaseCustomView.this);
        }
    }

    public void hidePrompt() {
        if(promptHelper != null) {
            promptHelper.hideAll();
        }
    }

    public void showPromptFailed() {
        if (promptHelper != null) {
            promptHelper.showDataError();
        }
    }

    public void showPromptEmpty() {
        if (promptHelper != null) {
            promptHelper.showNoContent();
        }
    }

    public void showPromptNetError() {
        if (promptHelper != null) {
            promptHelper.showNetError();
        }
    }

    public void showPromptLoading() {
        if (promptHelper != null) {
            promptHelper.showLoadingAndNotify();
        }
    }

    @Override
    public void onPause() {
        // A resumeTime of 0 means onResume never ran, so visibleSeconds keeps its previous value.
        if (resumeTime > 0) {
            visibleSeconds = (System.currentTimeMillis() - resumeTime) / 1000;
        }
        resumed = false;
    }

    @Override
    public void onResume() {
        resumeTime = System.currentTimeMillis();
        resumed = true;
        onShow();

        // Resumes any paused Glide requests tied to this view's context.
        Glide.with(context).resumeRequests();
    }

    @Override
    public void onDestroy() {
        resumed = false;
        destroyed = true;

        // The context is cleared here, so onResume and onBackPressed, which both use it, must not
        // run after destroy.
        this.context = null;
        releaseChildViews(BaseCustomView.this);
    }

    /**
     * BaseCustomView children get onDestroy, which releases their own subtrees, so recursion
     * continues here only through plain ViewGroups. Already-destroyed views are skipped, so each
     * is destroyed once.
     */
    public final void releaseChildViews(ViewGroup view) {
        int count = view.getChildCount();
        if(count > 0) {
            for (int i = 0; i < count; i++) {
                View children = view.getChildAt(i);
                if (children instanceof BaseCustomView) {
                    BaseCustomView subView = ((BaseCustomView)children);
                    if (!subView.isDestroyed()) {
                        subView.onDestroy();
                    }
                } else if (children instanceof ViewGroup) {
                    releaseChildViews((ViewGroup)children);
                }
            }
        }
    }

    public BaseViewContainer getContainer() {
        BaseViewContainer container = null;
        // Walks ancestors up to the first BaseViewContainer and returns null if none is found. A
        // container calling this finds its enclosing container, not itself.
        View parent = (View) getParent();
        while (parent != null) {
            try {
                if (parent instanceof BaseViewContainer) {
                    container = (BaseViewContainer) parent;
                    break;
                } else {
                    // When the chain reaches a parent that is not a View, this cast throws and the
                    // catch ends the search with null.
                    parent = (View) parent.getParent();
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        return container;
    }

    /**
     * Null when there is no container, or when this view is absent from the container's stack or
     * sits at its bottom.
     */
    public BaseCustomView getPreView() {
        BaseCustomView view = null;
        BaseViewContainer container = getContainer();
        if (container != null) {
            view = container.getPreView(this);
        }
        return view;
    }

    public void setAtTopOfRecyclerView(boolean atTopOfRecyclerView) {
        this.atTopOfRecyclerView = atTopOfRecyclerView;
    }

    public void onScrollToTop() {

    }

    public void setAdapterToPromptLayout(LoadMoreAdapter adapter) {
        if (adapter != null) {
            // Each time the adapter fires its listener, resetPromptPosition calls notifyRetry on
            // the helper.
            adapter.setListener(this::resetPromptPosition);
        }
    }

    private void resetPromptPosition() {
        if (promptHelper != null) promptHelper.notifyRetry();
    }
}
