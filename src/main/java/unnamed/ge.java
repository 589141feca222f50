package unnamed;

/** The main-thread scheduler under the name ps4 callers use. */
public final class ge {
    private ge() {
    }

    /** Android's main thread. */
    public static Scheduler b() {
        return Scheduler.mainThread();
    }
}
