package unnamed;

/**
 * Provides the cookie specification for an execution context.
 */
public interface rz0 {

    mz0 b(k33 context);
}
