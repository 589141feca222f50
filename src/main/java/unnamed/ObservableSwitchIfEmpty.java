package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Relays the source; when the source completes, continues with the other source instead of
 * completing.
 */
public final class ObservableSwitchIfEmpty<T> extends FlowableOperator<T, T> {
    public final SourcePublisher<? extends T> other;
    public ObservableSwitchIfEmpty(Flowable2<T> source, SourcePublisher<? extends T> other) {
        super(source);
        this.other = other;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(new SwitchIfEmptySubscriber<T>(s, other));
    }

    public static final class SwitchIfEmptySubscriber<T> extends DeferredSubscriber<T, T>
    implements SingleObserver<T> {

        private static final long serialVersionUID = -7346385463600070225L;

        public SourcePublisher<? extends T> fallback;

        /**
         * False while relaying the source; true once the fallback has been subscribed.
         */
        public boolean subscribedToOther;

        public final AtomicReference<Disposable2> upstreamDisposable;

        public SwitchIfEmptySubscriber(Subscriber<? super T> actual, SourcePublisher<? extends T> other) {
            super(actual);
            this.fallback = other;
            this.upstreamDisposable = new AtomicReference<Disposable2>();
        }

        @Override
        public void cancel() {
            super.cancel();
            // Also disposes the fallback's disposable, so cancelling stops whichever side is
            // active.
            DisposableHelper2.dispose(upstreamDisposable);
        }

        @Override
        public void onComplete() {
            if (subscribedToOther) {
                downstream.onComplete();
            } else {
                // The first completion comes from the source: mark the switch, then subscribe the
                // fallback, whose completion later goes downstream.
                subscribedToOther = true;
                state = SubscriptionHelper2.CANCELLED;
                SourcePublisher<? extends T> f = fallback;
                // Cleared before subscribing, so the fallback is subscribed at most once.
                fallback = null;
                f.subscribe(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onNext(T t) {
            produced++;
            downstream.onNext(t);
        }

        @Override
        public void onSubscribe(Disposable2 d) {
            // setOnce keeps only the first disposable received.
            DisposableHelper2.setOnce(this.upstreamDisposable, d);
        }

        @Override
        public void onSuccess(T value) {
            // The fallback's single value finishes the stream through complete.
            complete(value);
        }
    }
}
