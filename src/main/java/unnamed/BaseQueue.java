package unnamed;

import java.util.AbstractQueue;

/**
 * Base of the library's lock-free queues: a java.util.Queue that is also a {@link SimpleQueue}.
 * They are drained by poll only and are not iterable.
 */
public abstract class BaseQueue<E> extends AbstractQueue<E> implements SimpleQueue<E> {
    @Override
    public boolean offer(E v1, E v2) {
        return offer(v1) && offer(v2);
    }

    @Override
    public final java.util.Iterator<E> iterator() {
        throw new UnsupportedOperationException();
    }
}
