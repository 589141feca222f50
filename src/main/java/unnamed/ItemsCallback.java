/*
 * A callback contract with one worker-thread hook that collects pending items and three
 * main-thread handlers for completed items, errors or an empty result, each returning a value of
 * type T.
 */
package unnamed;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;
import androidx.annotation.RestrictTo;
import java.util.ArrayList;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public abstract class ItemsCallback<T> {
  /** Returns no items unless overridden. */
  @WorkerThread
  public List<ItemInfo> getPendingItems() throws Exception {
    return new ArrayList<>();
  }

  @MainThread
  public abstract T handleItems(List<ItemInfo> completedItems);

  @MainThread
  public abstract T handleErrors(List<String> errors);

  @MainThread
  public abstract T handleEmpty();

  /** A default implementation that does nothing for every handle* method. */
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public static class NoOpCallback extends ItemsCallback<Void> {
    @Override
    public Void handleItems(List<ItemInfo> completedItems) {
      // Void has no instances, so null is the only value any of these handlers can return.
      return null;
    }

    @Override
    public Void handleErrors(List<String> errors) {
      return null;
    }

    @Override
    public Void handleEmpty() {
      return null;
    }
  }
}
