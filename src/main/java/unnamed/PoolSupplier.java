package unnamed;

import java.util.concurrent.ScheduledExecutorService;

/** Supplies the executor a scheduler pool runs on. */
public interface PoolSupplier {
    ScheduledExecutorService call();
}
