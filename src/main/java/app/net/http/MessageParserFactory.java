package app.net.http;

import org.apache.http.io.HttpMessageParser;
import org.apache.http.io.SessionInputBuffer;

import org.apache.http.config.MessageConstraints;

/**
 * Factory for creating {@link HttpMessageParser} instances.
 */
public interface MessageParserFactory {
    /**
     * Creates a parser reading from buffer, with constraints passed through as MessageConstraints.
     */
    HttpMessageParser createParser(SessionInputBuffer buffer, MessageConstraints constraints);
}
