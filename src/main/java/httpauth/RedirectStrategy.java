/*
 * Declares a redirect policy: whether a response to a request is a redirect, and if so which
 * follow-up request to send, both given the execution context.
 */
package httpauth;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

public interface RedirectStrategy {
    boolean isRedirected(final HttpRequest request,
                         final HttpResponse response,
                         final HttpContext context);

    HttpUriRequest getRedirect(final HttpRequest request,
                               final HttpResponse response,
                               final HttpContext context);
}
