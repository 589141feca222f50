package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/** Base of a drain loop: the work-in-progress counter makes only one thread drain at a time. */
public abstract class WipCounter {
    public final AtomicInteger wip = new AtomicInteger();
}
