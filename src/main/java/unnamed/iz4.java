package unnamed;

/** The create callback of {@link ps4}: pushes the subscriber's values into the emitter; a throw ends the stream with that error. */
public interface iz4<T> {
    void a(yv4<T> emitter) throws Exception;
}
