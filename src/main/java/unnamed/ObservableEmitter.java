package unnamed;

/** The emitter handed to CallbackObservable.create callbacks; every create emitter is also an {@link Emitter2}. */
public interface ObservableEmitter<T> extends Emitter2<T> {
}
