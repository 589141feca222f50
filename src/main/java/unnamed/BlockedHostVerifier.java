package unnamed;

import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * {@link HostnameVerifier} that rejects the hosts listed in {@link #blockedHosts} and otherwise
 * applies the platform's default host name verification.
 */
@Contract(threading = ThreadingBehavior.IMMUTABLE)
public class BlockedHostVerifier implements HostnameVerifier {

    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    public final static BlockedHostVerifier INSTANCE = new BlockedHostVerifier();

    /**
     * Public and mutable. It is empty by default, so every host goes to the platform verifier.
     */
    public static String[] blockedHosts = new String[] {};

    @Override
    public boolean verify(String host, SSLSession sslSession) {
        // Exact, case-sensitive match on the whole host string.
        if (Arrays.asList(blockedHosts).contains(host)) {
            return false;
        }
        return PLATFORM_VERIFIER.verify(host, sslSession);
    }

    @Override
    public final String toString() {
        return "NO_OP";
    }
}
