package unnamed;

/**
 * Signals a constant value.
 *
 * @param <T> the value type
 */
public final class SingleJust<T> extends Maybe<T> implements Supplier<T> {

    public final T value;

    public SingleJust(T value) {
        this.value = value;
    }

    /**
     * onSubscribe always comes before onSuccess, and value is passed on exactly as stored.
     */
    @Override
    public void subscribeActual(MaybeObserver<? super T> s) {
        s.onSubscribe(Disposable3.empty());
        s.onSuccess(value);
    }

    @Override
    public T get() {
        return value;
    }
}
