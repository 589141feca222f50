package unnamed;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * A TLS socket factory that trusts the certificates of a key store.
 */
public class KeyStoreSocketFactory extends SecureSocketFactory {

    /**
     * An empty key store of the platform's default type, for the certificates to trust.
     */
    public static KeyStore getKeyStore() throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null, null);
        return keyStore;
    }

    public KeyStoreSocketFactory(KeyStore trustStore) throws GeneralSecurityException {
        super(createContext(trustStore).getSocketFactory());
    }

    private static SSLContext createContext(KeyStore trustStore) throws GeneralSecurityException {
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(trustStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trustManagers.getTrustManagers(), null);
        return context;
    }
}
