package unnamed;

/** The background {@link Scheduler} (settings screen name). */
public final class WorkerSchedulers {
    private WorkerSchedulers() {
    }

    public static Scheduler background() {
        return Scheduler.io();
    }
}
