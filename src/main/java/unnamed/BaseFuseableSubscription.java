package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Base of a fuseable subscription whose counter holds the outstanding request. The consumer may
 * poll it, but nobody offers into it: its items come from its own source.
 */
public abstract class BaseFuseableSubscription<T> extends AtomicLong implements FuseableSubscription<T> {
    private static final long serialVersionUID = -6671519529404341862L;

    @Override
    public final boolean offer(T value) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final boolean offer(T v1, T v2) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}
