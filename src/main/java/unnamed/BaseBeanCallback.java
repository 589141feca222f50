package unnamed;

/**
 * A request callback (see {@link ResultObserver}) whose response conversion is named convert and
 * whose subscription arrives as a {@link Disposable}.
 */
public interface BaseBeanCallback<T> extends ResultObserver<T> {
    T convert(T body);

    @Override
    default T map(T body) {
        return convert(body);
    }

    void onSubscribe(Disposable disposable);

    @Override
    default void onSubscribe(Disposable3 d) {
        onSubscribe((Disposable) d);
    }
}
