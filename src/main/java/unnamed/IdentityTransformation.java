package unnamed;

import android.content.Context;

import java.security.MessageDigest;

/**
 * A {@link vh7} that does not transform the supplied resource.
 *
 * @param <T> The type of the resource.
 */
public final class IdentityTransformation<T> implements vh7<T> {
  /**
   * Stateless and returns its input unchanged, so one instance serves every type. The unchecked
   * cast in getInstance relies on this.
   */
  public static final vh7<?> INSTANCE = new IdentityTransformation<>();

  /**
   * Returns a static identity {@link vh7} instance.
   *
   * @param <T> The type of the resource's data.
   */
  @zo4
  public static <T> IdentityTransformation<T> getInstance() {
    return (IdentityTransformation<T>) INSTANCE;
  }

  @zo4
  @Override
  public b76<T> a(
          @zo4
          Context context,
          @zo4
          b76<T> resource,
          int outWidth,
          int outHeight) {
    return resource;
  }

  /**
   * Adds nothing to the disk cache key, because the resource is left unchanged.
   */
  @Override
  public void updateDiskCacheKey(
          @zo4
          MessageDigest messageDigest) {
    // No-op
  }
}
