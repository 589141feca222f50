package unnamed;

/**
 * Wraps another completable source and forwards subscriptions to it as a distinct type.
 */
public final class CompletableDelegate extends fm0 {

    public final cq0 source;

    public CompletableDelegate(cq0 source) {
        this.source = source;
    }

    /**
     * Subscribes the observer straight to the source, with every signal passed through unchanged.
     */
    @Override
    public void Y0(gp0 observer) {
        source.d(observer);
    }
}
