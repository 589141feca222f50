package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The queue between one producer thread and one consumer thread (an observer's onNext and the
 * thread that drains it). It grows as needed; the capacity given is only a sizing hint.
 */
public final class SpscArrayQueue2<T> implements SimpleQueue<T> {
    private final ConcurrentLinkedQueue<T> items = new ConcurrentLinkedQueue<>();

    public SpscArrayQueue2(int capacityHint) {
        if (capacityHint <= 0) {
            throw new IllegalArgumentException("capacityHint > 0 required but it was " + capacityHint);
        }
    }

    @Override
    public synchronized boolean offer(T value) {
        if (value == null) {
            throw new NullPointerException("Null is not a valid element");
        }
        return items.offer(value);
    }

    /** Offers two values as a pair: the consumer polls them one right after the other. */
    @Override
    public synchronized boolean offer(T first, T second) {
        offer(first);
        return offer(second);
    }

    @Override
    public synchronized T poll() {
        return items.poll();
    }

    public T peek() {
        return items.peek();
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public void clear() {
        items.clear();
    }
}
