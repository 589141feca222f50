package unnamed;

/**
 * Wraps another completable source and forwards subscriptions to it as a distinct type.
 */
public final class CompletableDelegate extends Completable {

    public final CompletableSource source;

    public CompletableDelegate(CompletableSource source) {
        this.source = source;
    }

    /**
     * Subscribes the observer straight to the source, with every signal passed through unchanged.
     */
    @Override
    public void subscribeActual(CompletableObserver observer) {
        source.subscribe(observer);
    }
}
