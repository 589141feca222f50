/*
 * Text view that paints its own rounded background as a GradientDrawable, choosing fill, border
 * and text colour by whether the view is selected. The attribute constructor reads every colour,
 * width and radius once and then calls updateBackground. updateBackground rebuilds the drawable
 * from the stored fields each time it runs. Nothing in this class calls it again when the
 * selection changes, so after setSelected or after writing the public fields a caller must call
 * updateBackground itself to see the new state.
 */
package com.gartelin.pictorial.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.gartelin.pictorial.R;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

public class CustomShapeTextView extends AppCompatTextView {

    public int selectedBgColor;
    public int normalBgColor;

    public int selectedStrokeColor;
    public int normalStrokeColor;
    public int strokeWidth;

    public int selectedTextColor;
    public int normalTextColor;

    public float cornerRadius;
    public float cornerTopLeft;

    public float cornerTopRight;

    public float cornerBottomLeft;

    public float cornerBottomRight;

    /**
     * Always set to this view, so every textView call in updateBackground acts on the view itself.
     */
    public CustomShapeTextView textView;

    /**
     * Reads no attributes and does not call updateBackground, so every colour, width and radius
     * stays 0 until a caller sets them.
     */
    public CustomShapeTextView(@NonNull Context context) {
        super(context);
        textView = this;
    }

    public CustomShapeTextView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        textView = this;
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.GarteLin_CustomShapeTextView);

        // The indices are positions in R.styleable.GarteLin_CustomShapeTextView and must follow its
        // declared attribute order. The default of -1 is the colour int for opaque white.
        selectedBgColor = typedArray.getColor(6, -1);
        normalBgColor = typedArray.getColor(0, -1);

        selectedStrokeColor = typedArray.getColor(8, 0);
        normalStrokeColor = typedArray.getColor(7, 0);
        // With no width attribute this is -1, and that value is passed straight to setStroke
        // whenever a stroke colour is set.
        strokeWidth = typedArray.getDimensionPixelSize(9, -1);

        selectedTextColor = typedArray.getColor(11, -1);
        normalTextColor = typedArray.getColor(10, -1);

        // -1 is a marker for "no uniform radius"; updateBackground then falls back to the four
        // per-corner values, each of which defaults to 0.
        cornerRadius = typedArray.getDimensionPixelSize(1, -1);
        cornerTopLeft = typedArray.getDimensionPixelSize(4, 0);
        cornerTopRight = typedArray.getDimensionPixelSize(5, 0);
        cornerBottomRight = typedArray.getDimensionPixelSize(3, 0);
        cornerBottomLeft = typedArray.getDimensionPixelSize(2, 0);
        typedArray.recycle();

        updateBackground();
    }
    public final void updateBackground() {
        GradientDrawable drawable = new GradientDrawable();
        if (textView.isSelected()) {
            drawable.setColor(selectedBgColor);
            // 0 (fully transparent) means "no stroke"; any other colour, opaque white included, draws a border.
            if (selectedStrokeColor != 0)
                drawable.setStroke(strokeWidth, selectedStrokeColor);

            textView.setTextColor(selectedTextColor);
        } else {
            drawable.setColor(normalBgColor);
            if (normalStrokeColor != 0)
                drawable.setStroke(strokeWidth, normalStrokeColor);

            textView.setTextColor(normalTextColor);
        }

        // Example: with no radius attribute and a top-left corner of 8px, the array is
        // {8,8,0,0,0,0,0,0}, so only the top-left corner is rounded.
        if (cornerRadius == -1) {
            // GradientDrawable takes eight values as x/y pairs in the order top-left, top-right,
            // bottom-right, bottom-left; equal pairs give circular corners.
            drawable.setCornerRadii(new float[] {cornerTopLeft,cornerTopLeft,cornerTopRight,cornerTopRight,
                    cornerBottomRight,cornerBottomRight,cornerBottomLeft,cornerBottomLeft});
        } else {
            drawable.setCornerRadius(cornerRadius);
        }

        // A fresh drawable replaces the old background on every call, so no earlier state carries
        // over.
        textView.setBackgroundDrawable(drawable);
    }

    /**
     * Only the unselected fill changes; while the view is selected it keeps showing
     * selectedBgColor.
     */
    public void setShapeBgColor(int startColor) {
        normalBgColor = startColor;
        updateBackground();
    }
}
