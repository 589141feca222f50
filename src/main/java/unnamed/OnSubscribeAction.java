package unnamed;

/**
 * Runs once for each subscription and may throw any checked exception.
 */
public interface OnSubscribeAction<T> {
    public abstract void call(@NonNullArg ValueEmitter<T> emitter) throws Exception;
}
