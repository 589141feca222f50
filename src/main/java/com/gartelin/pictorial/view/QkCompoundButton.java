/*
 * CompoundButton base that reads the raw android:focusable and android:clickable values from the
 * XML tag and applies them. It passes touches to the framework only while the view is enabled,
 * clickable and focusable all at once. It also remembers the last button drawable in a public
 * field so subclasses can inspect it. applyStyle only writes a log line, so the style arguments
 * have no effect.
 */
package com.gartelin.pictorial.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CompoundButton;

import unnamed.LogHelper;

public class QkCompoundButton extends CompoundButton {

    /**
     * Updated on every setButtonDrawable call; subclasses read it instead of asking the framework
     * for the drawable.
     */
    public Drawable mCurrentButtonDrawable;

    public QkCompoundButton(Context context) {
        super(context);
        readAttributes(context, null, 0, 0);
    }

    public QkCompoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0, 0);
    }

    public QkCompoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
    }

    /**
     * defStyleRes is not handed to the superclass; it only reaches readAttributes.
     */
    public QkCompoundButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Routes to applyStyle with no attribute set, which only logs.
     */
    public void applyDefStyle(int defStyleRes) {
        applyStyle(getContext(), null, 0, defStyleRes);
    }

    public final void applyStyle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        LogHelper.log("applyStyle", "empty");
    }

    @TargetApi(17)
    public final void readAttributes(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        // Views built in code get null attrs, so they keep the framework's default focusable and
        // clickable states.
        if (attrs != null) {
            int attrCount = attrs.getAttributeCount();
            // Reads only attributes written directly on the XML tag in the android namespace. A
            // missing attribute counts as true, so a view declared in XML is focusable and
            // clickable unless it says otherwise.
            boolean focusable = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "focusable", true);
            boolean clickable = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "clickable", true);
            setFocusable(focusable);
            setClickable(clickable);
            applyStyle(context, attrs, defStyleAttr, defStyleRes);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // If any of the three checks fails, the method returns false, so the event is not consumed
        // and no click or toggle happens.
        boolean handled = isEnabled() && isClickable() && isFocusable();
        if (handled) {
            return super.onTouchEvent(event);
        } else {
            return handled;
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
    }

    @Override
    public void setButtonDrawable(Drawable d) {
        mCurrentButtonDrawable = d;
        super.setButtonDrawable(d);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }
}
