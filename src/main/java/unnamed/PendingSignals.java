package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The signals queued while another thread is emitting (queued as {@link NotificationHelper}
 * objects), replayed in order by that thread.
 */
public final class PendingSignals<T> {
    private final List<T> items;

    public PendingSignals(int capacityHint) {
        items = new ArrayList<>(capacityHint);
    }

    /** Appends a signal. */
    public void add(T value) {
        items.add(value);
    }

    /** Puts a signal first (an error, which ends the replay before anything queued). */
    public void setFirst(T value) {
        if (items.isEmpty()) {
            items.add(value);
        } else {
            items.set(0, value);
        }
    }

    /** Replays the signals to the predicate until it returns true (a terminal signal was delivered). */
    public void forEachWhile(NonThrowingPredicate<? super T> predicate) {
        for (T o : items) {
            if (predicate.test(o)) {
                return;
            }
        }
    }

    /** Replays the signals to a subscriber until a terminal one. */
    public <U> void accept(Subscriber<? super U> subscriber) {
        for (T o : items) {
            if (NotificationHelper.accept(o, subscriber)) {
                return;
            }
        }
    }

    /** Receives each replayed signal; true stops the replay. */
    public interface NonThrowingPredicate<T> {
        boolean test(T t);
    }
}
