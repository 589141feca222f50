/*
 * Relays the main source's items and errors downstream. When the main source completes, the
 * subscriber subscribes itself to a fallback SingleValueSource and delivers that value through
 * PostCompleteSubscriber's complete.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ObservableSwitchIfEmpty<T> extends FlowableOperator<T, T> {
    public final SingleValueSource<? extends T> other;
    public ObservableSwitchIfEmpty(Flowable2<T> source, SingleValueSource<? extends T> other) {
        super(source);
        this.other = other;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(new SwitchIfEmptySubscriber<T>(s, other));
    }

    public static final class SwitchIfEmptySubscriber<T> extends PostCompleteSubscriber<T, T>
    implements SingleObserver<T> {

        private static final long serialVersionUID = -7346385463600070225L;

        public SingleValueSource<? extends T> fallback;

        public boolean subscribedToOther;

        /**
         * Holds the fallback's disposable so cancel can dispose it along with the main
         * subscription.
         */
        public final AtomicReference<Disposable3> upstreamDisposable;

        public SwitchIfEmptySubscriber(Subscriber<? super T> actual, SingleValueSource<? extends T> other) {
            super(actual);
            this.fallback = other;
            this.upstreamDisposable = new AtomicReference<Disposable3>();
        }

        @Override
        public void cancel() {
            super.cancel();
            DisposableUtil.dispose(upstreamDisposable);
        }

        @Override
        public void onComplete() {
            // Once the fallback is subscribed, a further onComplete goes straight downstream.
            if (subscribedToOther) {
                downstream.onComplete();
            } else {
                subscribedToOther = true;
                // Marking upstream cancelled keeps a later cancel from reaching the completed main
                // source. fallback is cleared before subscribing, so it is used at most once and
                // not retained.
                upstream = SubscriptionHelper2.CANCELLED;
                SingleValueSource<? extends T> f = fallback;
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
            // produced is incremented for each relayed item, for the base class's use.
            produced++;
            downstream.onNext(t);
        }

        @Override
        public void onSubscribe(Disposable3 d) {
            DisposableUtil.setOnce(this.upstreamDisposable, d);
        }

        @Override
        public void onSuccess(T value) {
            complete(value);
        }
    }
}
