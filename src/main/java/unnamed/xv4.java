package unnamed;

/**
 * The emitter a create() callback gets, under the name the story screen uses; Emitter2 is one.
 */
public interface xv4<T> extends ValueEmitter<T> {
}
