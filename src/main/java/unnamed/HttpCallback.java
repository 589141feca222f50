package unnamed;

/**
 * A request callback (see {@link ResultObserver}) whose response conversion is named transform and
 * whose subscription arrives as a {@link Disposable}.
 */
public interface HttpCallback<T> extends ResultObserver<T> {
    T transform(T body);

    @Override
    default T map(T body) {
        return transform(body);
    }

    void onSubscribe(Disposable disposable);

    @Override
    default void onSubscribe(Disposable3 d) {
        onSubscribe((Disposable) d);
    }
}
