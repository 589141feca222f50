package unnamed;

/**
 * Result of an API request: {@link #onSuccess} with the data, or a failure with an
 * {@link ApiError}. Failure is delivered through {@link #onError}; the other failure names lead
 * on to one another, so a listener overrides whichever one it uses.
 */
public interface ResultCallback2<T> {
    void onSuccess(T result);

    default void onError(ApiError error) {
        onFail(error);
    }

    default void onFail(ApiError error) {
        onFailed(error);
    }

    default void onFailed(ApiError error) {
        onFailure(error);
    }

    default void onFailure(ApiError error) {
    }
}
