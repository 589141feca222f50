/*
 * A touch listener that pinch-zooms and drags a view inside a FrameLayout by changing its layout
 * width, height and margins. On a down event it records the starting size, margins and finger
 * positions. A two-finger move turns the change in finger spacing into a scale factor for
 * scaleView. A one-finger move drags the view with moveView, or hands control to the parent when
 * the view's top or bottom edge is already aligned. Both methods keep the view covering an area of
 * screen width by heightOffset. Touches not used by a gesture go to the inherited gestureDetector.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class OnZoomTouchListener extends DoubleTapTouchListener {
    public static final String TAG = "OnZoomTouchListener----------------";
    /**
     * Time window after the latest down event in which a consumed gesture still fires onSingleTap.
     */
    public static final int CLICK_TIMEOUT_MS = 80;
    public static final int MIN_TOUCH_POINTERS = 2;
    public int pointerCount;
    public PointF viewCenter = new PointF();
    public PointF pinchMidpoint = new PointF();
    public PointF zoomCenter = new PointF();
    public float moveX0;
    public float moveY0;
    public float moveX1;
    public float moveY1;
    public float downX;
    public float downY;
    public float downX1;
    public float downY1;
    /**
     * Width, height and margins captured at the latest down event. Scaling and dragging are always
     * computed from these values, not from the previous move.
     */
    public int originLeftMargin = 0;
    public int originTopMargin = 0;
    public int originWidth = 0;
    public int originHeight = 0;
    /**
     * Distance between the two fingers at the down event. The pinch scale is measured against it.
     */
    public double originSpan = 0;
    public double scale = 1;
    public long downTime = 0;
    public boolean canSingleClick = true;
    /**
     * True when the view's top edge sits at 0 or its bottom edge sits at heightOffset. Only then
     * may a vertical drag in that direction pass to the parent.
     */
    public boolean canScrollRecyclerDown = true;
    public boolean canScrollRecyclerUp = true;
    /**
     * scaleView clears this so that dragging stops for the rest of the gesture once a zoom has
     * happened. The next down event turns it back on.
     */
    public boolean allowMove = true;
    public boolean moved = false;
    /**
     * True while a pinch is in progress. The up and cancel handlers use it to call onZoomEnd once
     * per pinch.
     */
    public boolean zooming = true;
    public int heightOffset = 0;

    public ZoomListener zoomListener;

    public OnZoomTouchListener(Context context, int yOffset, DoubleTapTouchListener.TapListener listener, ZoomListener zoomListener) {
        super(context, listener);
        // Visible height used as the vertical bound for every clamp: screen height minus the given
        // yOffset.
        heightOffset = ScreenMetrics.screenHeight - yOffset;
        this.zoomListener = zoomListener;
    }

    /**
     * Straight-line distance between two points. For example, (0,0) and (3,4) give 5.
     */
    public final double distance(float x1, float y1, float x2, float y2) {
        float x = Math.abs(x1 - x2);
        float y = Math.abs(y1 - y2);
        return Math.sqrt(x * x + y * y);
    }

    /**
     * Logarithm base 2. For example, 2 gives 1 and 0.5 gives -1.
     */
    public final double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    /**
     * Resizes the view to the captured size times scale, keeps it centred on its old centre, then
     * clamps the size and margins so that it never leaves a gap inside the visible area.
     */
    public final void scaleView(View view, double scale) {
        view.getParent().requestDisallowInterceptTouchEvent(true);
        final float centerX = viewCenter.x;
        final float midX = pinchMidpoint.x;
        final float centerY = viewCenter.y;
        final float midY = pinchMidpoint.y;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();

        layoutParams.width = (int) (originWidth * scale);
        layoutParams.height = (int) (originHeight * scale);
        // Size is clamped to between one and four times the visible area. For example, with screen
        // width 1080 any width is held between 1080 and 4320.
        if (layoutParams.width < ScreenMetrics.screenWidth) {
            layoutParams.width = ScreenMetrics.screenWidth;
        }
        if (layoutParams.height < heightOffset) {
            layoutParams.height = heightOffset;
        }
        if (layoutParams.width > ScreenMetrics.screenWidth * 4) {
            layoutParams.width = ScreenMetrics.screenWidth * 4;
        }
        if (layoutParams.height > heightOffset * 4) {
            layoutParams.height = heightOffset * 4;
        }
        // Moves the margins back by half the growth, so the view grows evenly about its previous
        // centre.
        layoutParams.leftMargin = originLeftMargin - (layoutParams.width - originWidth) / 2;
        layoutParams.topMargin = originTopMargin - (layoutParams.height - originHeight) / 2;
        int minLeft = 0;
        int minTop = 0;
        // minLeft and minTop are half the overflow beyond the visible area. For example, width
        // 2160 on a 1080 screen gives minLeft 540.
        if (layoutParams.width > ScreenMetrics.screenWidth) {
            minLeft = (layoutParams.width - ScreenMetrics.screenWidth) / 2;
        }
        if (layoutParams.height > heightOffset) {
            minTop = (layoutParams.height - heightOffset) / 2;
        }
        // Margins are held to no less than minus half the overflow. In the 2160 example leftMargin
        // stays between -540 and 0 after a zoom.
        if (minLeft > 0) {
            if (layoutParams.leftMargin < -minLeft) {
                layoutParams.leftMargin = -minLeft;
            }
        }
        if (minTop > 0) {
            if (layoutParams.topMargin < -minTop) {
                layoutParams.topMargin = -minTop;
            }
        }

        // A positive margin would show a gap on the left or top, and a right or bottom edge short
        // of the bounds would show one on the other side. These checks remove both.
        if (layoutParams.leftMargin > 0) {
            layoutParams.leftMargin = 0;
        }
        if (layoutParams.leftMargin + layoutParams.width < ScreenMetrics.screenWidth) {
            layoutParams.leftMargin = ScreenMetrics.screenWidth - layoutParams.width;
        }

        if (layoutParams.topMargin > 0) {
            layoutParams.topMargin = 0;
        }
        if (layoutParams.topMargin + layoutParams.height < heightOffset) {
            layoutParams.topMargin = heightOffset - layoutParams.height;
        }
        view.setLayoutParams(layoutParams);
        allowMove = false;
        // After a zoom, dragging may pass to the parent only when an edge is exactly aligned.
        canScrollRecyclerDown = layoutParams.topMargin == 0;
        canScrollRecyclerUp = layoutParams.topMargin + layoutParams.height == heightOffset;
        Logger2.debug(TAG, "setLayoutParams\n\n" +
                "----width:" + layoutParams.width + "\n" +
                "----height:" + layoutParams.height + "\n" +
                "----leftMargin:" + layoutParams.leftMargin + "\n" +
                "----topMargin:" + layoutParams.topMargin);
    }

    /**
     * Shifts the view by the finger offset from the down position, added to the captured margins,
     * and does nothing once a zoom has cleared allowMove.
     */
    public final void moveView(View view, int xOffset, int yOffset) {
        if (!allowMove) {
            return;
        }
        // Keep the parent from intercepting touches while the view is dragged.
        view.getParent().requestDisallowInterceptTouchEvent(true);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        int leftMargin = originLeftMargin + xOffset;
        int topMargin = originTopMargin + yOffset;
        Logger2.debug(TAG, "moveView 11111111:leftMargin:" + leftMargin + "," + "topMargin:" + topMargin);
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;

        int minLeft = 0;
        int minTop = 0;
        if (layoutParams.width > ScreenMetrics.screenWidth) {
            minLeft = (layoutParams.width - ScreenMetrics.screenWidth) / 2;
        }
        if (layoutParams.height > heightOffset) {
            minTop = (layoutParams.height - heightOffset) / 2;
        }

        Logger2.debug(TAG, "moveView 2222222:" + "minLeftMargin:" + minLeft + ",minTopMargin:" + minTop);
        view.getBottom();
        view.getRight();
        view.getTop();
        // When the view is larger than the visible area, the margin is kept between -2 * minLeft
        // and 0 (and -2 * minTop and 0 for the vertical margin).
        if (minLeft > 0) {
            // Unlike scaleView, dragging allows the whole overflow. In the 2160 example leftMargin
            // may run from -1080, right edge at the screen edge, to 0, left edge at the screen
            // edge.
            if (layoutParams.leftMargin < -2 * minLeft) {
                layoutParams.leftMargin = -2 * minLeft;
            }
            if (layoutParams.leftMargin > 0) {
                layoutParams.leftMargin = 0;
            }
        }
        if (minTop > 0) {
            if (layoutParams.topMargin < -2 * minTop) {
                layoutParams.topMargin = -2 * minTop;
            }
            if (layoutParams.topMargin > 0) {
                layoutParams.topMargin = 0;
            }
        }

        // These checks stop the right or bottom edge from landing inside the visible area. They
        // cover the case where the view is no larger than the area, so minLeft or minTop is 0.
        if (layoutParams.leftMargin + layoutParams.width < ScreenMetrics.screenWidth) {
            Logger2.debug(TAG, "moveView 33333333: < BaseConstant.sScreenW" + (ScreenMetrics.screenWidth - layoutParams.width));
            layoutParams.leftMargin = ScreenMetrics.screenWidth - layoutParams.width;
        }

        if (layoutParams.topMargin + layoutParams.height < heightOffset) {
            Logger2.debug(TAG, "moveView 444444444: < heightView" + (heightOffset - layoutParams.height));
            layoutParams.topMargin = heightOffset - layoutParams.height;
        }

        view.setLayoutParams(layoutParams);

        // The edge alignment is worked out again after each drag, so the next move can tell
        // whether the parent should take over.
        canScrollRecyclerDown = layoutParams.topMargin == 0;
        canScrollRecyclerUp = layoutParams.topMargin + layoutParams.height == heightOffset;
        moved = true;
        Logger2.info(TAG, "moveView: canScrollRecycler_down:" + canScrollRecyclerDown
                + ",canScrollRecycler_down:" + canScrollRecyclerDown);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // getAction keeps the pointer index bits, so a second finger going down reports
        // ACTION_POINTER_2_DOWN rather than ACTION_POINTER_DOWN. This is why that constant is
        // listed here too.
        final int actionIndex = event.getActionIndex();
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            // Every down event restarts the gesture. It resets the flags, notes the time, and
            // takes the current layout as the base for the offsets and scaling that follow.
            case MotionEvent.ACTION_POINTER_2_DOWN: {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                zooming = false;
                downTime = System.currentTimeMillis();
                canSingleClick = true;
                moved = false;
                allowMove = true;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                originWidth = layoutParams.width;
                originHeight = layoutParams.height;
                originLeftMargin = layoutParams.leftMargin;
                originTopMargin = layoutParams.topMargin;
                Logger2.debug(TAG, "margin_origin\n\n" +
                        "----marginLeft_origin:" + originLeftMargin + "\n" +
                        "----marginTop_origin:" + originTopMargin);
                pointerCount = event.getPointerCount();
                if (pointerCount == 1) {
                    // Finger positions are converted to parent coordinates by adding the margins.
                    // Offsets later stay correct while the view itself moves under the finger.
                    downX = event.getX(0) + originLeftMargin;
                    downY = event.getY(0) + originTopMargin;
                    Logger2.debug(TAG, "ACTION_DOWN_point_0"
                            + "\n----x_down_0:" + downX
                            + "\n----y_down_0:" + downY);
                }
                if (pointerCount > 1) {
                    downX = event.getX(0) + originLeftMargin;
                    downY = event.getY(0) + originTopMargin;
                    downX1 = event.getX(1) + originLeftMargin;
                    downY1 = event.getY(1) + originTopMargin;
                    // With two fingers, the view centre, the pinch midpoint and the starting span
                    // are captured. The event is consumed so that the gesture detector does not
                    // see the pinch start.
                    viewCenter.x = layoutParams.leftMargin + 0.5f * layoutParams.width;
                    viewCenter.y = layoutParams.topMargin + 0.5f * layoutParams.height;
                    pinchMidpoint.x = (downX + downX1) * 0.5f;
                    pinchMidpoint.y = (downY + downY1) * 0.5f;
                    originSpan = distance(downX, downY, downX1, downY1);
                    Logger2.debug(TAG, "ACTION_DOWN_point_1"
                            + "\n----x_down_1:" + downX1
                            + "\n----y_down_1:" + downY1);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int pointerCount = event.getPointerCount();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                // Move positions also use the current margins, so moveX0 - downX is the finger's
                // travel in parent coordinates since the down event.
                moveX0 = event.getX(0) + layoutParams.leftMargin;
                moveY0 = event.getY(0) + layoutParams.topMargin;
                if (pointerCount > 1) {
                    canSingleClick = false;
                    moveX1 = event.getX(1) + layoutParams.leftMargin;
                    moveY1 = event.getY(1) + layoutParams.topMargin;
                    double span = distance(moveX0, moveY0, moveX1, moveY1);
                    // A span of 10 pixels or less is ignored, and control falls through to the end
                    // of the method.
                    if (span > 10.0) {
                        // The scale grows with the log of the span ratio. For example, doubling
                        // the span gives 2, an unchanged span gives 1, and halving it gives 0,
                        // which scaleView then clamps to the minimum size.
                        scale = log2(span / originSpan) + 1;
                        Logger2.debug(TAG, "ACTION_MOVE\n"
                                + "\n----pointerCount:" + pointerCount
                                + "\n----x_move_0:" + this.moveX0
                                + "\n----y_move_0:" + this.moveY0
                                + "\n----x_move_1:" + this.moveX1
                                + "\n----y_move_1:" + this.moveY1
                                + "\n----scale:" + this.scale);
                        zoomCenter.x = 0.5f * (moveX0 + moveX1);
                        zoomCenter.y = 0.5f * (moveY0 + moveY1);
                        scaleView(view, scale);
                        zooming = true;
                        return true;
                    }
                }
                // A positive offsetY means the finger moved down. The view is dragged while the
                // edge in that direction is not yet aligned. Otherwise the parent may intercept
                // and scroll.
                if (pointerCount == 1) {
                    int offsetX = (int) (moveX0 - downX);
                    int offsetY = (int) (moveY0 - downY);
                    Logger2.debug(TAG, "Single_Finger_Move_Offset\n\n"
                            + "----offset_x:" + offsetX + "\n"
                            + "----offset_y:" + offsetY);
                    // The parent may intercept only when the top or bottom edge is aligned.
                    view.getParent().requestDisallowInterceptTouchEvent(!canScrollRecyclerDown && !canScrollRecyclerUp);
                    if ((offsetY > 0 && !canScrollRecyclerDown) ||
                            (offsetY <= 0 && !canScrollRecyclerUp)) {
                        moveView(view, offsetX, offsetY);
                        return true;
                    }

                    Logger2.info(TAG, "moveView: canScrollRecycler_down:" + canScrollRecyclerDown
                            + ",canScrollRecycler_down:" + canScrollRecyclerDown);
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                // Lifting any finger ends the zoom and lets the parent intercept touches again.
                if (zoomListener != null && zooming) {
                    zoomListener.onZoomEnd();
                }
                zooming = false;
                view.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (zoomListener != null && zooming) {
                    zoomListener.onZoomEnd();
                }
                zooming = false;
                break;
            }
            default:
                break;
        }

        Logger2.debug(TAG, "canSingClick\n" +
                "----canSingClick:" + canSingleClick);
        // A gesture that pinched or dragged is consumed and does not reach the gesture detector.
        // onSingleTap still fires if the event comes within 80 ms of the latest down. Otherwise
        // the event goes to the inherited gestureDetector for tap detection.
        if (!canSingleClick || moved) {
            if (System.currentTimeMillis() - downTime < CLICK_TIMEOUT_MS) {
                if (listener != null) {
                    listener.onSingleTap();
                }
            }
            return true;

        } else {
            return gestureDetector.onTouchEvent(event);
        }
    }
}
