package unnamed;

/**
 * An emitter that can be associated with a resource.
 *
 * @param <T> the value type to emit
 */
public interface Emitter<T> extends ValueEmitter<T> {
    boolean tryOnError(@yo4 Throwable t);

    /**
     * setCancellable and setDisposable are the two ways to attach the associated resource.
     */
    void setCancellable(@pr4 dd0 c);

    void setDisposable(@pr4 ji1 d);

    long getRequested();

    boolean isCancelled();

    @yo4
    Emitter<T> serialize();
}
