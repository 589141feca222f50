package unnamed;

/**
 * An event a binder is applied on.
 */
public interface Event {
}
