/*
 * Runs a ThrowingRunnable once per subscriber and signals only completion or an error, never an
 * item. get() runs the same action synchronously and returns null.
 */
package unnamed;

/**
 * Execute an action and complete or report an exception.
 * 
 *
 * @param <T> the output type
 */
public final class ActionCompletable<T> extends Flowable2<T> implements Supplier<T> {

    public final ThrowingRunnable action;

    public ActionCompletable(ThrowingRunnable action) {
        this.action = action;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        CancellableSubscription ad = new CancellableSubscription<>();
        s.onSubscribe(ad);
        // Returns without running the action if the subscriber cancelled inside onSubscribe.
        if (ad.isDisposed()) {
            return;
        }

        try {
            action.run();
        } catch (Throwable ex) {
            ErrorPlugins.throwIfFatal(ex);
            if (!ad.isDisposed()) {
                s.onError(ex);
            } else {
                // Once cancelled, the subscriber no longer receives the error, so it goes to the
                // global ErrorPlugins handler instead.
                ErrorPlugins.onError(ex);
            }
            return;
        }

        if (!ad.isDisposed()) {
            s.onComplete();
        }
    }

    @Override
    public T get() throws Throwable {
        action.run();
        return null; // considered as Void
    }
}
