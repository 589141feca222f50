package unnamed;

/** The background scheduler under the name qs4 callers use. */
public final class wf6 {
    private wf6() {
    }

    /** The background pool. */
    public static Scheduler e() {
        return Scheduler.io();
    }
}
