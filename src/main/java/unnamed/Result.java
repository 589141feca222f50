package unnamed;

/**
 * The result a ResultListener receives on success.
 */
public interface Result {
}
