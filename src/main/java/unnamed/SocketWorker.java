/*
 * Loops handleRequest while the connection stays open and the thread is not interrupted. Any
 * exception ends the loop and goes to the handler, and the connection is closed in every case.
 */
package unnamed;

/**
 * Serves the requests of one accepted connection until it closes or the thread is interrupted,
 * then closes it.
 */
public class SocketWorker implements Runnable {
    public final HttpProcessor processor;
    public final DefaultConnection connection;
    public final ExceptionHandler exceptionHandler;

    public SocketWorker(HttpProcessor processor, DefaultConnection connection, ExceptionHandler exceptionHandler) {
        this.processor = processor;
        this.connection = connection;
        this.exceptionHandler = exceptionHandler;
    }

    @Override
    public void run() {
        try {
            // Thread.interrupted clears the interrupt flag as it checks it.
            while (!Thread.interrupted() && connection.isOpen()) {
                processor.handleRequest(connection);
            }
        } catch (Exception e) {
            exceptionHandler.handle(e);
        } finally {
            // A failure while closing is also passed to the handler rather than rethrown.
            try {
                connection.close();
            } catch (Exception e) {
                exceptionHandler.handle(e);
            }
        }
    }
}
