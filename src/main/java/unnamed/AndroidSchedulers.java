package unnamed;

/** Android's main thread as a {@link Scheduler}. */
public final class AndroidSchedulers {
    private AndroidSchedulers() {
    }

    public static Scheduler mainThread() {
        return Scheduler.mainThread();
    }
}
