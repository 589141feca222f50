/*
 * The AtomicBoolean state makes sure the value goes out at most once, even when requests arrive
 * concurrently.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** Emits one value at hand to a subscriber on its first request, then completes it. */
public final class SingleProducer<T> extends AtomicBoolean implements ItemProducer {
    private static final long serialVersionUID = -3353584923995471404L;

    final StreamSubscriber<? super T> child;
    final T value;

    public SingleProducer(StreamSubscriber<? super T> child, T value) {
        this.child = child;
        this.value = value;
    }

    @Override
    public void request(long n) {
        if (n < 0) {
            throw new IllegalArgumentException("n >= 0 required");
        }
        // A request of zero is ignored. The compare-and-set lets only the first positive request
        // go on, so later or concurrent calls return at once.
        if (n == 0 || !compareAndSet(false, true)) {
            return;
        }
        if (child.isUnsubscribed()) {
            return;
        }
        try {
            child.onNext(value);
        } catch (Throwable e) {
            ErrorPlugins.throwIfFatal(e);
            // If onNext throws, the subscriber gets onError with the value attached as the last
            // cause, and completion is skipped.
            child.onError(OnErrorValues.addValueAsLastCause(e, value));
            return;
        }
        // Completion is skipped if the subscriber unsubscribed during onNext.
        if (!child.isUnsubscribed()) {
            child.onCompleted();
        }
    }
}
