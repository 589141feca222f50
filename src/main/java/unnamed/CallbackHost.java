package unnamed;

/**
 * A view that runs a callback of its owner (for example a retry after an error).
 */
public interface CallbackHost {
    void setCallback(Runnable callback);
}
