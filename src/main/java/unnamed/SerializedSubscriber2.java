/*
 * Wraps a subject so that signals from several threads reach it one at a time. The thread that
 * finds emitting false delivers directly and then drains. A thread that finds it true only queues
 * its signal in PendingSignals, to be replayed by the emitting thread through test. Once
 * terminated is set, later signals are dropped or, for errors, sent to ErrorPlugins, while the
 * query methods and subscriptions go straight to the wrapped subject.
 */
package unnamed;

public final class SerializedSubscriber2<T> extends ObservableSubject<T> implements PendingSignals.NonThrowingPredicate<Object> {

    public final ObservableSubject<T> downstream;
    public PendingSignals<Object> queue;
    /**
     * Guarded by this object's lock; true while one thread owns delivery to downstream.
     */
    public boolean emitting;

    /**
     * Volatile so the fast path can skip the lock once a terminal signal was seen; it is checked
     * again under the lock.
     */
    public volatile boolean terminated;

    public SerializedSubscriber2(ObservableSubject<T> downstream) {
        this.downstream = downstream;
    }

    @Override
    public Throwable getThrowable() {
        return downstream.getThrowable();
    }

    @Override
    public boolean hasComplete() {
        return downstream.hasComplete();
    }

    @Override
    public boolean hasObservers() {
        return downstream.hasObservers();
    }

    @Override
    public boolean hasThrowable() {
        return downstream.hasThrowable();
    }

    @Override
    public void subscribeActual(SimpleObserver<? super T> observer) {
        downstream.subscribe(observer);
    }

    @Override
    public void onSubscribe(Disposable3 d) {
        // A Disposable arriving after termination is disposed at once instead of being passed on.
        if (!terminated) {
            boolean failed = false;
            synchronized (this) {
                if (!terminated) {
                    if (emitting) {
                        PendingSignals<Object> localQueue = queue;
                        if (localQueue == null) {
                            // The queue is created lazily with capacity 4, and only while another
                            // thread is emitting.
                            localQueue = new PendingSignals<Object>(4);
                            queue = localQueue;
                        }
                        localQueue.add(NotificationHelper.disposable(d));
                        return;
                    }
                    emitting = true;
                } else {
                    failed = true;
                }
            }
            if (failed) {
                d.dispose();
            } else {
                downstream.onSubscribe(d);
                drainLoop();
            }
        } else {
            d.dispose();
        }
    }


    @Override
    public void onNext(T t) {
        if (terminated) {
            return;
        }
        synchronized (this) {
            if (terminated) {
                return;
            }

            if (emitting) {
                PendingSignals<Object> localQueue = queue;

                if (localQueue == null) {
                    localQueue = new PendingSignals<Object>(4);
                    queue = localQueue;
                }

                localQueue.add(NotificationHelper.next(t));
                return;
            } else {
                emitting = true;
            }
        }
        downstream.onNext(t);
        // Drains the signals that other threads queued while this one was delivering t.
        drainLoop();
    }

    @Override
    public void onError(Throwable e) {
        if (terminated) {
            ErrorPlugins.onError(e);
            return;
        }
        boolean report;
        synchronized (this) {
            if (terminated) {
                report = true;
            } else {
                // Set before delivery so any concurrent signal is refused; if another thread is
                // emitting, the error is stored with setFirst instead of add, and that thread
                // delivers it when it drains.
                terminated = true;
                if (emitting) {
                    PendingSignals<Object> q = queue;

                    if (q == null) {
                        q = new PendingSignals<Object>(4);
                        queue = q;
                    }
                    q.setFirst(NotificationHelper.error(e));
                    return;
                }
                emitting = true;
                report = false;
            }
        }
        if (report) {
            ErrorPlugins.onError(e);
        } else {
            // Terminal delivery needs no drain; emitting stays true, so no later signal can start
            // a new delivery.
            downstream.onError(e);
        }
    }


    @Override
    public void onComplete() {
        if (terminated) {
            return;
        }
        synchronized (this) {
            if (terminated) {
                return;
            }

            terminated = true;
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

        downstream.onComplete();
    }


    /**
     * Takes the whole queue under the lock and replays it outside the lock, repeating until no new
     * queue appeared meanwhile. Emitting is cleared only together with finding no queue, so no
     * queued signal is left behind.
     */
    public void drainLoop() {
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

            q.forEachWhile(this);
        }
    }

    @Override
    public boolean test(Object o) {
        return NotificationHelper.acceptFull(o, downstream);
    }

}
