package unnamed;

/**
 * A background check that {@link AsyncValidationExecutor} runs on its thread pool.
 */
public interface ValidationRequest extends Runnable {
}
