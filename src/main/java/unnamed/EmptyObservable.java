/*
 * Completable that completes every subscriber at once; INSTANCE is a shared singleton.
 */
package unnamed;

public final class EmptyObservable
        extends Completable {
    public static final Completable INSTANCE = new EmptyObservable();

    @Override
    public void subscribeActual(CompletableObserver observer) {

        ErrorHandler.complete(observer);

    }
}
