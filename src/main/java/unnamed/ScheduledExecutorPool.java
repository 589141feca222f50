/*
 * Supplies scheduled executors. A supplier from RxErrors.getScheduledPoolSupplier is used when one
 * is set; otherwise a new scheduled pool with one core thread is created, using a single shared
 * NamedThreadFactory given the RxScheduledExecutorPool- prefix.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public enum ScheduledExecutorPool {
  ;
  public static final String THREAD_NAME_PREFIX = "RxScheduledExecutorPool-";

  public static final NamedThreadFactory THREAD_FACTORY = new NamedThreadFactory(THREAD_NAME_PREFIX);

  public static ScheduledExecutorService getPool() {
    PoolSupplier s = RxErrors.getScheduledPoolSupplier();
    if (s == null) {
      return createDefaultPool();
    }
    return s.call();
  }

  public static ScheduledExecutorService createDefaultPool() {
    return Executors.newScheduledThreadPool(1, getThreadFactory());
  }

  public static ThreadFactory getThreadFactory() {
    return THREAD_FACTORY;
  }
}
