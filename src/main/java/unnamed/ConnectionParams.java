package unnamed;

/**
 * Where a socket connection leads.
 */
public interface ConnectionParams {
}
