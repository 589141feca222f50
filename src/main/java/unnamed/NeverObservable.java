package unnamed;

/**
 * B0 only passes ErrorHandler.NEVER to onSubscribe and signals nothing after that.
 */
public final class NeverObservable extends gm0 {

    /**
     * One shared instance is enough because the class holds no state.
     */
    public static final gm0 instance = new NeverObservable();

    @Override
    public void B0(hp0 o) {
        o.onSubscribe(ErrorHandler.NEVER);
    }
}
