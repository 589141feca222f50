/*
 * Stack of BaseCustomView screens in which only the top one is visible and receives onResume and
 * onPause. pushView adds a view on top after pausing and hiding the previous one. onBackPressed
 * first lets the top view handle the press, then pops it, destroys and removes it, and reveals and
 * resumes the view below. The root comes from setRootView or from the first BaseCustomView child
 * after inflation, and destroy walks the whole stack.
 */
package com.gartelin.pictorial.ninetwo.views.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedList;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

public class BaseViewContainer extends BaseCustomView {
    /**
     * Set by setRootView; once true, onFinishInflate leaves the stack alone.
     */
    public boolean initialized;
    /**
     * The last element is the visible top, and index 0 is the root.
     */
    public LinkedList<BaseCustomView> viewStack = new LinkedList<>();

    public BaseViewContainer(@NonNull Context context) {
        super(context);
    }

    public BaseViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseViewContainer(@NonNull Context context,
                             @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void pushView(BaseCustomView view) {
        // addView fails for a view that still has a parent, so the view is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Read before addLast, so this is the previous top, or null on an empty stack.
        BaseCustomView lastLastView = viewStack.peekLast();
        if (lastLastView != null) {
            lastLastView.onPause();
            lastLastView.setVisibility(View.GONE);
        }
        view.onPrepare();
        view.setVisibility(View.VISIBLE);
        view.onResume();
        // The push comes last, so during the steps above peekLast still returns the previous top.
        viewStack.addLast(view);
    }

    /**
     * 返回栈中位于该view下面的一个view
     * @return 没有时返回null
     */
    public BaseCustomView getPreView(BaseCustomView child) {
        BaseCustomView preView = null;
        // Index 0, the root, and -1, a view not in the stack, both yield null.
        int index = viewStack.indexOf(child);
        if (index > 0) {
            preView = viewStack.get(index - 1);
        }
        return preView;
    }

    public synchronized void setRootView(BaseCustomView view) {
        // Previous entries are dropped without pause or destroy, and the view is not added as a
        // child here.
        viewStack.clear();
        viewStack.addLast(view);
        initialized = true;
    }

    public LinkedList<BaseCustomView> getBaseViews() {
        return viewStack;
    }

    public BaseCustomView getTopView() {
        return viewStack.peekLast();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (!initialized) {
            // Only the first BaseCustomView in child order becomes the root; other children are
            // ignored.
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child instanceof BaseCustomView) {
                    setRootView((BaseCustomView) child);
                    break;
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Only the top view is paused; views below were already paused when something was pushed
        // over them.
        BaseCustomView view = viewStack.peekLast();
        if (view != null) {
            view.onPause();
        }
    }

    @Override
    public void onResume() {
        BaseCustomView view = viewStack.peekLast();
        if (view != null) {
            view.onResume();
        }
    }

    /**
     * 基于父类BaseViewContainer的处理
     * 需要Override此方法：返回true，正在处理了，比如再同一个view里面进行了子view的切换，false,无处理，可销毁即可
     * @return true-正在处理了
     */
    @Override
    public boolean onBackPressed() {
        BaseCustomView top = viewStack.peekLast();
        // 子view自己处理了返回
        if (top != null && top.childCanHandleBack()) {
            return true;
        }

        boolean isHandled;

        // At the root or on an empty stack the press is left unhandled, so a calling view's
        // onBackPressed returns false.
        if (viewStack.size() <= 1) {
            isHandled = false;
        } else {
            // The top is destroyed before removeView, so it releases its children while still
            // attached; the view below is then shown and resumed.
            viewStack.removeLast();
            BaseCustomView lastLastView = viewStack.peekLast();

            top.onPause();
            top.onDestroy();
            top.setVisibility(GONE);
            removeView(top);
            lastLastView.setVisibility(View.VISIBLE);
            lastLastView.onResume();
            isHandled = true;
        }
        return isHandled;
    }

    @Override
    public void onDestroy() {
        // Destroys views from root to top, then empties the stack; views no longer on the stack
        // are not touched.
        for (BaseCustomView v : viewStack) {
            if (v != null) {
                v.onDestroy();
            }
        }
        viewStack.clear();
    }

}
