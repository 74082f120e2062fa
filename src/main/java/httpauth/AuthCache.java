/*
 * Declares a per-host store of AuthScheme objects, with put, get and remove keyed by HttpHost.
 */
package httpauth;

import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScheme;

public interface AuthCache {

    void put(HttpHost host, AuthScheme authScheme);

    AuthScheme get(HttpHost host);

    void remove(HttpHost host);

}
