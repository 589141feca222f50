/*
 * Turns touches on each preview page into a tap that closes the preview or a vertical drag that
 * can close it. attach gives every page its own touch listener, which keeps the start Y and
 * whether a drag has begun. The animating flag is shared by all pages of one controller and blocks
 * touches until a slide-out or spring-back ends. The holder's dismiss and gesture listeners hear
 * when a drag starts, each move, and the outcome. currentIndex follows the pager through
 * onPageSelected.
 */
package com.gartelin.pictorial.ninetwo.views.preview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Gestures on the preview pages: a tap closes the preview; dragging a page up or down moves it
 * with the finger, and letting go past a quarter of its height slides it out and closes the
 * preview, otherwise it springs back.
 */
public class PreviewPageController {
    /**
     * Length of both the slide-out and the spring-back animation.
     */
    public static final long ANIMATION_MS = 200L;

    public final PhotoPreviewDialog dialog;
    public int currentIndex;
    /**
     * True from the start of a release animation until its end callback; onTouch swallows every
     * event meanwhile.
     */
    public boolean animating;

    public PreviewPageController(PhotoPreviewDialog dialog, int currentIndex) {
        this.dialog = dialog;
        this.currentIndex = currentIndex;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void onPageSelected(int position) {
        currentIndex = position;
    }

    /** Makes the page react to taps and drags. */
    @SuppressLint("ClickableViewAccessibility")
    public void attach(View page, PreviewHolder holder) {
        // Vertical distance in pixels a finger must move before a drag starts, so small jitter
        // during a tap doesn't move the page.
        final int touchSlop = ViewConfiguration.get(page.getContext()).getScaledTouchSlop();
        page.setOnLongClickListener(holder.longClickListener);
        page.setOnTouchListener(new View.OnTouchListener() {
            float downY;
            boolean dragging;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumed so a new touch can't start a second drag while the page is still
                // animating.
                if (animating) {
                    return true;
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen Y is used because the page itself is translated during the
                        // drag, so Y relative to the view would shift with it.
                        downY = event.getRawY();
                        dragging = false;
                        // Not consumed, so the view's own handling still gets the press and can
                        // fire the long-click listener set above.
                        return false;
                    case MotionEvent.ACTION_MOVE: {
                        float dy = event.getRawY() - downY;
                        // Example: with a slop of 24 px, a 30 px move starts the drag and tells
                        // the dismiss listener once; later moves skip this branch.
                        if (!dragging && Math.abs(dy) > touchSlop) {
                            dragging = true;
                            if (holder.dismissListener != null) {
                                holder.dismissListener.onStart();
                            }
                        }
                        if (dragging) {
                            // dy is the whole distance since the finger went down, not a step, so
                            // the page stays under the finger.
                            v.setTranslationY(dy);
                            if (holder.gestureListener != null) {
                                holder.gestureListener.onGestureMove();
                            }
                            return true;
                        }
                        return false;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        if (!dragging) {
                            // A press released without dragging before the long-press timeout
                            // counts as a tap; a cancel or a longer press does not close.
                            if (event.getActionMasked() == MotionEvent.ACTION_UP
                                    && event.getEventTime() - event.getDownTime() < ViewConfiguration.getLongPressTimeout()) {
                                dialog.dismissPreview(true);
                                return true;
                            }
                            return false;
                        }
                        dragging = false;
                        float dy = event.getRawY() - downY;
                        // Example: on a 1200 px page the threshold is 300 px, so letting go after
                        // 350 px slides the page out and 250 px springs it back.
                        if (Math.abs(dy) > v.getHeight() / 4f) {
                            slideOut(v, dy, holder);
                        } else {
                            springBack(v, holder);
                        }
                        return true;
                    }
                    default:
                        return false;
                }
            }
        });
    }

    private void slideOut(View page, float dy, PreviewHolder holder) {
        animating = true;
        // Moves the page one full height in the drag's direction while fading it out (dy of -350
        // on a 1200 px page ends at -1200).
        page.animate().translationY(Math.signum(dy) * page.getHeight()).alpha(0f).setDuration(ANIMATION_MS)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Cleared in the end callback, so touches resume only once the page has
                        // left.
                        animating = false;
                        if (holder.dismissListener != null) {
                            holder.dismissListener.onDismissConfirmed();
                        }
                    }
                }).start();
    }

    private void springBack(View page, PreviewHolder holder) {
        animating = true;
        // Only translation is animated back; alpha never changed during the drag.
        page.animate().translationY(0f).setDuration(ANIMATION_MS)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating = false;
                        if (holder.dismissListener != null) {
                            // A spring-back tells both listeners, the dismiss listener that
                            // closing was cancelled and the gesture listener that the gesture
                            // ended.
                            holder.dismissListener.onDismissCancelled();
                        }
                        if (holder.gestureListener != null) {
                            holder.gestureListener.onGestureEnd();
                        }
                    }
                }).start();
    }

    public interface PreviewDismissListener {
        void onDismissConfirmed();

        void onDismissCancelled();

        void onStart();
    }

    public interface PreviewGestureListener {
        void onGestureMove();

        void onGestureEnd();

        void onStart();
    }
}
