/*
 * Lets a Glide bitmap transformation run on drawables. The drawable is drawn into a pooled Bitmap
 * and the wrapped transformation runs on that. A changed result is wrapped back as a lazily
 * created BitmapDrawable. Identity, hashing and the disk cache key all come from the wrapped
 * transformation alone, so Glide treats two instances wrapping equal transformations as
 * interchangeable, whatever their isRequired flag.
 */
package unnamed;

import androidx.annotation.NonNull;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Transformation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;

import java.security.MessageDigest;

public class DrawableTransformation implements Transformation<Drawable> {
    public final Transformation<Bitmap> bitmapTransformation;
    /**
     * Decides what happens when the drawable cannot be converted: false passes it through
     * untouched, true throws.
     */
    public final boolean isRequired;

    public DrawableTransformation(Transformation<Bitmap> wrapped, boolean isRequired) {
        this.bitmapTransformation = wrapped;
        this.isRequired = isRequired;
    }

    @NonNull
    @Override
    public Resource<Drawable> transform(@NonNull Context context, @NonNull Resource<Drawable> drawable, int i, int i1) {
        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        Drawable drawable1 = drawable.get();
        Resource<Bitmap> bitmapResource = DrawableToBitmapConverter.convert(bitmapPool, drawable1, i, i1);
        if (bitmapResource != null) {
            Resource<Bitmap> result = bitmapTransformation.transform(context, bitmapResource, i, i1);
            // An equal result means the wrapped transformation changed nothing, so the
            // intermediate bitmap is recycled and the original drawable resource is returned
            // instead of a new wrapper.
            if (!result.equals(bitmapResource)) {
                return convertToDrawable(context, result);
            } else {
                result.recycle();
                return drawable;
            }
        } else if (!isRequired) {
            return drawable;
        } else {
            throw new IllegalArgumentException("Unable to convert " + drawable1 + " to a Bitmap");
        }
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public final Resource<Drawable> convertToDrawable(Context context, Resource<Bitmap> resource) {
        return (Resource) LazyBitmapDrawableResource.obtain(context.getResources(), resource);
    }

    /**
     * Unchecked cast of this same object; transform only reads its input through the Drawable
     * type.
     */
    @SuppressWarnings("unchecked")
    public Transformation<BitmapDrawable> asDrawableTransformation() {
        return (Transformation<BitmapDrawable>) (Transformation<?>) this;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        bitmapTransformation.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DrawableTransformation) {
            DrawableTransformation other = (DrawableTransformation) o;
            return bitmapTransformation.equals(other.bitmapTransformation);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return bitmapTransformation.hashCode();
    }
}
