package unnamed;

/**
 * The app-wide error hook of the reactive layer. An error that has nowhere to go (it arrives after
 * the stream ended, or after disposal) is passed to {@link #onError}: the handler installed with
 * {@link #setErrorHandler} receives it; without a handler, or when the handler itself fails, it goes to
 * {@link ErrorPlugins#onError}.
 */
public final class ErrorHook {
    private static volatile ErrorConsumer errorHandler;

    private ErrorHook() {
    }

    /** Installs the handler for undeliverable errors (null removes it). */
    public static void setErrorHandler(ErrorConsumer handler) {
        errorHandler = handler;
    }

    /** Reports an undeliverable error. */
    public static void onError(Throwable error) {
        ErrorConsumer handler = errorHandler;
        if (handler != null) {
            try {
                handler.accept(error);
                return;
            } catch (Throwable e) {
                ErrorPlugins.onError(e);
            }
        }
        ErrorPlugins.onError(error);
    }

    public interface ErrorConsumer {
        void accept(Throwable error) throws Throwable;
    }
}
