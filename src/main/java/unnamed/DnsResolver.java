package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Resolves a host name to its addresses.
 */
public interface DnsResolver {

    InetAddress[] resolve(String host) throws UnknownHostException;
}
