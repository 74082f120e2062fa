/*
 * Contract for opening an HTTP connection to a host under a given ConnectionConfig.
 */
package connection;

import org.apache.http.HttpConnection;

import org.apache.http.config.ConnectionConfig;

public interface ConnectionFactory {
    HttpConnection createConnection(Object host, ConnectionConfig config);
}
