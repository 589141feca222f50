/*
 * Wraps a completable source so that a consumer sees each terminal event before it is passed on:
 * the error on failure, and null on completion. A failure inside the consumer is merged into the
 * error, or replaces completion with an error.
 */
package unnamed;

/**
 * Calls the consumer with the error sent via onError, or with null on completion.
 */
public final class CompletableDoOnError extends Completable {

    public final CompletableSource source;

    public final ThrowingConsumer<? super Throwable> onError;

    public CompletableDoOnError(final CompletableSource source, final ThrowingConsumer<? super Throwable> onEvent) {
        this.source = source;
        this.onError = onEvent;
    }

    @Override
    public void subscribeActual(final CompletableObserver observer) {
        source.subscribe(new DoOnErrorObserver(observer));
    }

    public final class DoOnErrorObserver implements CompletableObserver {

        public final CompletableObserver downstream;

        public DoOnErrorObserver(final CompletableObserver observer) {
            downstream = observer;
        }

        @Override
        public void onSubscribe(final Disposable3 d) {
            downstream.onSubscribe(d);
        }

        @Override
        public void onError(Throwable t) {
            try {
                onError.accept(t);
            } catch (final Throwable e2) {
                ErrorPlugins.throwIfFatal(e2);
                // Fatal errors are rethrown first; otherwise the downstream gets the original
                // error and the consumer's error together in one CombinedException.
                t = new CombinedException(t, e2);
            }
            downstream.onError(t);
        }

        @Override
        public void onComplete() {

            try {
                onError.accept(null);
            } catch (final Throwable e) {
                ErrorPlugins.throwIfFatal(e);
                downstream.onError(e);
                // Returning here keeps onComplete from also being sent after the error.
                return;
            }
            downstream.onComplete();
        }

    }
}
