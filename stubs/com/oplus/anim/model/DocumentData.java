// Stand-in for the vendor animation library's DocumentData (a text layer's document): the served animation library's (Lottie's) DocumentData under the vendor's name.
package com.oplus.anim.model;

import android.graphics.PointF;

public class DocumentData extends com.airbnb.lottie.model.DocumentData {
    public DocumentData(String text, String fontName, float size, Justification justification, int tracking,
                        float lineHeight, float baselineShift, int color, int strokeColor, float strokeWidth,
                        boolean strokeOverFill, PointF boxPosition, PointF boxSize) {
        super(text, fontName, size, justification, tracking, lineHeight, baselineShift, color, strokeColor,
                strokeWidth, strokeOverFill, boxPosition, boxSize);
    }
}
