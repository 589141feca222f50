/*
 * Wraps another BaseProcessor so that its onSubscribe, onNext, onError and onComplete are never
 * run by two threads at once. A caller that finds no one emitting sets emitting under the lock,
 * signals actual outside it and then drains. A caller that finds emitting set queues the signal in
 * PendingSignals and returns, leaving delivery to the thread already emitting. Once onError or
 * onComplete sets done, later subscriptions are cancelled, values and completions ignored, and
 * errors sent to ErrorHook. Subscription and the state queries pass straight to actual.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class SerializedProcessor<T> extends BaseProcessor<T> {
    public final BaseProcessor<T> actual;

    /**
     * Read and written only inside synchronized(this); true while one thread owns delivery to
     * actual.
     */
    public boolean emitting;

    public PendingSignals<Object> queue;

    /**
     * Read without the lock as a fast path, then rechecked inside, since another thread may
     * terminate in between.
     */
    public volatile boolean done;

    public SerializedProcessor(final BaseProcessor<T> source) {
        this.actual = source;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        actual.subscribe(s);
    }

    @Override
    public void onSubscribe(Subscription2 s) {
        boolean cancel;

        if (!done) {
            synchronized (this) {
                if (done) {
                    cancel = true;
                } else {
                    if (emitting) {
                        PendingSignals<Object> q = queue;
                        if (q == null) {
                            q = new PendingSignals<Object>(4);
                            queue = q;
                        }

                        q.add(NotificationHelper.subscription(s));

                        return;
                    }

                    emitting = true;

                    cancel = false;
                }
            }
        } else {
            cancel = true;
        }

        if (cancel) {
            s.cancel();
        } else {
            // actual runs outside the lock, so other threads can queue signals meanwhile;
            // drainQueue then delivers what they queued.
            actual.onSubscribe(s);

            drainQueue();
        }
    }

    @Override
    public void onNext(T t) {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }

            if (emitting) {
                PendingSignals<Object> q = queue;
                if (q == null) {
                    q = new PendingSignals<Object>(4);
                    queue = q;
                }

                q.add(NotificationHelper.next(t));

                return;
            }

            emitting = true;
        }

        actual.onNext(t);

        drainQueue();
    }

    @Override
    public void onError(Throwable t) {
        // An error after termination goes to ErrorHook.onError instead of reaching actual a second time.
        if (done) {
            ErrorHook.onError(t);
            return;
        }

        boolean report;
        synchronized (this) {
            if (done) {
                report = true;
            } else {
                done = true;
                if (emitting) {
                    PendingSignals<Object> q = queue;
                    if (q == null) {
                        q = new PendingSignals<Object>(4);
                        queue = q;
                    }

                    q.setFirst(NotificationHelper.error(t));

                    return;
                }
                report = false;
                emitting = true;
            }
        }
        if (report) {
            ErrorHook.onError(t);
        } else {
            actual.onError(t);
        }
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }

        synchronized (this) {
            if (done) {
                return;
            }
            done = true;

            if (emitting) {
                PendingSignals<Object> q = queue;
                if (q == null) {
                    q = new PendingSignals<Object>(4);
                    queue = q;
                }

                q.add(NotificationHelper.complete());

                return;
            }

            emitting = true;
        }

        // No drain follows: done is set, so every later signal returns, cancels or goes to
        // ErrorHook before it could queue, and emitting stays true.
        actual.onComplete();

    }

    @NonNull
    @Override
    public Throwable getThrowable() {
        return actual.getThrowable();
    }

    @Override
    public boolean hasComplete() {
        return actual.hasComplete();
    }

    @Override
    public boolean hasSubscriber() {
        return actual.hasSubscriber();
    }

    @Override
    public boolean hasThrowable() {
        return actual.hasThrowable();
    }

    /**
     * Swaps the whole queue out under the lock and replays it outside, looping until it finds
     * none. emitting is cleared in the same locked step that sees the queue empty, so a signal
     * queued during a replay is still picked up by the next pass.
     */
    public void drainQueue() {
        for (; ; ) {
            PendingSignals<Object> q;

            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }

            q.accept(actual);
        }
    }
}
