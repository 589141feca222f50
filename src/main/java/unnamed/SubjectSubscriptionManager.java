package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The subscribers of a subject and how it ended. A subscriber arriving while the subject is
 * active is added; one arriving after it terminated is handed to U, the action that replays the
 * end to it.
 */
public final class SubjectSubscriptionManager<T> implements ReactiveStream.OnSubscribeSource<T> {
    @SuppressWarnings("rawtypes")
    static final c[] EMPTY = new c[0];
    @SuppressWarnings("rawtypes")
    static final c[] TERMINATED = new c[0];

    final AtomicReference<c<T>[]> observers;

    /** The terminal notification once terminated, else null. */
    volatile Object latest;

    /** Whether the subject still takes signals. */
    public volatile boolean L = true;

    /** Replays the end to a subscriber that arrives after termination. */
    public ValueAction<c<T>> U;

    @SuppressWarnings("unchecked")
    public SubjectSubscriptionManager() {
        observers = new AtomicReference<c<T>[]>(EMPTY);
    }

    @Override
    public void call(StreamSubscriber<? super T> child) {
        final c<T> observer = new c<T>(child);
        child.add(SubscriptionFactory.create(() -> remove(observer)));
        if (add(observer)) {
            if (child.isUnsubscribed()) {
                remove(observer);
            }
        } else {
            U.call(observer);
        }
    }

    /** The terminal notification, or null while active. */
    public Object k() {
        return latest;
    }

    /** The current subscribers. */
    public c<T>[] n() {
        return observers.get();
    }

    /** Terminates with the notification and returns the subscribers to deliver it to. */
    @SuppressWarnings("unchecked")
    public c<T>[] q(Object terminal) {
        latest = terminal;
        L = false;
        return observers.getAndSet(TERMINATED);
    }

    boolean add(c<T> o) {
        for (;;) {
            c<T>[] a = observers.get();
            if (a == TERMINATED) {
                return false;
            }
            int n = a.length;
            @SuppressWarnings("unchecked")
            c<T>[] b = new c[n + 1];
            System.arraycopy(a, 0, b, 0, n);
            b[n] = o;
            if (observers.compareAndSet(a, b)) {
                return true;
            }
        }
    }

    @SuppressWarnings("unchecked")
    void remove(c<T> o) {
        for (;;) {
            c<T>[] a = observers.get();
            if (a == TERMINATED || a == EMPTY) {
                return;
            }
            int n = a.length;
            int j = -1;
            for (int i = 0; i < n; i++) {
                if (a[i] == o) {
                    j = i;
                    break;
                }
            }
            if (j < 0) {
                return;
            }
            c<T>[] b;
            if (n == 1) {
                b = EMPTY;
            } else {
                b = new c[n - 1];
                System.arraycopy(a, 0, b, 0, j);
                System.arraycopy(a, j + 1, b, j, n - j - 1);
            }
            if (observers.compareAndSet(a, b)) {
                return;
            }
        }
    }

    /** One subscriber of the subject. */
    public static final class c<T> {
        /** The subscriber itself. */
        public final StreamSubscriber<? super T> H;

        c(StreamSubscriber<? super T> actual) {
            this.H = actual;
        }

        public void onError(Throwable e) {
            H.onError(e);
        }

        public void onCompleted() {
            H.onCompleted();
        }
    }
}
