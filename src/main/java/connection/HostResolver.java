/*
 * Contract that maps a host name to its addresses and reports failure with UnknownHostException.
 */
package connection;

import java.net.InetAddress;
import java.net.UnknownHostException;

public interface HostResolver {
    InetAddress[] resolve(String hostname) throws UnknownHostException;
}
