/*
 * Adapts a SingleObserver source to a Subscriber. The inner observer doubles as the downstream's
 * subscription, and its deferred scalar base receives the value through complete when onSuccess
 * arrives. Cancelling also disposes the single.
 */
package unnamed;

/** A single-value source as a {@link Flowable2}: its value is emitted once requested, then completion. */
public final class SingleToStream<T> extends Flowable2<T> {
    final SingleValueSource<? extends T> source;

    public SingleToStream(SingleValueSource<? extends T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(new SingleToFlowableObserver<T>(s));
    }

    static final class SingleToFlowableObserver<T> extends DeferredScalarSubscription<T> implements SingleObserver<T> {
        private static final long serialVersionUID = 187782011903685568L;

        Disposable3 upstream;

        SingleToFlowableObserver(Subscriber<? super T> downstream) {
            super(downstream);
        }

        @Override
        public void onSubscribe(Disposable3 d) {
            // The downstream gets this subscription only when validate accepts d as the upstream.
            if (DisposableUtil.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            complete(value);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void cancel() {
            super.cancel();
            // upstream is set in onSubscribe, so cancel relies on onSubscribe having come first.
            upstream.dispose();
        }
    }
}
