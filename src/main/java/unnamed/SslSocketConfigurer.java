/*
 * Callback that adjusts an SSLServerSocket and may fail with SSLException.
 */
package unnamed;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLServerSocket;

/**
 * Configures an {@link SSLServerSocket}.
 */
public interface SslSocketConfigurer {

	void configure(SSLServerSocket socket) throws SSLException;

}
