package unnamed;

/**
 * A handle to a subscription of the callback-style streams ({@link ReactiveStream}): unsubscribe
 * stops it; calling it again does nothing.
 */
public interface Subscription3 {
    void unsubscribe();

    boolean isUnsubscribed();

    /** The handle of a disposable: unsubscribing disposes it. */
    static Subscription3 of(Disposable d) {
        return new Subscription3() {
            @Override
            public void unsubscribe() {
                d.dispose();
            }

            @Override
            public boolean isUnsubscribed() {
                return d.isDisposed();
            }
        };
    }
}
