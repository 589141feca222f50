package unnamed;

/** The main-thread scheduler under the name qs4 callers use. */
public final class he {
    private he() {
    }

    /** Android's main thread. */
    public static Scheduler e() {
        return Scheduler.mainThread();
    }
}
