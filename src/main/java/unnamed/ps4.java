package unnamed;

/**
 * The stream type under the short name some callers use; every ps4 stream is an
 * {@link Observable}, and {@link #create} makes one from a callback that feeds an emitter.
 */
public abstract class ps4<T> extends Observable<T> {

    /**
     * Runs the callback once for each subscriber; what it emits goes to that subscriber. The
     * result is raw, as callers pass callbacks typed to their own emitter.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Observable create(ObservableOnSubscribe source) {
        return new CreateSource<>(source::subscribe);
    }
}
