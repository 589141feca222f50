package unnamed;

/**
 * An {@link Observable} that {@link #create} makes from a callback that feeds an emitter.
 */
public abstract class CallbackObservable<T> extends Observable<T> {

    /**
     * Runs the callback once for each subscriber; what it emits goes to that subscriber. The
     * result is raw, as callers pass callbacks typed to their own emitter.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Observable create(ObservableOnSubscribe source) {
        return new CreateSource<>(source::subscribe);
    }
}
