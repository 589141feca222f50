/*
 * Connects to the source once, requests everything it emits and replays every item from the start
 * to each subscriber. Items are appended to a chain of fixed-size MulticastNode arrays starting at
 * head, and head stays referenced, so every received item is kept. Each MulticastSubscription
 * tracks its own node, slot and emitted count, and drain() walks the chain for one subscriber up
 * to its request. subscribers is a copy-on-write array swapped by CAS; TERMINATED closes it on
 * completion or error.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class MulticastProcessor<T>
extends FlowableOperator<T, T> implements FlowableSubscriber<T> {

    public final int bufferSize;

    public final AtomicBoolean connected;

    public final AtomicReference<MulticastSubscription<T>[]> subscribers;

    public final MulticastNode<T> head;

    public MulticastNode<T> tail;

    /**
     * The number of slots used in the tail node, from 0 to bufferSize.
     */
    public int size;

    public volatile boolean done;
    public Throwable error;

    /**
     * The total number of items received; drain compares it with each subscriber's emitted count
     * to tell whether anything is pending.
     */
    public volatile long index;

    public static final MulticastSubscription[] EMPTY_SUBSCRIBERS = new MulticastSubscription[0];
    /**
     * Both arrays are empty but are distinct instances, because add tells them apart by identity.
     */
    public static final MulticastSubscription[] TERMINATED = new MulticastSubscription[0];

    public MulticastProcessor(Flowable2<T> source, int bufferSize) {
        super(source);
        this.bufferSize = bufferSize;
        this.connected = new AtomicBoolean();
        MulticastNode<T> node = new MulticastNode<T>(bufferSize);
        this.tail = node;
        this.head = node;
        this.subscribers = new AtomicReference<MulticastSubscription<T>[]>(EMPTY_SUBSCRIBERS);
    }

    public long getIndex() {
        return index;
    }

    public boolean isConnected() {
        return connected.get();
    }

    public boolean hasSubscribers() {
        return subscribers.get().length != 0;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> downstream) {
        MulticastSubscription<T> ds = new MulticastSubscription<T>(downstream, this);
        // onSubscribe is called before add, so the downstream holds its Subscription2 before any
        // item can be drained to it.
        downstream.onSubscribe(ds);

        add(ds);

        // The plain get() skips the CAS once connected. Only the caller that wins the CAS
        // subscribes to the source; later subscribers are drained here from head.
        if (!connected.get() && connected.compareAndSet(false, true)) {
            source.subscribe(this);
        } else {
            drain(ds);
        }
    }

    @Override
    public void onSubscribe(Subscription2 subscription) {
        // Unbounded demand toward the source: backpressure applies only per subscriber, and the
        // buffer grows without limit.
        subscription.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(T t) {
        int i = size;
        // With bufferSize 4, the fifth item starts a new node with the item at values[0] and size
        // 1, and that node becomes the tail.
        if (i == bufferSize) {
            MulticastNode<T> n = new MulticastNode<T>(i);
            n.values[0] = t;

            size = 1;

            tail.next = n;
            tail = n;
        } else {
            tail.values[i] = t;
            size = i + 1;
        }

        // index is volatile and is incremented after the slot is written, so a drain that sees the
        // new index also sees the value.
        index++;

        for (MulticastSubscription<T> ds : subscribers.get()) {
            drain(ds);
        }
    }

    @Override
    public void onError(Throwable t) {
        // A second error after termination goes to ErrorPlugins instead of the subscribers.
        if (done) {
            ErrorPlugins.onError(t);
        } else {
            error = t;
            done = true;
            // Swapping in TERMINATED makes later add calls return without adding; the subscribers
            // already present are drained to the terminal signal.
            for (MulticastSubscription<T> ds : subscribers.getAndSet(TERMINATED)) {
                drain(ds);
            }
        }
    }

    @Override
    public void onComplete() {
        done = true;
        for (MulticastSubscription<T> ds : subscribers.getAndSet(TERMINATED)) {
            drain(ds);
        }
    }

    public void add(MulticastSubscription<T> ds) {
        for (;;) {
            MulticastSubscription<T>[] a = subscribers.get();
            // A late subscriber is not stored, but subscribeActual still drains it, so it replays
            // every item and then the terminal signal.
            if (a == TERMINATED) {
                return;
            }

            int n = a.length;
            @SuppressWarnings("unchecked")
            MulticastSubscription<T>[] b = new MulticastSubscription[n + 1];
            System.arraycopy(a, 0, b, 0, n);
            b[n] = ds;

            if (subscribers.compareAndSet(a, b)) {
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void remove(MulticastSubscription<T> ds) {
        for (;;) {
            MulticastSubscription<T>[] a = subscribers.get();
            int n = a.length;
            // Covers both EMPTY_SUBSCRIBERS and TERMINATED, so a cancel after termination changes
            // nothing.
            if (n == 0) {
                return;
            }

            int j = -1;

            for (int i = 0; i < n; i++) {
                if (a[i] == ds) {
                    j = i;
                    break;
                }
            }

            if (j < 0) {
                return;
            }

            MulticastSubscription<T>[] b;
            if (n == 1) {
                b = EMPTY_SUBSCRIBERS;
            } else {
                b = new MulticastSubscription[n - 1];
                System.arraycopy(a, 0, b, 0, j);
                // For n 3 and j 1, a[0] is copied to b[0] and a[2] to b[1].
                System.arraycopy(a, j + 1, b, j, n - j - 1);
            }

            if (subscribers.compareAndSet(a, b)) {
                return;
            }
        }
    }

    public void drain(MulticastSubscription<T> ds) {
        // Work-in-progress counter: only the call that raises it from 0 runs the loop, and any
        // others only increase it so that loop repeats.
        if (ds.getAndIncrement() != 0) {
            return;
        }

        long e = ds.emitted;
        int j = ds.index;
        MulticastNode<T> n = ds.node;
        final AtomicLong req = ds.requested;
        final Subscriber<? super T> a = ds.downstream;
        final int c = bufferSize;

        int missed = 1;

        for (;;) {

            boolean d = done;
            boolean empty = index == e;

            // Termination is signalled only after every buffered item has been emitted; clearing
            // node releases this subscriber's hold on the chain.
            if (d && empty) {
                ds.node = null;
                Throwable ex = error;
                if (ex != null) {
                    a.onError(ex);
                } else {
                    a.onComplete();
                }
                return;
            }

            if (!empty) {
                long r = req.get();
                // Long.MIN_VALUE is the mark cancel() leaves, and it stops delivery.
                if (r == Long.MIN_VALUE) {
                    ds.node = null;
                    return;
                }
                // Both values are running totals: two request(2) calls give r 4, and emission
                // stops once e reaches 4.
                if (r != e) {

                    // A full node is left only once index is ahead of e, and a new node is linked
                    // only when the previous one is full, so next is already set here.
                    if (j == c) {
                        n = n.next;
                        j = 0;
                    }
                    T v = n.values[j];

                    a.onNext(v);

                    j++;
                    e++;
                } else {
                    // The position is saved before leaving so the next drain resumes at the same
                    // slot.
                    ds.emitted = e;
                    ds.index = j;
                    ds.node = n;
                    // A non-zero result means other drain calls arrived meanwhile, so the loop
                    // runs again.
                    missed = ds.addAndGet(-missed);
                    if (missed == 0) {
                        break;
                    }
                }
            } else {
                ds.emitted = e;
                ds.index = j;
                ds.node = n;
                missed = ds.addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }
    }

    public static final class MulticastNode<T> {
        public final T[] values;

        public volatile MulticastNode<T> next;

        public MulticastNode(int bufferSize) {
            @SuppressWarnings("unchecked")
            T[] a = (T[])new Object[bufferSize];
            this.values = a;
        }
    }

    public static final class MulticastSubscription<T> extends AtomicInteger implements Subscription2 {

        private static final long serialVersionUID = 6770240836423125754L;

        public final Subscriber<? super T> downstream;
        public final MulticastProcessor<T> parent;
        public final AtomicLong requested;

        public long emitted;

        public MulticastNode<T> node;
        public int index;

        public MulticastSubscription(Subscriber<? super T> downstream, MulticastProcessor<T> parent) {
            this.downstream = downstream;
            this.parent = parent;
            // Every new subscriber starts at head, which is what makes the replay start from the
            // first item.
            this.node = parent.head;
            this.requested = new AtomicLong();
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper2.validate(n)) {
                BackpressureUtils.getAndAddRequest(requested, n);
                parent.drain(this);
            }
        }

        @Override
        public void cancel() {
            // getAndSet makes sure only the first cancel removes the subscriber.
            if (requested.getAndSet(Long.MIN_VALUE) != Long.MIN_VALUE) {
                parent.remove(this);
            }
        }
    }
}
