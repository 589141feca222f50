/*
 * Static helpers for reading and setting an ImageView's image tint list and tint mode. Each one
 * forwards to the nested API 21 class, which calls the matching ImageView method directly.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.annotation.DoNotInline;
import androidx.annotation.RequiresApi;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.widget.ImageView;

public class ImageViewCompat {
    public static void setImageTintList(@NonNull ImageView imageView, @Nullable ColorStateList colorStateList) {
        ImageViewCompatApi21.setImageTintList(imageView, colorStateList);
    }

    @Nullable
    public static ColorStateList getImageTintList(@NonNull ImageView imageView) {
        return ImageViewCompatApi21.getImageTintList(imageView);
    }

    public static void setImageTintMode(@NonNull ImageView imageView, @Nullable PorterDuff.Mode mode) {
        ImageViewCompatApi21.setImageTintMode(imageView, mode);
    }

    @Nullable
    public static PorterDuff.Mode getImageTintMode(@NonNull ImageView imageView) {
        return ImageViewCompatApi21.getImageTintMode(imageView);
    }

    /**
     * RequiresApi(21) marks these calls as needing API 21. DoNotInline keeps each platform call in
     * its own method rather than copied into callers.
     */
    @RequiresApi(21)
    public static class ImageViewCompatApi21 {
        @DoNotInline
        public static void setImageTintList(ImageView imageView, ColorStateList colorStateList) {
            imageView.setImageTintList(colorStateList);
        }

        @DoNotInline
        public static ColorStateList getImageTintList(ImageView imageView) {
            return imageView.getImageTintList();
        }

        @DoNotInline
        public static void setImageTintMode(ImageView imageView, PorterDuff.Mode mode) {
            imageView.setImageTintMode(mode);
        }

        @DoNotInline
        public static PorterDuff.Mode getImageTintMode(ImageView imageView) {
            return imageView.getImageTintMode();
        }
    }
}
