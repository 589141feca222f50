/*
 * Resolves a host name to all of its addresses using the JVM's system lookup. It holds no state,
 * so one shared INSTANCE serves all callers.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * A resolver which uses system dns.
 */
public class SystemDnsResolver implements DnsResolver {
    public static final SystemDnsResolver INSTANCE = new SystemDnsResolver();

    @Override
    public InetAddress[] resolve(String host) throws UnknownHostException {
        // An IP literal is parsed without a lookup. A name that cannot be resolved throws
        // UnknownHostException.
        return InetAddress.getAllByName(host);
    }
}
