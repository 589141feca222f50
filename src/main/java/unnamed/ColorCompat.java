package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Colour resources with the context's theme applied.
 */
public class ColorCompat {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
