package unnamed;

/**
 * A request whose execution can be aborted.
 */
public interface Abortable {
}
