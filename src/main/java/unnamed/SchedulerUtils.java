package unnamed;

/** The background {@link Scheduler} (user-info request name). */
public final class SchedulerUtils {
    private SchedulerUtils() {
    }

    public static Scheduler io() {
        return Scheduler.io();
    }
}
