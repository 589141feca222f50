package unnamed;

import androidx.annotation.Nullable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.drawable.DrawableResource;

/**
 * A Drawable handed to the image loader that it does not own: recycling leaves it alone, and its
 * size is counted from its intrinsic dimensions.
 */
public final class NonOwnedDrawableResource extends DrawableResource<Drawable> {

    public NonOwnedDrawableResource(Drawable drawable) {
        super(drawable);
    }

    /** Null in, null out. */
    @Nullable
    public static NonOwnedDrawableResource newInstance(@Nullable Drawable drawable) {
        return drawable != null ? new NonOwnedDrawableResource(drawable) : null;
    }

    @Override
    public Class<Drawable> getResourceClass() {
        return (Class<Drawable>) drawable.getClass();
    }

    @Override
    public int getSize() {
        // Four bytes a pixel, at least one.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public void recycle() {
        // Not owned, so nothing is released.
    }
}
