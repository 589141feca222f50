package unnamed;

/** Settings shared by the backpressured operators. */
public final class FlowableDefaults {
    /** The prefetch of operators that buffer (system property rx2.buffer-size, at least 1). */
    static final int BUFFER_SIZE = Math.max(1, Integer.getInteger("rx2.buffer-size", 128));

    private FlowableDefaults() {
    }

    public static int bufferSize() {
        return BUFFER_SIZE;
    }
}
