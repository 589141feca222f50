/*
 * Lets implementers handle Glide load results through onFailure and onResult. The two default
 * overrides pass every argument through unchanged and return the implementer's boolean, so only
 * the two renamed methods need writing.
 */
package unnamed;

import androidx.annotation.Nullable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;
/**
 * Receives the outcome of a resource load.
 *
 * @param <R> The type of resource whose load is monitored.
 */
public interface LoadListener<R> extends RequestListener<R> {

  @Override
  default boolean onLoadFailed(GlideException e, Object model, Target<R> target, boolean isFirstResource) {
    return onFailure(e, model, target, isFirstResource);
  }

  @Override
  default boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
    return onResult(resource, model, target, dataSource, isFirstResource);
  }

  /**
   * The returned boolean goes straight back to Glide; true tells Glide the event was handled, so
   * the target is not updated.
   */
  boolean onFailure(
      @Nullable GlideException e, Object model, Target<R> target, boolean isFirstResource);

  boolean onResult(
      R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource);
}
