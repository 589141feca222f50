/*
 * Holds six socket options in final fields set once by the constructor; the getters only return
 * them.
 */
package unnamed;

/**
 * Socket options applied to every accepted connection. A buffer size of 0 or less keeps the
 * system's; a negative linger leaves linger off.
 */
public class SocketConfig {
    public final int soTimeout;
    public final boolean keepAlive;
    public final boolean tcpNoDelay;
    public final int recvBufferSize;
    public final int sendBufferSize;
    public final int soLinger;

    /**
     * Arguments are stored as given, with no range checks.
     */
    public SocketConfig(int soTimeout, boolean keepAlive, boolean tcpNoDelay, int recvBufferSize,
                        int sendBufferSize, int soLinger) {
        this.soTimeout = soTimeout;
        this.keepAlive = keepAlive;
        this.tcpNoDelay = tcpNoDelay;
        this.recvBufferSize = recvBufferSize;
        this.sendBufferSize = sendBufferSize;
        this.soLinger = soLinger;
    }

    public int getSoTimeout() {
        return soTimeout;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public boolean isTcpNoDelay() {
        return tcpNoDelay;
    }

    public int getRecvBufferSize() {
        return recvBufferSize;
    }

    public int getSendBufferSize() {
        return sendBufferSize;
    }

    public int getSoLinger() {
        return soLinger;
    }
}
