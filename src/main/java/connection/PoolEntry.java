/*
 * A cancellable pool request whose get takes a timeout with its unit and returns a client
 * connection.
 */
package connection;

import java.util.concurrent.TimeUnit;

import org.apache.http.HttpClientConnection;
import org.apache.http.concurrent.Cancellable;

public interface PoolEntry extends Cancellable {
    HttpClientConnection get(long timeout, TimeUnit unit);
}
