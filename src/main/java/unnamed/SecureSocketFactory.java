package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * Makes TLS sockets for the storage client; the host name of each connection is checked with the
 * verifier set here.
 */
public abstract class SecureSocketFactory {

    /** The verifier the storage client uses. */
    public static final HostnameVerifier HOSTNAME_VERIFIER = BlockedHostVerifier.INSTANCE;

    public final SSLSocketFactory socketFactory;

    public HostnameVerifier hostnameVerifier = HOSTNAME_VERIFIER;

    protected SecureSocketFactory(SSLSocketFactory socketFactory) {
        this.socketFactory = socketFactory;
    }

    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        this.hostnameVerifier = hostnameVerifier;
    }
}
