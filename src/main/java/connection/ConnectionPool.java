/*
 * Contract for a pool of HTTP client connections. Callers request a PoolEntry for a route and
 * state, and report when a connection is created, reused or has completed its route. They release
 * connections with a time value, close expired or idle connections, and shut the pool down.
 */
package connection;

import java.util.concurrent.TimeUnit;

import org.apache.http.HttpClientConnection;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.protocol.HttpContext;

public interface ConnectionPool {
    void onConnectionCreated(HttpClientConnection conn, HttpRoute route, HttpContext context);
    void onConnectionReused(HttpClientConnection conn, HttpRoute route, HttpContext context);
    void closeExpiredConnections();
    void closeIdleConnections(long idleTime, TimeUnit timeUnit);
    void releaseConnection(HttpClientConnection conn, Object state, long time, TimeUnit timeUnit);
    void onRouteCompleted(HttpClientConnection conn, HttpRoute route, int sent, HttpContext context);
    PoolEntry requestConnection(HttpRoute route, Object state);
    void shutdown();
}
