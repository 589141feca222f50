package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of a fuseable subscription whose counter is the owner's work-in-progress count. The
 * consumer may poll it, but nobody offers into it: its items come from its owner.
 */
public abstract class IntQueueSubscription<T> extends AtomicInteger implements FuseableSubscription<T> {
    private static final long serialVersionUID = -1001730202384742097L;

    @Override
    public final boolean offer(T value) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final boolean offer(T v1, T v2) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}
