/*
 * Contract that chooses the port number to use for a given HttpHost.
 */
package connection;

import org.apache.http.HttpHost;

public interface PortResolver {
    int getPort(HttpHost host);
}
