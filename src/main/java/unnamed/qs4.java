package unnamed;

/** A {@link SingleSource} stream with the short method names some callers use. */
public abstract class qs4<T> extends SingleSource<T> {

    /** create: see {@link SingleSource#create}. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static qs4 B1(OnSubscribe source) {
        return wrap(SingleSource.create(source));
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
