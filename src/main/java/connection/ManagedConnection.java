/*
 * An HTTP client connection that also exposes its inet details, its underlying socket, a way to
 * bind a socket, and its SSL session.
 */
package connection;

import java.net.Socket;

import javax.net.ssl.SSLSession;

import org.apache.http.HttpClientConnection;
import org.apache.http.HttpInetConnection;

public interface ManagedConnection extends HttpClientConnection, HttpInetConnection {
    Socket getSocket();
    void bindSocket(Socket socket);
    SSLSession getSslSession();
}
