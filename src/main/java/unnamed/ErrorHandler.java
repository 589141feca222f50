package unnamed;

/**
 * INSTANCE is the already-disposed handle, used to end an observer at once: it is passed to
 * onSubscribe and followed straight away by the terminal event. NEVER is the handle of a source
 * that never signals: it holds nothing and never reports itself disposed.
 */
public enum ErrorHandler implements Disposable3 {
    INSTANCE,
    NEVER;

    public static void complete(SimpleObserver<?> observer) {
        observer.onSubscribe(INSTANCE);
        observer.onComplete();
    }

    public static void error(Throwable error, SimpleObserver<?> observer) {
        observer.onSubscribe(INSTANCE);
        observer.onError(error);
    }

    public static void complete(CompletableObserver observer) {
        observer.onSubscribe(INSTANCE);
        observer.onComplete();
    }

    public static void error(Throwable error, CompletableObserver observer) {
        observer.onSubscribe(INSTANCE);
        observer.onError(error);
    }

    public static void error(Throwable error, SingleObserver<?> observer) {
        observer.onSubscribe(INSTANCE);
        observer.onError(error);
    }

    @Override
    public void dispose() {
        // holds no resource
    }

    @Override
    public boolean isDisposed() {
        return this == INSTANCE;
    }
}
