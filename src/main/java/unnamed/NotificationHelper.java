package unnamed;

/**
 * Puts the signals of a stream into a queue as plain objects: a value is stored as itself, an
 * error, the completion and a new upstream handle as marker objects.
 */
public final class NotificationHelper {
    private static final Object COMPLETE = new Object();
    /** Stands for a null item, so that a queued null is still an item. */
    private static final Object NULL = new Object();

    private NotificationHelper() {
    }

    static final class ErrorNotification {
        final Throwable e;

        ErrorNotification(Throwable e) {
            this.e = e;
        }
    }

    static final class DisposableNotification {
        final Disposable3 upstream;

        DisposableNotification(Disposable3 upstream) {
            this.upstream = upstream;
        }
    }

    static final class SubscriptionNotification {
        final Subscription2 upstream;

        SubscriptionNotification(Subscription2 upstream) {
            this.upstream = upstream;
        }
    }

    public static <T> Object next(T value) {
        return value == null ? NULL : value;
    }

    public static Object complete() {
        return COMPLETE;
    }

    public static Object error(Throwable e) {
        return new ErrorNotification(e);
    }

    public static Object disposable(Disposable3 d) {
        return new DisposableNotification(d);
    }

    public static Object subscription(Subscription2 s) {
        return new SubscriptionNotification(s);
    }

    public static boolean isComplete(Object o) {
        return o == COMPLETE;
    }

    public static boolean isError(Object o) {
        return o instanceof ErrorNotification;
    }

    public static boolean isDisposable(Object o) {
        return o instanceof DisposableNotification;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getValue(Object o) {
        return o == NULL ? null : (T) o;
    }

    public static Throwable getError(Object o) {
        return ((ErrorNotification) o).e;
    }

    public static Disposable3 getDisposable(Object o) {
        return ((DisposableNotification) o).upstream;
    }

    /** Delivers a queued signal; true if it was a terminal event (nothing may follow it). */
    @SuppressWarnings("unchecked")
    public static <T> boolean accept(Object o, Subscriber<? super T> s) {
        if (o == COMPLETE) {
            s.onComplete();
            return true;
        } else if (o instanceof ErrorNotification) {
            s.onError(((ErrorNotification) o).e);
            return true;
        } else if (o instanceof SubscriptionNotification) {
            s.onSubscribe(((SubscriptionNotification) o).upstream);
            return false;
        }
        s.onNext(getValue(o));
        return false;
    }

    /** {@link #accept(Object, Subscriber)} for an observer, a queued upstream handle included. */
    @SuppressWarnings("unchecked")
    public static <T> boolean acceptFull(Object o, SimpleObserver<? super T> observer) {
        if (o == COMPLETE) {
            observer.onComplete();
            return true;
        } else if (o instanceof ErrorNotification) {
            observer.onError(((ErrorNotification) o).e);
            return true;
        } else if (o instanceof DisposableNotification) {
            observer.onSubscribe(((DisposableNotification) o).upstream);
            return false;
        }
        observer.onNext(getValue(o));
        return false;
    }

    /** Whether the object is an item (null is none). */
    public static boolean isNext(Object o) {
        return o != null && o != COMPLETE && !(o instanceof ErrorNotification);
    }

    /** Delivers a queued signal to an {@link Observer3}; true if it was a terminal event. */
    @SuppressWarnings("unchecked")
    public static <T> boolean accept(Observer3<? super T> observer, Object o) {
        if (o == COMPLETE) {
            observer.onCompleted();
            return true;
        } else if (o instanceof ErrorNotification) {
            observer.onError(((ErrorNotification) o).e);
            return true;
        }
        observer.onNext(getValue(o));
        return false;
    }
}
