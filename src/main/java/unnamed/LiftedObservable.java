/*
 * Wraps each incoming observer with the lifter's apply result and subscribes that wrapper to the
 * source, so the operator sits between source and observer.
 */
package unnamed;

public final class LiftedObservable extends Completable {
    public final CompletableSource source;
    public final Operator lifter;

    public LiftedObservable(CompletableSource source, Operator lifter) {
        this.source = source;
        this.lifter = lifter;
    }

    @Override
    public void subscribeActual(CompletableObserver t) {
        try {
            source.subscribe(lifter.apply(t));
        } catch (NullPointerException ex) {
            // NullPointerExceptions propagate; other errors go to the global handler
            throw ex;
        } catch (Throwable ex) {
            // Any other failure from apply or subscribe is passed to throwIfFatal and, if that
            // returns, to the global onError handler rather than to the caller.
            ErrorPlugins.throwIfFatal(ex);
            ErrorPlugins.onError(ex);
        }
    }
}
