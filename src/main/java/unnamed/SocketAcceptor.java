/*
 * Runs an accept loop on a ServerSocket. Each accepted socket is configured from SocketConfig,
 * wrapped in a connection by the factory and handed to the executor as a SocketWorker, so this
 * thread only accepts. shutdown sets closed and closes the server socket, which wakes a blocked
 * accept with an exception that ends run.
 */
package unnamed;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public class SocketAcceptor implements Runnable {
    public final HttpProcessor processor;
    public final SocketConfig config;
    public final ExceptionHandler exceptionHandler;
    public final ExecutorService executor;
    public final ServerSocket serverSocket;
    public final ConnectionFactory<? extends DefaultConnection> connectionFactory;
    public final AtomicBoolean closed;

    public SocketAcceptor(SocketConfig socketConfig, ServerSocket serverSocket, HttpProcessor processor, ConnectionFactory<? extends DefaultConnection> connectionFactory, ExceptionHandler eventHandler, ExecutorService executor) {
        this.config = socketConfig;
        this.serverSocket = serverSocket;
        this.connectionFactory = connectionFactory;
        this.processor = processor;
        this.exceptionHandler = eventHandler;
        this.executor = executor;
        this.closed = new AtomicBoolean(false);
    }

    public boolean isClosed() {
        return this.closed.get();
    }

    public void shutdown() throws IOException {
        // The compare-and-set makes shutdown close the socket at most once, however many times or
        // threads call it.
        if (closed.compareAndSet(false, true)) {
            serverSocket.close();
        }
    }

    @Override
    public void run() {
        try {
            while (!isClosed()) {
                // Thread.interrupted also clears the interrupt flag. The check happens only
                // between accepts, since a blocked accept does not return on interrupt.
                if (Thread.interrupted()) {
                    break;
                }
                final Socket socket = serverSocket.accept();
                try {
                socket.setSoTimeout(config.getSoTimeout());
                socket.setKeepAlive(config.isKeepAlive());
                socket.setTcpNoDelay(config.isTcpNoDelay());
                // Zero or negative buffer sizes keep the platform defaults. A linger of 0 or more
                // turns SO_LINGER on with that many seconds, while a negative value leaves it
                // unchanged.
                if (config.getRecvBufferSize() > 0) {
                    socket.setReceiveBufferSize(config.getRecvBufferSize());
                }
                if (config.getSendBufferSize() > 0) {
                    socket.setSendBufferSize(config.getSendBufferSize());
                }
                if (config.getSoLinger() >= 0) {
                    socket.setSoLinger(true, config.getSoLinger());
                }

                final DefaultConnection defaultConnection = connectionFactory.create(socket);
                final SocketWorker worker = new SocketWorker(processor, defaultConnection, exceptionHandler);

                executor.execute(worker);
                } catch (Exception ex) {
                    // A failure while setting up one connection closes that socket only.
                    try {
                        socket.close();
                    } catch (IOException closeEx) {
                        // A failed close is attached to the setup error so the handler sees both,
                        // and the loop goes on to the next accept.
                        ex.addSuppressed(closeEx);
                    }
                    exceptionHandler.handle(ex);
                }
            }
        } catch (Exception e) {
            // A failure of accept, including the one caused by shutdown, ends the accept loop and
            // goes to exceptionHandler.
            exceptionHandler.handle(e);
        }
    }
}
