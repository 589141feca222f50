package unnamed;

/**
 * Shortcut for operators that map each item to a single-value source: when the upstream is a
 * scalar ({@link Supplier}), its one value is mapped and the result relayed directly, without
 * subscribing to the upstream.
 */
public final class ScalarHelper {
    private ScalarHelper() {
    }

    /** True if the source was a scalar and the observer has been served here. */
    @SuppressWarnings("unchecked")
    public static <T, R> boolean tryScalarMap(Object source, Function<? super T, ? extends SingleValueSource<? extends R>> mapper,
                                              SimpleObserver<? super R> observer) {
        if (!(source instanceof Supplier)) {
            return false;
        }
        SingleValueSource<? extends R> ss = null;
        try {
            T item = ((Supplier<T>) source).get();
            if (item != null) {
                ss = java.util.Objects.requireNonNull(mapper.apply(item), "The mapper returned a null SingleSource");
            }
        } catch (Throwable e) {
            ErrorPlugins.throwIfFatal(e);
            ErrorHandler.error(e, observer);
            return true;
        }
        if (ss == null) {
            ErrorHandler.complete(observer);
        } else {
            ss.subscribe(new SingleObserver<R>() {
                @Override
                public void onSubscribe(Disposable3 d) {
                    observer.onSubscribe(d);
                }

                @Override
                public void onSuccess(R value) {
                    observer.onNext(value);
                    observer.onComplete();
                }

                @Override
                public void onError(Throwable e) {
                    observer.onError(e);
                }
            });
        }
        return true;
    }
}
