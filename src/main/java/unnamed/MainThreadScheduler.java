package unnamed;

/** Android's main thread as a {@link Scheduler} (user-info request name). */
public final class MainThreadScheduler {
    private MainThreadScheduler() {
    }

    public static Scheduler main() {
        return Scheduler.mainThread();
    }
}
