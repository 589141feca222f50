/*
 * Delays subscribing to a Single until a notifier Observable emits its first item or completes,
 * then passes the Single's success or error to the child. A notifier error before that goes
 * straight to the child and the source is never subscribed.
 */
package unnamed;

public final class TakeUntilOperator<T> implements Single.OnSubscribe<T> {

    public final Single<? extends T> source;

    public final Observable<?> notifier;

    public TakeUntilOperator(Single<? extends T> source, Observable<?> notifier) {
        this.source = source;
        this.notifier = notifier;
    }

    @Override
    public void call(final Subscriber2<? super T> child) {
        final Subscriber2<T> so = new Subscriber2<T>() {
            @Override
            public void onSuccess(T t) {
                child.onSuccess(t);
            }

            @Override
            public void onError(Throwable e) {
                child.onError(e);
            }
        };
        final CompositeSubscription serial = new CompositeSubscription();
        // Tying serial to the child means unsubscribing the child also releases the notifier and
        // source subscriptions.
        child.add(serial);

        // subscribes to the source once the notifier emits or completes
        NotifierSubscriber<Object> parent = new NotifierSubscriber<Object>() {
            // Only the first terminal signal acts; a later error goes to ErrorPlugins instead of
            // the child.
            public boolean done;
            @Override
            public void onError(Throwable e) {
                if (done) {
                    ErrorPlugins.onError(e);
                } else {
                    done = true;
                    so.onError(e);
                }
            }

            @Override
            public void onCompleted() {
                if (done) {
                    return;
                }
                done = true;
                unsubscribe();
                serial.add(so);
                source.subscribe(so);
            }

            @Override
            public void onNext(Object t) {
                onCompleted();
            }
        };

        serial.add(parent);

        notifier.subscribe(parent);
    }
}
