package unnamed;

/** A {@link SingleSource} stream with the short method names some callers use. */
public abstract class qs4<T> extends SingleSource<T> {

    /**
     * create: runs the callback once for each subscriber (see {@link SingleSource#create}). A Java
     * caller whose callback takes an emitter of a particular item type names that type
     * ({@code qs4.<List<X>>B1(...)}).
     */
    @SuppressWarnings("unchecked")
    public static <T> qs4<T> B1(OnSubscribe<T> source) {
        return wrap((ObservableSource<T>) SingleSource.create(source));
    }

    /** subscribeOn. */
    public final qs4<T> m6(Scheduler scheduler) {
        return wrap(subscribeOn(scheduler));
    }

    /** observeOn. */
    public final qs4<T> x4(Scheduler scheduler) {
        return wrap(observeOn(scheduler));
    }

    /** subscribe with an observer. */
    public final void a(SimpleObserver<? super T> observer) {
        subscribe(observer);
    }

    /** subscribe, ignoring the items. */
    public final Disposable3 h6() {
        return subscribe();
    }

    static <T> qs4<T> wrap(ObservableSource<T> source) {
        return new qs4<T>() {
            @Override
            public void subscribeActual(Observer2<? super T> observer) {
                source.subscribe(observer);
            }
        };
    }
}
