/*
 * Replays one upstream Flowable2 to any number of subscribers. The first subscribeActual call
 * connects CacheSubscriber to the source, which requests everything and records each item and the
 * terminal signal in its chunked buffer. Each subscriber gets a CacheSubscription that walks that
 * buffer with its own position and request count. Subscribers that arrive after termination are
 * not added to the live list, but they still replay the whole buffer when they request.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class ObservableCache<T> extends FlowableOperator<T, T> {
    public final CacheSubscriber<T> cache;

    public final AtomicBoolean once;

    public ObservableCache(Flowable2<T> source, int capacityHint) {
        super(source);
        this.cache = new CacheSubscriber<T>(source, capacityHint);
        this.once = new AtomicBoolean();
    }
    @Override
    public void subscribeActual(Subscriber<? super T> child) {
        // The subscription is registered before onSubscribe, so items arriving while the child is
        // being set up also trigger its drain. The source is connected only after that.
        CacheSubscription<T> subscription = new CacheSubscription<T>(child, cache);
        cache.add(subscription);
        child.onSubscribe(subscription);

        // The plain get skips the compare-and-set for every subscriber after the first; the CAS
        // still guarantees a single connect under races.
        if (!once.get() && once.compareAndSet(false, true)) {
            // subscribe to the source
            cache.connect();
        }
    }

    public int bufferSize() {
        return cache.getSize();
    }

    public boolean hasSubscribers() {
        return cache.subscribers.get().length != 0;
    }

    public boolean isConnected() {
        // connected is set only after source.subscribe returns, so with a source that emits
        // synchronously it stays false while those items are delivered.
        return cache.connected;
    }

    public static final class CacheSubscriber<T> extends ChunkedArrayQueue implements FlowableSubscriber<T> {
        public final Flowable2<T> source;

        public final AtomicReference<Subscription2> upstream;

        /**
         * Copy-on-write array of live subscriptions, swapped by compare-and-set. TERMINATED, a
         * zero-length array told apart from EMPTY only by identity, marks that no new
         * subscriptions are accepted.
         */
        public final AtomicReference<CacheSubscription<T>[]> subscribers;

        public volatile boolean connected;

        public boolean done;

        public static final CacheSubscription[] EMPTY = new CacheSubscription[0];

        public static final CacheSubscription[] TERMINATED = new CacheSubscription[0];

        public CacheSubscriber(Flowable2<T> source, int capacityHint) {
            super(capacityHint);
            this.source = source;
            this.upstream = new AtomicReference<Subscription2>();
            this.subscribers = new AtomicReference<CacheSubscription<T>[]>(EMPTY);
        }

        /**
         * Copies the array with the new entry appended and retries if another thread swapped it
         * meanwhile. After termination the call does nothing.
         */
        public void add(CacheSubscription<T> producer) {
            CacheSubscription<T>[] current;
            for (; ; ) {
                current = subscribers.get();
                if (current == TERMINATED) {
                    return;
                }
                int n = current.length;
                @SuppressWarnings("unchecked")
                CacheSubscription<T>[] next = new CacheSubscription[n + 1];
                System.arraycopy(current, 0, next, 0, n);
                next[n] = producer;

                if (subscribers.compareAndSet(current, next)) {
                    return;
                }
            }
        }

        @SuppressWarnings("unchecked")
        public void remove(CacheSubscription<T> producer) {
            for (; ; ) {
                CacheSubscription<T>[] current = subscribers.get();
                int n = current.length;
                // Covers both EMPTY and TERMINATED, so removal after termination leaves the
                // terminated marker in place.
                if (n == 0) {
                    return;
                }
                int j = -1;

                for (int i = 0; i < n; i++) {
                    // Only the first equal entry is removed. For example, removing index 1 of [a,
                    // b, c] copies a and then c into a two-slot array.
                    if (current[i].equals(producer)) {
                        j = i;
                        break;
                    }
                }
                if (j < 0) {
                    return;
                }

                CacheSubscription<T>[] next;

                if (n == 1) {
                    next = EMPTY;
                } else {
                    next = new CacheSubscription[n - 1];
                    System.arraycopy(current, 0, next, 0, j);
                    System.arraycopy(current, j + 1, next, j, n - j - 1);
                }
                if (subscribers.compareAndSet(current, next)) {
                    return;
                }
            }
        }

        public void connect() {
            source.subscribe(this);
            connected = true;
        }

        @Override
        public void onSubscribe(Subscription2 s) {
            if (SubscriptionHelper2.setOnce(upstream, s)) {
                // Requests without limit, so the source is never held back by slow subscribers;
                // the buffer grows instead.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                // The terminal notification is buffered like an item, so each subscription
                // delivers it after the items whenever it drains.
                add(NotificationHelper.complete());
                SubscriptionHelper2.cancel(upstream);

                // getAndSet detaches the whole list at once. Each detached subscription drains
                // once here, and later subscriptions find the terminal notification in the buffer.
                for (CacheSubscription<T> cs : subscribers.getAndSet(TERMINATED)) {
                    cs.drain();
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            if (!done) {
                done = true;
                add(NotificationHelper.error(e));
                SubscriptionHelper2.cancel(upstream);

                for (CacheSubscription<T> cs : subscribers.getAndSet(TERMINATED)) {
                    cs.drain();
                }
            } else {
                // A second terminal signal is not stored; it goes to ErrorPlugins.onError.
                ErrorPlugins.onError(e);
            }
        }

        @Override
        public void onNext(T t) {
            if (!done) {
                add(NotificationHelper.next(t));

                // Every live subscription drains, but each one emits only up to its own
                // outstanding request.
                for (CacheSubscription<T> cs : subscribers.get()) {
                    cs.drain();
                }
            }
        }
    }

    public static final class CacheSubscription<T> extends AtomicInteger implements Subscription2 {
        private static final long serialVersionUID = -2557562030197141021L;

        public final Subscriber<? super T> downstream;

        public final CacheSubscriber<T> parent;

        public final AtomicLong requested;

        public int index;
        public int offset;
        public Object[] node;

        /**
         * A requested value of -1 marks cancellation; drain stops as soon as it sees any negative
         * value.
         */
        public static final long CANCELLED = -1;

        public CacheSubscription(Subscriber<? super T> downstream, CacheSubscriber<T> parent) {
            this.downstream = downstream;
            this.parent = parent;
            this.requested = new AtomicLong();
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper2.validate(n)) {
                for (; ; ) {
                    long r = requested.get();
                    if (r == CANCELLED) {
                        return;
                    }
                    // Requests add up through addCap. A request after cancel is ignored and causes
                    // no drain.
                    long u = BackpressureUtils.addCap(r, n);
                    if (requested.compareAndSet(r, u)) {
                        break;
                    }
                }
                drain();
            }
        }

        @SuppressWarnings("unchecked")
        public void drain() {
            // The atomic counter makes drain single-entry: a caller that finds it non-zero only
            // increments it, and the running loop repeats once for each such missed call.
            if (getAndIncrement() != 0) {
                return;
            }

            int missed = 1;
            Subscriber<? super T> c = downstream;
            AtomicLong req = requested;

            for (; ; ) {

                long r = req.get();
                if (r < 0) {
                    break;
                }

                int n = parent.getSize();

                if (n != 0) {
                    Object[] node = this.node;

                    if (node == null) {
                        node = parent.getHead();
                        this.node = node;
                    }
                    // The last slot of each chunk links to the next chunk. So a chunk of length 5
                    // holds four entries, and when j reaches 4 the loop moves to node[4] and
                    // resets j to 0.
                    int len = node.length - 1;

                    int i = index;
                    int j = offset;

                    long e = 0L;

                    while (i < n && r > 0) {
                        if (req.get() == CANCELLED) {
                            return;
                        }

                        if (j == len) {
                            node = (Object[]) node[j];
                            j = 0;
                        }

                        Object o = node[j];

                        // A true result from accept ends this drain for good.
                        if (NotificationHelper.accept(o, c)) {
                            return;
                        }

                        j++;
                        i++;
                        r--;
                        // e counts emitted items as a negative number, so -e is what is subtracted
                        // from the request afterwards.
                        e--;
                    }

                    if (req.get() == CANCELLED) {
                        return;
                    }

                    // With the request used up, a terminal notification at the current slot is
                    // still delivered, since completion and errors need no request.
                    if (r == 0) {
                        Object o = node[j];
                        if (NotificationHelper.isComplete(o)) {
                            c.onComplete();
                            return;
                        } else if (NotificationHelper.isError(o)) {
                            c.onError(NotificationHelper.getError(o));
                            return;
                        }
                    }

                    if (e != 0L) {
                        BackpressureUtils.producedUnlessCancelled(req, -e);
                    }
                    index = i;
                    offset = j;
                    this.node = node;
                }

                missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

        @Override
        public void cancel() {
            if (requested.getAndSet(CANCELLED) != CANCELLED) {
                parent.remove(this);
            }
        }
    }
}
