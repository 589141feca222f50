package unnamed;

/** The background {@link Scheduler} under the names the workers and services use. */
public final class SchedulerProvider {
    private SchedulerProvider() {
    }

    public static Scheduler io() {
        return Scheduler.io();
    }

    public static Scheduler ioScheduler() {
        return Scheduler.io();
    }
}
