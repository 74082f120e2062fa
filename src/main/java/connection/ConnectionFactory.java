package connection;

import org.apache.http.HttpConnection;

public interface ConnectionFactory {
    /**
     * The host parameter is untyped, so its accepted types depend on the implementation.
     */
    HttpConnection createConnection(Object host, ya.a_2 config);
}
