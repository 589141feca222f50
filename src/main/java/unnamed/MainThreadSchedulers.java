package unnamed;

/** Android's main thread as a {@link Scheduler} (settings screen name). */
public final class MainThreadSchedulers {
    private MainThreadSchedulers() {
    }

    public static Scheduler mainThread() {
        return Scheduler.mainThread();
    }
}
