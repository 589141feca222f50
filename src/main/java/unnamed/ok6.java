package unnamed;

/**
 * Wraps actual so that calls into it never overlap. A signal arriving while another thread is
 * emitting is queued, and the emitting thread replays it.
 */
public final class ok6<T> extends qc2<T> {
    public final qc2<T> actual;

    public boolean emitting;

    public ni<Object> queue;

    public volatile boolean done;

    public ok6(final qc2<T> source) {
        this.actual = source;
    }

    @Override
    public void Q6(j77<? super T> s) {
        actual.j(s);
    }

    @Override
    public void g(v77 s) {
        boolean cancel;

        // The unlocked read of the volatile flag is only a fast path; done is checked again under
        // the lock.
        if (!done) {
            synchronized (this) {
                if (done) {
                    cancel = true;
                } else {
                    if (emitting) {
                        ni<Object> q = queue;
                        if (q == null) {
                            q = new ni<Object>(4);
                            queue = q;
                        }

                        q.c(cr4.u(s));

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
            // A subscription that arrives after termination is cancelled instead of passed on.
            s.cancel();
        } else {
            actual.g(s);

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
                ni<Object> q = queue;
                if (q == null) {
                    q = new ni<Object>(4);
                    queue = q;
                }

                q.c(cr4.t(t));

                return;
            }

            emitting = true;
        }

        actual.onNext(t);

        drainQueue();
    }

    @Override
    public void onError(Throwable t) {
        // An error after termination goes to cc6.Y instead of reaching actual a second time.
        if (done) {
            cc6.Y(t);
            return;
        }

        boolean report;
        synchronized (this) {
            if (done) {
                report = true;
            } else {
                // Set before queuing, so later signals are dropped even while the queued error
                // waits for the drain.
                done = true;
                if (emitting) {
                    ni<Object> q = queue;
                    if (q == null) {
                        q = new ni<Object>(4);
                        queue = q;
                    }

                    q.f(cr4.i(t));

                    return;
                }
                report = false;
                emitting = true;
            }
        }
        if (report) {
            cc6.Y(t);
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
                ni<Object> q = queue;
                if (q == null) {
                    q = new ni<Object>(4);
                    queue = q;
                }

                q.c(cr4.g());

                return;
            }

            emitting = true;
        }

        actual.onComplete();

    }

    @pr4
    @Override
    public Throwable p9() {
        return actual.p9();
    }

    @Override
    public boolean q9() {
        return actual.q9();
    }

    @Override
    public boolean r9() {
        return actual.r9();
    }

    @Override
    public boolean s9() {
        return actual.s9();
    }

    /**
     * The queue is taken under the lock and replayed outside it. emitting is cleared only when
     * that lock finds the queue empty, so every signal is either queued for this loop or delivered
     * directly.
     */
    public void drainQueue() {
        for (; ; ) {
            ni<Object> q;

            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }

            q.b(actual);
        }
    }
}
