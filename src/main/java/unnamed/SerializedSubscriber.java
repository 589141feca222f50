/*
 * Wraps a subscriber so that signals from several threads reach it one at a time. onSubscribe
 * hands this object downstream, so request and cancel go straight to the stored upstream
 * subscription. onNext, onError and onComplete wrap their signal through NotificationHelper and
 * pass it to emit. The first terminal call sets done under the lock. The thread that finds
 * emitting clear delivers its own signal, then everything other threads queued, before clearing
 * the flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets several threads signal one subscriber: a signal that arrives while another is being
 * delivered is queued and delivered by that thread afterwards, in order; nothing follows a
 * terminal event.
 */
public final class SerializedSubscriber<T> implements FlowableSubscriber<T>, Subscription2 {
    final Subscriber<? super T> downstream;
    Subscription2 upstream;
    boolean emitting;
    List<Object> queue;
    volatile boolean done;

    public SerializedSubscriber(Subscriber<? super T> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(Subscription2 s) {
        // s is stored and announced downstream only when validate accepts it against the current
        // upstream.
        if (SubscriptionHelper2.validate(upstream, s)) {
            upstream = s;
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(T t) {
        if (done) {
            return;
        }
        // A null value cancels upstream and becomes an error, so downstream gets onError instead
        // of a null item.
        if (t == null) {
            upstream.cancel();
            onError(new NullPointerException("onNext called with a null value."));
            return;
        }
        emit(NotificationHelper.next(t));
    }

    @Override
    public void onError(Throwable t) {
        synchronized (this) {
            if (done) {
                // A terminal error after done is set goes to ErrorPlugins rather than downstream.
                ErrorPlugins.onError(t);
                return;
            }
            done = true;
        }
        emit(NotificationHelper.error(t));
    }

    @Override
    public void onComplete() {
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
        }
        emit(NotificationHelper.complete());
    }

    void emit(Object signal) {
        synchronized (this) {
            if (emitting) {
                if (queue == null) {
                    queue = new ArrayList<>();
                }
                queue.add(signal);
                return;
            }
            emitting = true;
        }
        if (NotificationHelper.accept(signal, downstream)) {
            return;
        }
        for (;;) {
            List<Object> q;
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }
            for (Object o : q) {
                if (NotificationHelper.accept(o, downstream)) {
                    return;
                }
            }
        }
    }

    @Override
    public void request(long n) {
        upstream.request(n);
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }
}
