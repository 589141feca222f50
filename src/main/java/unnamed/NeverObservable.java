/*
 * Completable whose subscribe only calls onSubscribe with ErrorHandler.NEVER, then emits nothing.
 */
package unnamed;

public final class NeverObservable extends Completable {

    public static final Completable instance = new NeverObservable();

    @Override
    public void subscribeActual(CompletableObserver o) {
        o.onSubscribe(ErrorHandler.NEVER);
    }
}
