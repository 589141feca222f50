package unnamed;

/**
 * Signals a constant value.
 *
 * @param <T> the value type
 */
public final class SingleJust<T> extends AbstractObservableSource<T> implements Supplier<T> {

    public final T value;

    public SingleJust(T value) {
        this.value = value;
    }

    /**
     * onSubscribe always comes before onSuccess, and value is passed on exactly as stored.
     */
    @Override
    public void subscribeActual(Observer<? super T> s) {
        s.onSubscribe(Disposable2.empty());
        s.onSuccess(value);
    }

    @Override
    public T get() {
        return value;
    }
}
