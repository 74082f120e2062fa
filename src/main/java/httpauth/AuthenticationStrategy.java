/*
 * Declares the steps of handling an HTTP authentication challenge for a host: telling from a
 * response whether authentication is asked for, extracting the challenges, choosing schemes to
 * try, and reporting whether a scheme succeeded or failed.
 */
package httpauth;

import java.util.Map;
import java.util.Queue;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScheme;
import org.apache.http.protocol.HttpContext;

public interface AuthenticationStrategy {

    boolean isAuthenticationRequested(final HttpHost authhost, final HttpResponse response,
                                             final HttpContext context);

    /**
     * Map and Queue are raw types here and in select, so implementations and callers must agree on
     * the element types outside the signature.
     */
    Map getChallenges(HttpHost authhost, final HttpResponse response,
                                                                    final HttpContext context);

    Queue select(Map challenges,
                                                                         final HttpHost authhost,
                                                                         final HttpResponse response,
                                                                         final HttpContext context);

    void authSucceeded(final HttpHost authhost, final AuthScheme authScheme,
                              final HttpContext context);

    void authFailed(final HttpHost authhost, final AuthScheme authScheme,
                           final HttpContext context);

}
