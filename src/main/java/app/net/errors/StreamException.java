/*
 * IOException subclass that carries only a message, with no cause.
 */
package app.net.errors;

import java.io.IOException;

public class StreamException extends IOException {
    public StreamException(String s) {
        super(s);
    }
}
