package unnamed;

/**
 * A backpressured stream: items flow only as far as the subscriber requested them. Nothing runs
 * until subscribe; each subscribe starts the work anew.
 */
public abstract class Flowable2<T> implements Publisher<T> {
    @Override
    public final void subscribe(Subscriber<? super T> s) {
        java.util.Objects.requireNonNull(s, "s is null");
        try {
            subscribeActual(s);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            ErrorPlugins.throwIfFatal(e);
            ErrorPlugins.onError(e);
            NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(e);
            throw npe;
        }
    }

    /** Does the subscription's work for one subscriber. */
    public abstract void subscribeActual(Subscriber<? super T> s);
}
