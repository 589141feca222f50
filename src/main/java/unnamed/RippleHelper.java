/*
 * Static helpers for ripple visuals: one sets a view's background to a RippleBackgroundDrawable
 * built from the view's context and a color, one sets a RippleDrawable's radius, and one loads a
 * drawable resource through a Context.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import androidx.annotation.DrawableRes;

public class RippleHelper {
    public static void setRippleBackground(View view, int foregroundColor) {
        if (view == null) {
            return;
        }
        view.setBackground(new RippleBackgroundDrawable(view.getContext(), foregroundColor));
    }

    public static void setRippleRadius(RippleDrawable rippleDrawable, int radius) {
        rippleDrawable.setRadius(radius);
    }

    public static Drawable getDrawable(Context context, @DrawableRes int resId, int color) {
        return context.getDrawable(resId);
    }
}
