package unnamed;

import java.util.ArrayList;
import java.util.List;

@Exposure(Exposure.ExposureLevel.LIBRARY_GROUP_PREFIX)
public abstract class ItemsCallback<T> {
  /** Returns no items unless overridden. */
  @QueryMethod
  public List<ItemInfo> getPendingItems() throws Exception {
    // A new mutable list on every call, so callers may add to or keep it.
    return new ArrayList<>();
  }

  @HandlerMethod
  public abstract T handleItems(List<ItemInfo> completedItems);

  @HandlerMethod
  public abstract T handleErrors(List<String> errors);

  @HandlerMethod
  public abstract T handleEmpty();

  /** A default implementation that does nothing for every handle* method. */
  @Exposure(Exposure.ExposureLevel.LIBRARY)
  public static class NoOpCallback extends ItemsCallback<Void> {
    /**
     * Every handler returns null, the only value Void allows.
     */
    @Override
    public Void handleItems(List<ItemInfo> completedItems) {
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
