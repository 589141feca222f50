package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only the latest onNext value and emits it to subscribers when onCompleted is called;
 * onNext alone emits nothing.
 */
public final class LatestValueSubject<T> extends StreamSubject<T, T> {
    public final SubjectSubscriptionManager<T> state;
    public volatile Object latestValue;

    public static <T> LatestValueSubject<T> create() {
        final SubjectSubscriptionManager<T> subject = new SubjectSubscriptionManager();
        subject.onTerminated = new ValueAction<SubjectSubscriptionManager.SubjectObserver<T>>() {
            public void call(SubjectSubscriptionManager.SubjectObserver<T> child) {
                Object o = subject.getLatest();
                // For a null or NotificationHelper.isComplete state the child completes at once. An error state replays
                // the error. Otherwise the stored value is handed over through a producer.
                if (o != null && !NotificationHelper.isComplete(o)) {
                    if (NotificationHelper.isError(o)) {
                        child.onError(NotificationHelper.getError(o));
                    } else {
                        child.actual.setProducer(new SingleProducer(child.actual, NotificationHelper.getValue(o)));
                    }
                } else {
                    child.onCompleted();
                }

            }
        };
        return new LatestValueSubject(subject, subject);
    }

    public LatestValueSubject(ReactiveStream.OnSubscribeSource<T> onSubscribe, SubjectSubscriptionManager<T> state) {
        super(onSubscribe);
        this.state = state;
    }

    /**
     * Check if the Subject has terminated with an exception.
     * @return true if the subject has received a throwable through {@code onError}.
     */
    public boolean hasThrowable() {
        Object o = state.getLatest();
        return NotificationHelper.isError(o);
    }

    /**
     * Returns the Throwable that terminated the Subject.
     * @return the Throwable that terminated the Subject or null if the
     * subject hasn't terminated yet
     */
    public Throwable getThrowable() {
        Object o = state.getLatest();
        if (NotificationHelper.isError(o)) {
            return NotificationHelper.getError(o);
        }
        return null;
    }

    /**
     * Check if the Subject has terminated normally.
     * @return true if the subject completed normally via {@code onCompleted}
     */
    public boolean hasCompleted() {
        Object o = state.getLatest();
        // Completed means a terminal state exists and it is not an error.
        return o != null && !NotificationHelper.isError(o);
    }

    /**
     * Returns a single value the Subject currently has or null if no such value exists.
     * <p>The method is thread-safe.
     * @return a single value the Subject currently has or null if no such value exists
     */
    public T getValue() {
        // latestValue is read before the state. A value is returned only while the subject has not
        // ended with an error.
        T v = (T)latestValue;
        Object o = state.getLatest();
        if (!NotificationHelper.isError(o)) {
            if (NotificationHelper.isNext(v))  {
                return NotificationHelper.getValue(v);
            }
        }
        return null;
    }

    /**
     * Returns true if the subject has any value.
     * <p>The method is thread-safe.
     * @return true if the subject has any value
     */
    public boolean hasValue() {
        Object v = latestValue;
        Object o = state.getLatest();
        if (!NotificationHelper.isError(o)) {
            if (NotificationHelper.isNext(v))  {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasObservers() {
        return state.observers().length > 0;
    }

    @Override
    public void onNext(T v) {
        // Only overwrites; earlier values are dropped.
        latestValue = NotificationHelper.next(v);
    }

    @Override
    public void onError(Throwable e) {
        // Acts only while state.active holds. Errors thrown by children are collected so every child is
        // still called, then passed to ThrowableUtils.throwIfAny together.
        if (state.active) {
            final Object terminalValue = NotificationHelper.error(e);
            List<Throwable> errors = null;
            for (final SubjectSubscriptionManager.SubjectObserver<T> child : state.terminate(terminalValue)) {
                try {
                    child.onError(e);
                } catch (Throwable ex) {
                    if (errors == null) {
                        errors = new ArrayList<Throwable>();
                    }
                    errors.add(ex);
                }
            }
            ThrowableUtils.throwIfAny(errors);
        }
    }

    @Override
    public void onCompleted() {
        if (state.active) {
            Object o = latestValue;
            if (o == null) {
                // With no value, the NotificationHelper.complete() marker makes every child complete. Otherwise each
                // child gets the latest value through a producer.
                o = NotificationHelper.complete();
            }
            for (final SubjectSubscriptionManager.SubjectObserver<T> child : state.terminate(o)) {
                if (o == NotificationHelper.complete()) {
                    child.onCompleted();
                } else {
                    child.actual.setProducer(new SingleProducer(child.actual, NotificationHelper.getValue(o)));
                }
            }
        }
    }

}
