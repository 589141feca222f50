package unnamed;

/** The create callback of {@link CallbackObservable}: pushes the subscriber's values into the emitter; a throw ends the stream with that error. */
public interface ObservableOnSubscribe<T> {
    void subscribe(ObservableEmitter<T> emitter) throws Exception;
}
