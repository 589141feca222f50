/*
 * Turns an Iterable into a backpressured stream. subscribeActual asks the iterable for an iterator
 * and hands it to subscribeIterator. That method completes at once when the iterator is empty, and
 * otherwise gives the subscriber one of two subscription types. Both share
 * BaseIterableSubscription, which keeps outstanding demand in its own counter and starts emitting
 * only from the request call that raises that counter from zero. An unbounded request runs
 * fastPath and any other request runs slowPath, while a fusing consumer can pull items through
 * poll instead.
 */
package unnamed;

import androidx.annotation.Nullable;
import java.util.Iterator;

public final class IterableFlowable<T> extends Flowable2<T> {

    /**
     * Source of the items; each subscribe call asks it for a new iterator, so subscriptions do not
     * share iteration state held by this object.
     */
    public final Iterable<? extends T> iterable;

    public IterableFlowable(Iterable<? extends T> iterable) {
        this.iterable = iterable;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        Iterator<? extends T> it;

        try {
            // iterator() may throw; the failure goes through ErrorPlugins.throwIfFatal and is then
            // reported to s through EmptySubscription.error, so it does not escape subscribe.
            it = iterable.iterator();
        } catch (Throwable e) {
            ErrorPlugins.throwIfFatal(e);
            EmptySubscription.error(e, s);
            return;
        }

        subscribeIterator(s, it);
    }

    /**
     * Public so code that already holds an iterator can subscribe with it directly. The single
     * hasNext call made here is what lets poll skip hasNext on its first call.
     */
    public static <T> void subscribeIterator(Subscriber<? super T> s, Iterator<? extends T> it) {
        boolean b;

        try {
            b = it.hasNext();
        } catch (Throwable e) {
            ErrorPlugins.throwIfFatal(e);
            EmptySubscription.error(e, s);
            return;
        }

        // An empty iterator completes the subscriber without creating a subscription, so no
        // request is needed to see the end.
        if (!b) {
            EmptySubscription.complete(s);
            return;
        }
        // A ConditionalSubscriber gets the variant whose bounded loop counts only the items that
        // tryOnNext accepted.
        if (s instanceof ConditionalSubscriber) {
            s.onSubscribe(new IterableConditionalSubscription<T>((ConditionalSubscriber<? super T>)s, it));
        } else {
            s.onSubscribe(new IterableSubscription<T>(s, it));
        }
    }

    /**
     * Serves as the Subscription handed downstream and, through get and addAndGet, as the counter
     * of items requested but not yet emitted.
     */
    public abstract static class BaseIterableSubscription<T> extends BaseFuseableSubscription<T> {

        private static final long serialVersionUID = -2252972430506210021L;

        /**
         * Set to null by clear; after that, poll returns null and isEmpty reports true.
         */
        public Iterator<? extends T> iterator;

        /**
         * Volatile because cancel may run on a different thread from the emission loop. That loop
         * re-reads the flag around every next, onNext and hasNext call.
         */
        public volatile boolean cancelled;

        /**
         * False until the first poll. That poll takes an item without calling hasNext, because
         * subscribeIterator already saw hasNext return true.
         */
        public boolean once;

        public BaseIterableSubscription(Iterator<? extends T> iterator) {
            this.iterator = iterator;
        }

        @Override
        public final void cancel() {
            cancelled = true;
        }

        public abstract void fastPath();

        public abstract void slowPath(long r);

        @Override
        public final void request(long n) {
            // Amounts rejected by SubscriptionHelper2.validate are not added. Only the call that
            // finds the previous count at zero starts a loop. A request arriving while a loop runs
            // only raises the count, which slowPath picks up when it re-reads get().
            // Long.MAX_VALUE selects fastPath, which never reads the counter again.
            if (SubscriptionHelper2.validate(n)) {
                if (BackpressureUtils.getAndAddRequest(this, n) == 0L) {
                    if (n == Long.MAX_VALUE) {
                        fastPath();
                    } else {
                        slowPath(n);
                    }
                }
            }
        }

        @Override
        public final int requestFusion(int mode) {
            // Grants only the lowest bit of the requested mode: a mode of 3 yields 1, and a mode
            // of 2 yields 0.
            return mode & 1;
        }

        @Nullable
        @Override
        public final T poll() {
            Iterator<? extends T> it = iterator;
            if (it == null) {
                return null;
            }
            // The first call skips hasNext so the iterator is not asked twice about the item
            // subscribeIterator already confirmed. Later calls check it and return null once the
            // iterator is exhausted.
            if (!once) {
                once = true;
            } else
            if (!it.hasNext()) {
                return null;
            }
            // A null element becomes a NullPointerException, because returning null would look the
            // same as the end-of-data null returned above.
            return java.util.Objects.requireNonNull(iterator.next(), "Iterator.next() returned a null value");
        }

        @Override
        public final boolean isEmpty() {
            Iterator<? extends T> it = iterator;
            // Calls hasNext on every check, so it relies on the iterator tolerating repeated
            // hasNext calls.
            return it == null || !it.hasNext();
        }

        @Override
        public final void clear() {
            iterator = null;
        }
    }

    public static final class IterableSubscription<T> extends BaseIterableSubscription<T> {

        private static final long serialVersionUID = -6022804456014692607L;

        public final Subscriber<? super T> downstream;

        public IterableSubscription(Subscriber<? super T> actual, Iterator<? extends T> iterator) {
            super(iterator);
            this.downstream = actual;
        }

        @Override
        public void fastPath() {
            Iterator<? extends T> it = iterator;
            Subscriber<? super T> a = downstream;

            // Emits until the iterator ends, fails or is cancelled, without touching the request
            // counter because demand is unbounded. hasNext is asked right after each onNext, so
            // onComplete follows the last item without waiting for another request.
            for (;;) {
                if (cancelled) {
                    return;
                }

                T t;

                try {
                    t = it.next();
                } catch (Throwable e) {
                    ErrorPlugins.throwIfFatal(e);
                    a.onError(e);
                    return;
                }

                // Checked again after next, so a cancel that happened during a slow next stops the
                // loop before anything reaches the subscriber.
                if (cancelled) {
                    return;
                }
                if (t == null) {
                    a.onError(new NullPointerException("Iterator.next() returned a null value"));
                    return;
                }

                a.onNext(t);

                // onNext may itself cancel; this check keeps hasNext and onComplete from running
                // after that.
                if (cancelled) {
                    return;
                }

                boolean b;

                try {
                    b = it.hasNext();
                } catch (Throwable e) {
                    ErrorPlugins.throwIfFatal(e);
                    a.onError(e);
                    return;
                }

                if (!b) {
                    if (!cancelled) {
                        a.onComplete();
                    }
                    return;
                }
            }
        }

        @Override
        public void slowPath(long r) {
            Iterator<? extends T> it = iterator;
            Subscriber<? super T> a = downstream;

            // e counts the items emitted since the counter was last reduced, and r is the demand
            // known so far.
            long e = 0L;

            for (;;) {
                while (e != r) {
                    if (cancelled) {
                        return;
                    }

                    T t;

                    try {
                        t = it.next();
                    } catch (Throwable ex) {
                        ErrorPlugins.throwIfFatal(ex);
                        a.onError(ex);
                        return;
                    }

                    if (cancelled) {
                        return;
                    }
                    if (t == null) {
                        a.onError(new NullPointerException("Iterator.next() returned a null value"));
                        return;
                    }

                    a.onNext(t);

                    if (cancelled) {
                        return;
                    }

                    boolean b;

                    try {
                        b = it.hasNext();
                    } catch (Throwable ex) {
                        ErrorPlugins.throwIfFatal(ex);
                        a.onError(ex);
                        return;
                    }

                    // Completion is sent on the first false hasNext, even when demand remains, and
                    // is skipped if a cancel came during hasNext.
                    if (!b) {
                        if (!cancelled) {
                            a.onComplete();
                        }
                        return;
                    }

                    e++;
                }

                // Once the known demand is met, the counter is re-read. If requests arrived
                // meanwhile, get() exceeds e and the inner loop continues without resetting e.
                // Only when no new demand came in are the e items subtracted, and a zero result
                // ends the loop so the next request restarts it. For example, after request(2)
                // with request(3) arriving during the second onNext, get() returns 5 and three
                // more items go out. Then addAndGet(-5) leaves 0 and the loop returns.
                r = get();
                if (e == r) {
                    r = addAndGet(-e);
                    if (r == 0L) {
                        return;
                    }
                    e = 0L;
                }
            }
        }
    }

    public static final class IterableConditionalSubscription<T> extends BaseIterableSubscription<T> {

        private static final long serialVersionUID = -6022804456014692607L;

        public final ConditionalSubscriber<? super T> downstream;

        public IterableConditionalSubscription(ConditionalSubscriber<? super T> actual,
                Iterator<? extends T> iterator) {
            super(iterator);
            this.downstream = actual;
        }

        @Override
        public void fastPath() {
            Iterator<? extends T> it = iterator;
            ConditionalSubscriber<? super T> a = downstream;

            for (;;) {
                if (cancelled) {
                    return;
                }

                T t;

                try {
                    t = it.next();
                } catch (Throwable e) {
                    ErrorPlugins.throwIfFatal(e);
                    a.onError(e);
                    return;
                }

                if (cancelled) {
                    return;
                }
                if (t == null) {
                    a.onError(new NullPointerException("Iterator.next() returned a null value"));
                    return;
                }

                // The accept result is not used here, because with unbounded demand a rejected
                // item needs no replacement.
                a.tryOnNext(t);

                if (cancelled) {
                    return;
                }

                boolean b;

                try {
                    b = it.hasNext();
                } catch (Throwable e) {
                    ErrorPlugins.throwIfFatal(e);
                    a.onError(e);
                    return;
                }

                if (!b) {
                    if (!cancelled) {
                        a.onComplete();
                    }
                    return;
                }
            }
        }

        @Override
        public void slowPath(long r) {
            Iterator<? extends T> it = iterator;
            ConditionalSubscriber<? super T> a = downstream;

            // Same counting as the plain variant's slowPath, except that e rises only for accepted
            // items.
            long e = 0L;
            for (;;) {
                while (e != r) {
                    if (cancelled) {
                        return;
                    }

                    T t;

                    try {
                        t = it.next();
                    } catch (Throwable ex) {
                        ErrorPlugins.throwIfFatal(ex);
                        a.onError(ex);
                        return;
                    }

                    if (cancelled) {
                        return;
                    }
                    if (t == null) {
                        a.onError(new NullPointerException("Iterator.next() returned a null value"));
                        return;
                    }

                    boolean b = a.tryOnNext(t);

                    if (cancelled) {
                        return;
                    }

                    boolean c;

                    try {
                        c = it.hasNext();
                    } catch (Throwable ex) {
                        ErrorPlugins.throwIfFatal(ex);
                        a.onError(ex);
                        return;
                    }

                    if (!c) {
                        if (!cancelled) {
                            a.onComplete();
                        }
                        return;
                    }

                    // Only accepted items consume demand, so a rejected item is replaced by
                    // pulling another. With request(2) and the first item rejected, three items
                    // are pulled before the loop pauses.
                    if (b) {
                        e++;
                    }
                }

                // Same reconciliation as the plain slowPath: new demand extends the round, and
                // otherwise the accepted count is subtracted and a zero result exits.
                r = get();
                if (e == r) {
                    r = addAndGet(-e);
                    if (r == 0L) {
                        return;
                    }
                    e = 0L;
                }
            }
        }
    }
}
