package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;

/**
 * Touch ripple in the given colour over a transparent background, bounded by the view.
 */
public class RippleBackgroundDrawable extends RippleDrawable {

    public RippleBackgroundDrawable(Context context, int rippleColor) {
        super(ColorStateList.valueOf(rippleColor), null, new ColorDrawable(Color.WHITE));
    }
}
