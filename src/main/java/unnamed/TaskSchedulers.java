package unnamed;

/** The background {@link Scheduler} (exposure cache name). */
public final class TaskSchedulers {
    private TaskSchedulers() {
    }

    public static Scheduler background() {
        return Scheduler.io();
    }
}
