/*
 * Lets a scrolling view act as the child in nested scrolling. startNestedScrollForType walks up
 * the ancestors until one accepts, then stores that parent in the slot for the type; the dispatch
 * methods then forward pre-scroll, scroll and fling deltas to it through ViewParentCompat. Type 0
 * uses nestedScrollParentTouch and type 1 uses nestedScrollParentNonTouch; any other type has no
 * slot, never finds a parent, and its dispatches return false. During dispatch the view's window
 * position is read before and after, so callers learn how far the parent moved it.
 * stopNestedScrollForType notifies the stored parent and empties its slot.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewParentCompat;
import android.view.View;
import android.view.ViewParent;

public class NestedScrollHelper {

    public ViewParent nestedScrollParentNonTouch;

    public ViewParent nestedScrollParentTouch;

    public boolean nestedScrollingEnabled;
    public final View view;

    /**
     * Scratch consumed array used when a caller passes none; it is created on first need and
     * reused, so each dispatch overwrites its contents.
     */
    public int[] tempNestedScrollConsumed;

    public NestedScrollHelper(@NonNull View view) {
        this.view = view;
    }

    public final ViewParent getNestedScrollParent(int i) {
        if (i == 0) {
            return this.nestedScrollParentTouch;
        }
        if (i != 1) {
            return null;
        }
        return this.nestedScrollParentNonTouch;
    }

    public final int[] getTempNestedScrollConsumed() {
        if (this.tempNestedScrollConsumed == null) {
            this.tempNestedScrollConsumed = new int[2];
        }
        return this.tempNestedScrollConsumed;
    }

    public final void setNestedScrollParent(int i, ViewParent viewParent) {
        if (i == 0) {
            this.nestedScrollParentTouch = viewParent;
        } else if (i == 1) {
            this.nestedScrollParentNonTouch = viewParent;
        }
    }

    /**
     * Flings always go to the type 0 parent, whatever type started the scroll; the result is false
     * when scrolling is disabled or that slot is empty.
     */
    public boolean dispatchNestedFling(
            float velocityX,
            float velocityY,
            boolean consumed) {
        if (isNestedScrollingEnabled()) {
            ViewParent nestedScrollParent = getNestedScrollParent(0);
            if (nestedScrollParent != null) {
                return ViewParentCompat.onNestedFling(
                        nestedScrollParent,
                        view,
                        velocityX,
                        velocityY,
                        consumed);
            }
        }
        return false;
    }

    public boolean dispatchNestedPreFling(
            float velocityX,
            float velocityY) {
        if (isNestedScrollingEnabled()) {
            ViewParent nestedScrollParent = getNestedScrollParent(0);
            if (nestedScrollParent != null) {
                return ViewParentCompat.onNestedPreFling(
                        nestedScrollParent,
                        view,
                        velocityX,
                        velocityY);
            }
        }
        return false;
    }

    public boolean dispatchNestedPreScroll(
            int dx,
            int dy,
            @Nullable int[] consumed,
            @Nullable int[] offsetInWindow) {
        return dispatchNestedPreScrollForType(dx, dy, consumed, offsetInWindow, 0);
    }

    public boolean dispatchNestedPreScrollForType(
            int dx,
            int dy,
            @Nullable int[] consumed,
            @Nullable int[] offsetInWindow,
            int type) {
        int startY;
        int startX;
        int[] tempConsumed;
        if (!isNestedScrollingEnabled()) {
            return false;
        }
        ViewParent nestedScrollParent = getNestedScrollParent(type);
        if (nestedScrollParent == null) {
            return false;
        }
        // With no movement the parent is not called, any given offsets are reset to 0, and the
        // result is false.
        if (dx == 0 && dy == 0) {
            if (offsetInWindow == null) return false;
            offsetInWindow[0] = 0;
            offsetInWindow[1] = 0;
            return false;
        }
        startY = 0;
        startX = 0;
        if (offsetInWindow != null) {
            // Records the position before the parent reacts; subtracting it afterwards gives the
            // view's shift. For example, y 300 before and 280 after gives offsetInWindow[1] = -20.
            view.getLocationInWindow(offsetInWindow);
            startX = offsetInWindow[0];
            startY = offsetInWindow[1];
        }
        if (consumed == null) {
            tempConsumed = getTempNestedScrollConsumed();
        } else {
            tempConsumed = consumed;
        }
        // The consumed array, caller's or scratch, is zeroed so the result reflects only this
        // parent's consumption.
        tempConsumed[0] = 0;
        tempConsumed[1] = 0;
        ViewParentCompat.onNestedPreScroll(nestedScrollParent, view, dx, dy, tempConsumed, type);
        if (offsetInWindow != null) {
            view.getLocationInWindow(offsetInWindow);
            offsetInWindow[0] -= startX;
            offsetInWindow[1] -= startY;
        }
        // True when the parent took any part of dx or dy.
        return tempConsumed[0] != 0 || tempConsumed[1] != 0;
    }

    /**
     * Works like dispatchNestedScrollInternal but discards the result and passes the caller's
     * consumed array through.
     */
    public void dispatchNestedScrollWithOffsetsForType(
            int dxConsumed,
            int dyConsumed,
            int dxUnconsumed,
            int dyUnconsumed,
            @Nullable int[] offsetInWindow,
            int type,
            @Nullable int[] consumed) {
        dispatchNestedScrollInternal(
                dxConsumed,
                dyConsumed,
                dxUnconsumed,
                dyUnconsumed,
                offsetInWindow,
                type,
                consumed);
    }

    public boolean dispatchNestedScroll(
            int dxConsumed,
            int dyConsumed,
            int dxUnconsumed,
            int dyUnconsumed,
            @Nullable int[] offsetInWindow) {
        return dispatchNestedScrollInternal(
                dxConsumed,
                dyConsumed,
                dxUnconsumed,
                dyUnconsumed,
                offsetInWindow,
                0,
                null);
    }

    public boolean dispatchNestedScrollForType(
            int dxConsumed,
            int dyConsumed,
            int dxUnconsumed,
            int dyUnconsumed,
            @Nullable int[] offsetInWindow,
            int type) {
        return dispatchNestedScrollInternal(
                dxConsumed,
                dyConsumed,
                dxUnconsumed,
                dyUnconsumed,
                offsetInWindow,
                type,
                null);
    }

    public final boolean dispatchNestedScrollInternal(
            int dxConsumed,
            int dyConsumed,
            int dxUnconsumed,
            int dyUnconsumed,
            @Nullable int[] offsetInWindow,
            int type,
            @Nullable int[] consumed) {
        if (!isNestedScrollingEnabled()) {
            return false;
        }
        ViewParent nestedScrollParent = getNestedScrollParent(type);
        if (nestedScrollParent == null) {
            return false;
        }
        // All four deltas zero: the parent is not called, offsets are reset, and the result is
        // false.
        if (dxConsumed == 0 && dyConsumed == 0 && dxUnconsumed == 0 && dyUnconsumed == 0) {
            if (offsetInWindow == null) return false;
            offsetInWindow[0] = 0;
            offsetInWindow[1] = 0;
            return false;
        }
        int startX = 0;
        int startY = 0;
        if (offsetInWindow != null) {
            view.getLocationInWindow(offsetInWindow);
            startX = offsetInWindow[0];
            startY = offsetInWindow[1];
        }
        // Only the scratch array is zeroed; a caller-supplied consumed array reaches the parent
        // holding whatever values it already has.
        if (consumed == null) {
            consumed = getTempNestedScrollConsumed();
            consumed[0] = 0;
            consumed[1] = 0;
        }
        ViewParentCompat.onNestedScroll(nestedScrollParent, view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        if (offsetInWindow != null) {
            view.getLocationInWindow(offsetInWindow);
            offsetInWindow[0] -= startX;
            offsetInWindow[1] -= startY;
        }
        // True whenever the parent was called, even if it used none of the unconsumed distance, so
        // the result reports that dispatch happened rather than that anything was consumed.
        return true;
    }

    public boolean hasNestedScrollingParent() {
        return hasNestedScrollingParentForType(0);
    }

    public boolean hasNestedScrollingParentForType(int type) {
        return getNestedScrollParent(type) != null;
    }

    public boolean isNestedScrollingEnabled() {
        return nestedScrollingEnabled;
    }

    /**
     * Goes through ViewCompat on the view instead of clearing the parent slots here.
     */
    public void stopNestedScrollingAll() {
        ViewCompat.stopNestedScroll(view);
    }

    /**
     * Ignores the argument and stops nested scrolling on the helper's own view.
     */
    public void onDetachedFromWindow(@NonNull View view) {
        ViewCompat.stopNestedScroll(this.view);
    }

    public void setNestedScrollingEnabled(boolean enabled) {
        // A scroll in progress is stopped whenever the flag was true before, even when it is set
        // to true again.
        if (this.nestedScrollingEnabled) {
            ViewCompat.stopNestedScroll(view);
        }
        this.nestedScrollingEnabled = enabled;
    }

    public boolean startNestedScroll(int axes) {
        return startNestedScrollForType(axes, 0);
    }

    public boolean startNestedScrollForType(
            int axes,
            int type) {
        // A parent already stored for this type counts as success without asking again, even when
        // scrolling is disabled.
        if (hasNestedScrollingParentForType(type)) {
            return true;
        }
        if (isNestedScrollingEnabled()) {
            ViewParent parent = view.getParent();
            // The local view is the direct child of parent on the path up, while this.view stays
            // the scroll target. With target T inside A inside B, A is asked with child T, then B
            // with child A.
            View view = this.view;
            while (true) {
                if (parent == null) break;
                if (ViewParentCompat.onStartNestedScroll(parent, view, this.view, axes, type)) {
                    setNestedScrollParent(type, parent);
                    ViewParentCompat.onNestedScrollAccepted(parent, view, this.view, axes, type);
                    return true;
                }
                // A parent that is not a View leaves the child unchanged for the next ancestor.
                if (parent instanceof View)
                    view = (View) parent;
                parent = parent.getParent();
            }
        }
        return false;
    }

    public void stopNestedScroll() {
        stopNestedScrollForType(0);
    }

    /**
     * Has no effect when no parent is stored for the type.
     */
    public void stopNestedScrollForType(int type) {
        ViewParent nestedScrollParent = getNestedScrollParent(type);
        if (nestedScrollParent != null) {
            ViewParentCompat.onStopNestedScroll(nestedScrollParent, view, type);
            NestedScrollHelper nestedScrollHelper = this;
            nestedScrollHelper.setNestedScrollParent(type, null);
        }
    }
}
