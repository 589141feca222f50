/*
 * Flowable2 that runs a Runnable once per subscriber and then completes with no items. A failure
 * of the Runnable becomes an error signal. As a Supplier it runs the Runnable and yields null.
 */
package unnamed;

public final class ObservableFromRunnable<T> extends Flowable2<T> implements Supplier<T> {
    public final Runnable runnable;

    public ObservableFromRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> subscriber) {
        CancellableSubscription subscription = new CancellableSubscription<>();
        subscriber.onSubscribe(subscription);
        // The runnable is skipped if the subscriber cancelled during onSubscribe.
        if (!subscription.isDisposed()) {
            try {
                this.runnable.run();
            } catch (Throwable th) {
                // Fatal errors are rethrown. Any other failure goes to the subscriber, or to
                // ErrorPlugins.onError if the subscriber has already cancelled, so it is not lost.
                ErrorPlugins.throwIfFatal(th);
                if (subscription.isDisposed()) {
                    ErrorPlugins.onError(th);
                } else {
                    subscriber.onError(th);
                }
                return;
            }
            // A cancel made while the Runnable ran suppresses the completion signal.
            if (!subscription.isDisposed()) {
                subscriber.onComplete();
            }
        }
    }

    @Override
    public T get() throws Throwable {
        this.runnable.run();
        // No value is produced, so the supplier result is always null.
        return null;
    }
}
