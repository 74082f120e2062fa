package app.net.http;

import org.apache.http.io.HttpMessageParser;
import org.apache.http.io.SessionInputBuffer;

import net.torranor.c_2;

/**
 * Factory for creating {@link HttpMessageParser} instances.
 */
public interface MessageParserFactory {
    /**
     * Creates a parser reading from buffer, with constraints passed through as c_2.
     */
    HttpMessageParser createParser(SessionInputBuffer buffer, c_2 constraints);
}
