package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The subscribers of a subject and how it ended. A subscriber arriving while the subject is
 * active is added; one arriving after it terminated is handed to onTerminated, the action that replays the
 * end to it.
 */
public final class SubjectSubscriptionManager<T> implements ReactiveStream.OnSubscribeSource<T> {
    @SuppressWarnings("rawtypes")
    static final SubjectObserver[] EMPTY = new SubjectObserver[0];
    @SuppressWarnings("rawtypes")
    static final SubjectObserver[] TERMINATED = new SubjectObserver[0];

    final AtomicReference<SubjectObserver<T>[]> observers;

    /** The terminal notification once terminated, else null. */
    volatile Object latest;

    /** Whether the subject still takes signals. */
    public volatile boolean active = true;

    /** Replays the end to a subscriber that arrives after termination. */
    public ValueAction<SubjectObserver<T>> onTerminated;

    @SuppressWarnings("unchecked")
    public SubjectSubscriptionManager() {
        observers = new AtomicReference<SubjectObserver<T>[]>(EMPTY);
    }

    @Override
    public void call(StreamSubscriber<? super T> child) {
        final SubjectObserver<T> observer = new SubjectObserver<T>(child);
        child.add(SubscriptionFactory.create(() -> remove(observer)));
        if (add(observer)) {
            if (child.isUnsubscribed()) {
                remove(observer);
            }
        } else {
            onTerminated.call(observer);
        }
    }

    /** The terminal notification, or null while active. */
    public Object getLatest() {
        return latest;
    }

    /** The current subscribers. */
    public SubjectObserver<T>[] observers() {
        return observers.get();
    }

    /** Terminates with the notification and returns the subscribers to deliver it to. */
    @SuppressWarnings("unchecked")
    public SubjectObserver<T>[] terminate(Object terminal) {
        latest = terminal;
        active = false;
        return observers.getAndSet(TERMINATED);
    }

    boolean add(SubjectObserver<T> o) {
        for (;;) {
            SubjectObserver<T>[] a = observers.get();
            if (a == TERMINATED) {
                return false;
            }
            int n = a.length;
            @SuppressWarnings("unchecked")
            SubjectObserver<T>[] b = new SubjectObserver[n + 1];
            System.arraycopy(a, 0, b, 0, n);
            b[n] = o;
            if (observers.compareAndSet(a, b)) {
                return true;
            }
        }
    }

    @SuppressWarnings("unchecked")
    void remove(SubjectObserver<T> o) {
        for (;;) {
            SubjectObserver<T>[] a = observers.get();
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
            SubjectObserver<T>[] b;
            if (n == 1) {
                b = EMPTY;
            } else {
                b = new SubjectObserver[n - 1];
                System.arraycopy(a, 0, b, 0, j);
                System.arraycopy(a, j + 1, b, j, n - j - 1);
            }
            if (observers.compareAndSet(a, b)) {
                return;
            }
        }
    }

    /** One subscriber of the subject. */
    public static final class SubjectObserver<T> {
        /** The subscriber itself. */
        public final StreamSubscriber<? super T> actual;

        SubjectObserver(StreamSubscriber<? super T> actual) {
            this.actual = actual;
        }

        public void onError(Throwable e) {
            actual.onError(e);
        }

        public void onCompleted() {
            actual.onCompleted();
        }
    }
}
