package unnamed;

import androidx.annotation.NonNull;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Transformation;
import android.content.Context;

import java.security.MessageDigest;

/**
 * A {@link Transformation} that does not transform the supplied resource.
 *
 * @param <T> The type of the resource.
 */
public final class IdentityTransformation<T> implements Transformation<T> {
  /**
   * Stateless and returns its input unchanged, so one instance serves every type. The unchecked
   * cast in getInstance relies on this.
   */
  public static final Transformation<?> INSTANCE = new IdentityTransformation<>();

  /**
   * Returns a static identity {@link Transformation} instance.
   *
   * @param <T> The type of the resource's data.
   */
  @NonNull
  public static <T> IdentityTransformation<T> getInstance() {
    return (IdentityTransformation<T>) INSTANCE;
  }

  @NonNull
  @Override
  public Resource<T> transform(
          @NonNull
          Context context,
          @NonNull
          Resource<T> resource,
          int outWidth,
          int outHeight) {
    return resource;
  }

  /**
   * Adds nothing to the disk cache key, because the resource is left unchanged.
   */
  @Override
  public void updateDiskCacheKey(
          @NonNull
          MessageDigest messageDigest) {
    // No-op
  }
}
