package unnamed;

/**
 * Told of failures on the server's threads.
 */
public interface ExceptionHandler {

    void handle(Exception e);
}
