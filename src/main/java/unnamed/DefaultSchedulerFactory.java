package unnamed;

/** Makes a scheduler over a pool from {@link ScheduledExecutorPool} (one thread unless a pool supplier is installed). */
public final class DefaultSchedulerFactory implements SchedulerFactory {
    @Override
    public Scheduler create() {
        return new Scheduler.ExecutorScheduler(ScheduledExecutorPool.getPool());
    }
}
