/*
 * Reports whether a certificate chain is trusted by the platform's default trust store. Trust
 * failures come back as false rather than as exceptions.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class DefaultTrustVerifier implements TrustManager {
    public static final DefaultTrustVerifier INSTANCE = new DefaultTrustVerifier();

    // Checks the chain against the platform's default trust store
    @Override
    public boolean verify(X509Certificate[] certificateChain, String authType)
            throws CertificateException {
        // A missing or empty chain or auth type is rejected without loading any trust store.
        if (certificateChain == null || certificateChain.length == 0
                || authType == null || authType.isEmpty()) {
            return false;
        }
        try {
            TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            factory.init((KeyStore) null);
            for (javax.net.ssl.TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    ((X509TrustManager) trustManager).checkServerTrusted(certificateChain, authType);
                    return true;
                }
            }
        } catch (GeneralSecurityException e) {
            // CertificateException extends GeneralSecurityException, so a rejected chain also ends
            // here as false.
            return false;
        }
        // This is reached when the factory offers no X509TrustManager.
        return false;
    }
}
