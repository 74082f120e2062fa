package app.config;

import java.io.IOException;

import org.jsoup.Connection;
import org.jsoup.helper.HttpConnection;
import org.jsoup.nodes.Document;

/**
 * A jsoup connection whose get() answers null for a page that came back with an error status,
 * where jsoup's own throws: the caller then goes on to its next fetch strategy.
 */
public class CustomHttpConnection extends HttpConnection {

    public static Connection connect(String url) {
        CustomHttpConnection connection = new CustomHttpConnection();
        connection.url(url);
        return connection;
    }

    @Override
    public Document get() throws IOException {
        ignoreHttpErrors(true);
        Connection.Response response = execute();
        int status = response.statusCode();
        if (status < 200 || status >= 300) {
            return null;
        }
        return response.parse();
    }
}
