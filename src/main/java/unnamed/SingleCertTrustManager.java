/*
 * A chain of zero or several certificates is rejected before DefaultTrustVerifier is consulted,
 * since the length test short-circuits; the shared INSTANCE holds no state.
 */
package unnamed;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

/**
 * 用于单个证书的验证
 *
 */
public class SingleCertTrustManager implements TrustManager {
    public static final SingleCertTrustManager INSTANCE = new SingleCertTrustManager();

    @Override
    public boolean verify(X509Certificate[] x509Certificates, String s) throws CertificateException {
        // 证书链中只有一个证书、且它由平台信任的机构签发时才视为可信
        return x509Certificates.length == 1 && DefaultTrustVerifier.INSTANCE.verify(x509Certificates, s);
    }
}
