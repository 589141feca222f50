/*
 * Switch control drawn entirely by a SwitchDrawable installed as the button drawable. Touch input
 * is reduced to the last horizontal step before release, and that step decides whether to toggle.
 * setEnabled, setClickable and setFocusable each recompute `interactive` and push it to the
 * drawable as its enabled state. getButtonDrawable creates a drawable on demand, so the bitmap and
 * resource setters work even before one is installed.
 */
package com.gartelin.pictorial.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.SwitchDrawable;

@SuppressLint("ClickableViewAccessibility")
public class QkSwitch extends QkCompoundButton {

    /**
     * Field initializers run after the QkCompoundButton constructor, so this resets to true
     * whatever its setFocusable/setClickable calls stored. After that it holds whether the view
     * is clickable, enabled and focusable together.
     */
    public boolean interactive = true;
    public boolean dragging;     //是否在拖动中
    /**
     * touchX is the latest x and prevTouchX the one before it; on release only their difference is
     * used, not the distance from the first touch.
     */
    public float prevTouchX = 0;
    public float touchX = 0;

    public QkSwitch(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public QkSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public QkSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public QkSwitch(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initDrawable(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {

        // The drawable is bound to this view. Animation is switched off while it is installed so
        // the first state is drawn without animating, then switched back on.
        SwitchDrawable drawable = new SwitchDrawable(context, this);
        drawable.setInEditMode(isInEditMode());
        drawable.setAnimEnable(false);
        setButtonDrawable(drawable);
        drawable.setAnimEnable(true);
    }

    private void init(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        initDrawable(context, attrs, defStyleAttr, defStyleRes);

        // Forces the view to be focusable even if the XML said otherwise, and recomputes
        // `interactive` through the override below.
        setFocusable(true);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void applyDefStyle(int defStyleRes) {
        // Installs a new view-bound SwitchDrawable in place of the current one, the same way init
        // does.
        initDrawable(getContext(), null, 0, defStyleRes);
    }

    public void syncDrawableEnabled(boolean enabled) {
        // Does nothing while the button drawable is something else, for example before
        // initDrawable has run.
        if (mCurrentButtonDrawable instanceof SwitchDrawable) {
            ((SwitchDrawable) mCurrentButtonDrawable).setSwitchEnabled(enabled);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Drawable drawable = mCurrentButtonDrawable;
        if (drawable != null && drawable instanceof SwitchDrawable) {
            // Sent on every layout pass, so a change in layout direction reaches the drawable.
            int layoutDirection = getLayoutDirection();
            ((SwitchDrawable) drawable).updateLayoutDirection(layoutDirection);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = isEnabled() && isClickable() && isFocusable();
        if (handled) {
            // Example: a press at 40 followed by moves to 30 and then 28 gives ev = -2 on release,
            // which unchecks a checked switch and leaves an unchecked one unchanged. A tap with no
            // moves gives ev = 0 and always toggles.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    prevTouchX = touchX = event.getX();
                    dragging = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    prevTouchX = touchX;
                    touchX = event.getX();
                    dragging = true;
                    break;
                case MotionEvent.ACTION_UP:
                    float ev = touchX - prevTouchX;
                    //点击
                    if (ev == 0) {
                        toggle();
                    } else if (ev < 0 && isChecked()) {
                        toggle();
                    } else if (ev > 0 && !isChecked()) {
                        toggle();
                    }

                    dragging = false;
                    break;
                default:
            }
            // Every event is consumed here and super.onTouchEvent is skipped, so the framework's
            // own click handling does not run; the only state change is the toggle above.
            return handled;
        }
        // Reached only when the view is not interactive; QkCompoundButton applies the same check
        // and returns false.
        return super.onTouchEvent(event);
    }

    /**
     * Animation is suppressed only for this one change and turned back on afterwards.
     */
    public void setCheckedImmediately(final boolean checked){
        if(mCurrentButtonDrawable instanceof SwitchDrawable){
            SwitchDrawable drawable = (SwitchDrawable) mCurrentButtonDrawable;
            drawable.setAnimEnable(false);
            setChecked(checked);
            drawable.setAnimEnable(true);
        }
        else{
            setChecked(checked);
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // Same recomputation as in setEnabled and setFocusable, so `interactive` stays true only
        // while all three flags hold.
        this.interactive = isEnabled() && isClickable() && isFocusable();
        syncDrawableEnabled(this.interactive);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.interactive = isEnabled() && isClickable() && isFocusable();
        syncDrawableEnabled(this.interactive);
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        this.interactive = isEnabled() && isClickable() && isFocusable();
        syncDrawableEnabled(this.interactive);
    }

    public void setSelectedDrawable(int resId) {
        getButtonDrawable().setSelectedDrawable(resId);
    }

    public void setUnSelectedDrawable(int resId) {
        getButtonDrawable().setUnSelectedDrawable(resId);
    }

    @Override
    public SwitchDrawable getButtonDrawable() {
        // The fallback drawable is made without a reference to this view, unlike the one
        // initDrawable installs.
        if (!(mCurrentButtonDrawable instanceof SwitchDrawable)) {
            SwitchDrawable drawable = new SwitchDrawable(getContext());
            drawable.setInEditMode(isInEditMode());
            drawable.setAnimEnable(false);
            setButtonDrawable(drawable);
            drawable.setAnimEnable(true);
        }

        return (SwitchDrawable) mCurrentButtonDrawable;
    }

    public void setSelectedDrawable(Bitmap bitmap) {
        getButtonDrawable().setSelectedBitmap(bitmap);
    }

    public void setUnSelectedDrawable(Bitmap bitmap) {
        getButtonDrawable().setUnSelectedBitmap(bitmap);
    }
}
