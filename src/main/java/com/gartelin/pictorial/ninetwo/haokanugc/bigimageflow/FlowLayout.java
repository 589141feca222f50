/*
 * Places child views in rows from the left, wrapping to a new row when the next child would pass
 * the right padding, and fills itself with round avatar images loaded from urls. onMeasure and
 * onLayout walk the visible children with the same wrapping rule, so the rows laid out match the
 * measured size. Both put the spacing gap between children and between rows. setUrls reuses
 * existing children and only adds or removes ImageViews to match the url count.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.bigimageflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * Lays its children out left to right, starting a new line when the next child does not fit. The
 * detail page fills it with the avatars of the latest likers (setUrls).
 */
public class FlowLayout extends ViewGroup {

    private final int avatarSize;
    private final int spacing;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels: at density 3 the avatar is 60 px and the gap is 12 px.
        avatarSize = Math.round(20 * density);
        spacing = Math.round(4 * density);
    }

    /** Shows one round avatar per url, in order; null or empty removes them all. */
    public void setUrls(List<String> urls) {
        int count = urls == null ? 0 : urls.size();
        // Extra children are removed from the end, so the children kept still line up by index
        // with the first urls.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            ImageView avatar;
            // An existing child is reused and only given its new url; a new one becomes a fixed
            // avatarSize square.
            if (i < getChildCount()) {
                avatar = (ImageView) getChildAt(i);
            } else {
                avatar = new ImageView(getContext());
                avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
                addView(avatar, new LayoutParams(avatarSize, avatarSize));
            }
            Glide.with(avatar).load(urls.get(i)).apply(RequestOptions.circleCropTransform()).into(avatar);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit nothing ever wraps, so all children stay on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int lineRight = getPaddingLeft();
        int lineTop = getPaddingTop();
        int lineHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The first child of a row never wraps, even when it alone is wider than maxWidth, so
            // no row is empty. Example: width 100, no padding, 60x60 children, gap 12: the second
            // child would end at 72+60=132 > 100, so it starts row two at top 0+60+12=72.
            if (lineRight > getPaddingLeft() && lineRight + w + getPaddingRight() > maxWidth) {
                lineTop += lineHeight + spacing;
                lineRight = getPaddingLeft();
                lineHeight = 0;
            }
            lineRight += w + spacing;
            lineHeight = Math.max(lineHeight, h);
            // lineRight includes a trailing gap after each child, and subtracting it gives the
            // row's real right edge.
            widest = Math.max(widest, lineRight - spacing);
        }
        int width = Math.max(widest, getPaddingLeft()) + getPaddingRight();
        // Height is the top of the last row plus its tallest child; with no visible children it is
        // just the vertical padding.
        int height = lineTop + lineHeight + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Applies the same wrap rule as onMeasure, but against the width actually given to the
            // layout.
            if (x > getPaddingLeft() && x + w > maxRight) {
                y += lineHeight + spacing;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
