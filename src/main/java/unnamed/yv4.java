package unnamed;

/** The emitter handed to ps4.create callbacks; every create emitter is also an {@link Emitter2}. */
public interface yv4<T> extends Emitter2<T> {
}
