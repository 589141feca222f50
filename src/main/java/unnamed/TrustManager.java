package unnamed;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

/**
 * Decides whether a server's certificate chain is trusted.
 */
public interface TrustManager {

    boolean verify(X509Certificate[] certificateChain, String authType) throws CertificateException;
}
