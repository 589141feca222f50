/*
 * Emits every upstream item and then, once the upstream completes, subscribes to the single-value
 * source and delivers its value or error last. ConcatWithSubscriber serves as both the Flowable
 * subscriber and the SingleObserver, so one object carries the whole sequence. The second source's
 * Disposable3 is kept in upstreamDisposable, which lets cancel() reach it after the switch.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ConcatWithSingle<T> extends FlowableOperator<T, T> {

    public final SingleValueSource<? extends T> other;

    public ConcatWithSingle(Flowable2<T> source, SingleValueSource<? extends T> other) {
        super(source);
        this.other = other;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> observer) {
        source.subscribe(new ConcatWithSubscriber<T>(observer, other));
    }

    public static final class ConcatWithSubscriber<T>
    extends PostCompleteSubscriber<T, T>
    implements SingleObserver<T> {

        private static final long serialVersionUID = -7346385463600070225L;

        /**
         * Cleared in onComplete, so the second source is subscribed at most once per subscriber.
         */
        public SingleValueSource<? extends T> other;

        public final AtomicReference<Disposable3> upstreamDisposable;

        public ConcatWithSubscriber(Subscriber<? super T> downstream, SingleValueSource<? extends T> other) {
            super(downstream);
            this.other = other;
            this.upstreamDisposable = new AtomicReference<Disposable3>();
        }

        @Override
        public void onSubscribe(Disposable3 d) {
            DisposableUtil.setOnce(upstreamDisposable, d);
        }

        @Override
        public void onNext(T t) {
            // Counted before forwarding, for each upstream item, as state kept in
            // PostCompleteSubscriber.
            produced++;
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onSuccess(T t) {
            complete(t);
        }

        @Override
        public void onComplete() {
            // The upstream has finished, so its subscription is marked CANCELLED before control
            // moves to the second source.
            upstream = SubscriptionHelper2.CANCELLED;
            SingleValueSource<? extends T> o = other;
            other = null;
            // Subscribing this object routes the Disposable3 into onSubscribe and the value into
            // onSuccess, which finishes through complete(t).
            o.subscribe(this);
        }

        @Override
        public void cancel() {
            // Cancels the upstream side through the base class, then disposes whatever the second
            // source handed to onSubscribe.
            super.cancel();
            DisposableUtil.dispose(upstreamDisposable);
        }
    }
}
