/*
 * A Glide decoder that claims every Drawable, since handles always returns true, and wraps it
 * through NonOwnedDrawableResource.newInstance without changing it.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.ResourceDecoder;
import android.graphics.drawable.Drawable;

public class DrawableDecoder implements ResourceDecoder<Drawable, Drawable> {
    @Override
    @Nullable
    public Resource<Drawable> decode(@NonNull Drawable source, int
        width, int height, @NonNull Options options) {
        // Width, height and options are ignored; the source goes to NonOwnedDrawableResource.newInstance unchanged.
        return NonOwnedDrawableResource.newInstance(source);
    }

    @Override
    public boolean handles(@NonNull Drawable source, @NonNull Options options) {
        // No source or option is ever rejected, so this decoder accepts all Drawable inputs.
        return true;
    }
}
