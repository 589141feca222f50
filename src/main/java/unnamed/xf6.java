package unnamed;

/** The shared schedulers under the name ps4 callers use. */
public final class xf6 {
    private xf6() {
    }

    /** The background pool. */
    public static Scheduler c() {
        return Scheduler.io();
    }
}
