package unnamed;

/**
 * A {@link DataCallback} for paged detail lists: the loader stores whether the server has a
 * further page before it delivers the current one.
 */
public abstract class DetailDataCallback<T> implements DataCallback<T> {

    private boolean hasMore;

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
