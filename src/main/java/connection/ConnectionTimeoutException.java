/*
 * An IOException subtype that carries only a message and adds no state of its own.
 */
package connection;

import java.io.IOException;

public class ConnectionTimeoutException extends IOException {
    public ConnectionTimeoutException(String message) {
        super(message);
    }
}
