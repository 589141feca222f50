package unnamed;

/**
 * Result listener of the app's data requests: onBegin when the request starts, then exactly one of
 * onDataSucess (data), onDataEmpty (no data), onDataFailed (server said no, with its message) or
 * onNetError (no answer). A listener overrides only the outcomes it cares about.
 */
public interface DataCallback<T> {

    default void onBegin() {
    }

    void onDataSucess(T data);

    default void onDataEmpty() {
    }

    default void onDataFailed(String msg) {
    }

    default void onNetError() {
    }
}
