/*
 * Declares one method that builds an HTTP message writer over a given session output buffer.
 */
package app.net.http;

import org.apache.http.io.HttpMessageWriter;
import org.apache.http.io.SessionOutputBuffer;

/**
 * Factory for {@link HttpMessageWriter} instances.
 */
public interface MessageWriterFactory {
    HttpMessageWriter createWriter(SessionOutputBuffer buffer);
}
