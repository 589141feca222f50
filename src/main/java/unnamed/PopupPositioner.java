package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

/**
 * 用于计算浮窗点击iView的anchorX/Y位置，以及浮窗弹出的逻辑
 *
 */
public class PopupPositioner {

    public static Rect anchorRect;// 计算好padding的anchorRect
    public static Rect overrideRect = null;
    public static Rect windowFrame;// 整个窗口的rect
    public static int[] windowOffset = new int[2];
    public static int[] padding = new int[4]; // orderby l,t,r,b
    public static Point position = new Point();
    public static int viewTop;
    public static int viewLeft;

    public static Point computePopupPosition(Context context, int totalWidth, int totalHeight, boolean adjustDueToUIScaling) {
        // Center horizontally on the anchor, below it
        int x = position.x - (totalWidth / 2);
        int y = hasPadding() ? position.y : getAnchorRect().bottom;

        // Flip popup above the anchor if there's not enough space below
        boolean needFlipVertical = getBottom() - y <= totalHeight;
        if (needFlipVertical) {
            y = (hasPadding() ? position.y : getAnchorRect().top) - totalHeight;
        }

        // Keep the popup from overflowing the right edge
        x = Math.min(x, getRight() - totalWidth);

        // Inset the x to avoid the popup showing up off the left edge of the screen
        int left = Math.max(getLeft(), x);

        // Shift by the window's horizontal offset on screen when the app spans the full screen width
        if (adjustDueToUIScaling && isFullScreenWidth(context)) {
            left += windowOffset[0] > 0 ? windowOffset[0] : 0;
        }

        Point position = new Point();
        position.set(left, Math.max(getTop(), y));
        return position;
    }

    public static int getBottom() {
        return overrideRect != null ? overrideRect.bottom : windowFrame.bottom;
    }

    public static int getLeft() {
        return overrideRect != null ? overrideRect.left : windowFrame.left;
    }

    public static int getRight() {
        return overrideRect != null ? overrideRect.right : windowFrame.right;
    }

    public static int getTop() {
        return overrideRect != null ? overrideRect.top : windowFrame.top;
    }

    public static Rect getAnchorRect() {
        return anchorRect;
    }

    public static int getAnchorLeft() {
        return hasPadding() ? (viewLeft < 0 ? anchorRect.left + viewLeft : anchorRect.left) : anchorRect.centerX();
    }

    public static int getAnchorTop() {
        return hasPadding() ? (viewTop < 0 ? anchorRect.top + viewTop : anchorRect.top) : anchorRect.centerY();
    }

    public static Rect getWindowRect() {
        return windowFrame;
    }

    public static int[] getWindowOffset() {
        return windowOffset;
    }

    /**
     * Returns true if padding has been set.
     */
    public static boolean hasPadding() {
        return padding[0] != 0 || padding[1] != 0 || padding[2] != 0 || padding[3] != 0;
    }

    public static boolean isFullScreenWidth(Context context) {
        int widthDp = context.getResources().getConfiguration().screenWidthDp;
        float density = context.getResources().getDisplayMetrics().density;
        int widthPx = DimenUtil.getScreenWidth(context);
        return (widthDp == (int) (widthPx / density));
    }

    /**
     * Must be called in addition to compute the position before each call
     * to compute the position.
     */
    public static void refresh(View anchorView) {
        refreshWithOffset(anchorView, 0, 0);
    }

    /**
     * Must be called before each call to computePopupPosition.
     */
    public static void refreshWithOffset(View anchorView, int offsetX, int offsetY) {
        reset();
        // adjust for offsets
        if (offsetX != 0 || offsetY != 0) {
            setPadding(-1 * offsetX, -1 * offsetY, offsetX - anchorView.getWidth(), offsetY - anchorView.getHeight());
        }
        // refresh values
        int[] rootLocation = new int[2];

        windowFrame = new Rect();
        anchorRect = new Rect();
        anchorView.getWindowVisibleDisplayFrame(windowFrame);
        anchorView.getGlobalVisibleRect(anchorRect);
        anchorRect.left -= padding[0];
        anchorRect.top -= padding[1];
        anchorRect.right += padding[2];
        anchorRect.bottom += padding[3];
        // Clip the window frame to the root view's visible area on screen
        Rect decorRect = new Rect();
        anchorView.getRootView().getGlobalVisibleRect(decorRect);
        anchorView.getRootView().getLocationOnScreen(rootLocation);
        decorRect.offset(rootLocation[0], rootLocation[1]);
        windowFrame.left = Math.max(windowFrame.left, decorRect.left);
        windowFrame.top = Math.max(windowFrame.top, decorRect.top);
        windowFrame.right = Math.min(windowFrame.right, decorRect.right);
        windowFrame.bottom = Math.min(windowFrame.bottom, decorRect.bottom);
        // Offset between the root view's screen and window coordinates

        anchorView.getRootView().getLocationOnScreen(rootLocation);
        int screenX = rootLocation[0];
        int screenY = rootLocation[1];
        anchorView.getRootView().getLocationInWindow(rootLocation);
        int windowX = rootLocation[0];
        int windowY = rootLocation[1];
        windowOffset[0] = screenX - windowX;
        windowOffset[1] = screenY - windowY;

        windowFrame.offset(-1 * windowOffset[0], -1 * windowOffset[1]);
        // compute position
        viewTop = anchorView.getTop();
        viewLeft = anchorView.getLeft();
        position.x = getAnchorLeft();
        position.y = getAnchorTop();
    }

    public static void reset() {
        setPadding(0, 0, 0, 0);
        setOverrideRect(null);
    }

    public static void setOverrideRect(Rect r) {
        overrideRect = r;
    }

    public static void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

}
