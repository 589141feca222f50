package unnamed;

/** The emitter handed to {@link SingleSource#create} callbacks. */
public interface Emitter2<T> extends ValueEmitter<T> {
}
