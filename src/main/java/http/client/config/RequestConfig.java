/*
 * Holds one immutable set of per-request HTTP client settings (proxy, local address, redirect,
 * authentication, cookie and timeout options) and builds it through the nested
 * RequestConfigBuilder. The builder starts from fixed defaults and lets callers override fields
 * with chained setters. build then copies the builder's current fields into a new RequestConfig
 * through the positional constructor. DEFAULT is a build of an untouched builder. Instances expose
 * their values both as public final fields and as getters, so only the contents of the two scheme
 * collections can change after construction.
 */
package http.client.config;

import java.net.InetAddress;
import java.util.Collection;

import org.apache.http.HttpHost;

public class RequestConfig implements Cloneable {
    /**
     * Built from an untouched builder, so it carries exactly the builder defaults: stale check,
     * redirects, relative redirects and authentication on, 50 redirects, all three timeouts at -1,
     * and false or null for the rest.
     */
    public static final RequestConfig DEFAULT = new RequestConfigBuilder().build();

    public final boolean expectContinueEnabled;
    public final HttpHost proxy;
    public final InetAddress localAddress;
    public final boolean staleConnectionCheckEnabled;
    public final String cookieSpec;
    public final boolean redirectsEnabled;
    public final boolean relativeRedirectsAllowed;
    public final boolean circularRedirectsAllowed;
    public final int maxRedirects;
    public final boolean authenticationEnabled;
    /**
     * Stored by reference with no copy, so changes a caller makes to the passed collection show
     * through this config and through any clone of it.
     */
    public final Collection targetPreferredAuthSchemes;
    public final Collection proxyPreferredAuthSchemes;
    public final int connectionRequestTimeout;
    public final int connectTimeout;
    public final int socketTimeout;

    /**
     * Arguments are positional and several neighbours share a type, so swapping two booleans or
     * two timeouts still compiles; build passes them in exactly this order.
     */
    public RequestConfig(boolean expectContinueEnabled, HttpHost proxy,
                            InetAddress localAddress, boolean staleConnectionCheckEnabled,
                            String cookieSpec, boolean redirectsEnabled, boolean relativeRedirectsAllowed,
                            boolean circularRedirectsAllowed, int maxRedirects, boolean authenticationEnabled,
                            Collection targetPreferredAuthSchemes, Collection proxyPreferredAuthSchemes,
                            int connectionRequestTimeout, int connectTimeout, int socketTimeout) {
        super();
        this.expectContinueEnabled = expectContinueEnabled;
        this.proxy = proxy;
        this.localAddress = localAddress;
        this.staleConnectionCheckEnabled = staleConnectionCheckEnabled;
        this.cookieSpec = cookieSpec;
        this.redirectsEnabled = redirectsEnabled;
        this.relativeRedirectsAllowed = relativeRedirectsAllowed;
        this.circularRedirectsAllowed = circularRedirectsAllowed;
        this.maxRedirects = maxRedirects;
        this.authenticationEnabled = authenticationEnabled;
        this.targetPreferredAuthSchemes = targetPreferredAuthSchemes;
        this.proxyPreferredAuthSchemes = proxyPreferredAuthSchemes;
        this.connectionRequestTimeout = connectionRequestTimeout;
        this.connectTimeout = connectTimeout;
        this.socketTimeout = socketTimeout;
    }

    /**
     * Each call returns a fresh builder holding the defaults; it is not linked to DEFAULT.
     */
    public static RequestConfigBuilder builder() {
        return new RequestConfigBuilder();
    }

    @Override
    public RequestConfig clone() throws CloneNotSupportedException {
        return (RequestConfig) super.clone();
    }

    public int getConnectTimeout() {
        return this.connectTimeout;
    }

    public int getConnectionRequestTimeout() {
        return this.connectionRequestTimeout;
    }

    public String getCookieSpec() {
        return this.cookieSpec;
    }

    public InetAddress getLocalAddress() {
        return this.localAddress;
    }

    public int getMaxRedirects() {
        return this.maxRedirects;
    }

    public HttpHost getProxy() {
        return this.proxy;
    }

    public Collection getProxyPreferredAuthSchemes() {
        return this.proxyPreferredAuthSchemes;
    }

    public int getSocketTimeout() {
        return this.socketTimeout;
    }

    public Collection getTargetPreferredAuthSchemes() {
        return this.targetPreferredAuthSchemes;
    }

    public boolean isAuthenticationEnabled() {
        return this.authenticationEnabled;
    }

    public boolean isCircularRedirectsAllowed() {
        return this.circularRedirectsAllowed;
    }

    public boolean isExpectContinueEnabled() {
        return this.expectContinueEnabled;
    }

    public boolean isRedirectsEnabled() {
        return this.redirectsEnabled;
    }

    public boolean isRelativeRedirectsAllowed() {
        return this.relativeRedirectsAllowed;
    }

    public boolean isStaleConnectionCheckEnabled() {
        return this.staleConnectionCheckEnabled;
    }

    @Override
    public String toString() {
        // Lists every field inside brackets, but maxRedirects comes before
        // circularRedirectsAllowed, unlike the field and constructor order.
        final StringBuilder builder = new StringBuilder();
        builder.append("[expectContinueEnabled=").append(this.expectContinueEnabled);
        builder.append(", proxy=").append(this.proxy);
        builder.append(", localAddress=").append(this.localAddress);
        builder.append(", staleConnectionCheckEnabled=").append(this.staleConnectionCheckEnabled);
        builder.append(", cookieSpec=").append(this.cookieSpec);
        builder.append(", redirectsEnabled=").append(this.redirectsEnabled);
        builder.append(", relativeRedirectsAllowed=").append(this.relativeRedirectsAllowed);
        builder.append(", maxRedirects=").append(this.maxRedirects);
        builder.append(", circularRedirectsAllowed=").append(this.circularRedirectsAllowed);
        builder.append(", authenticationEnabled=").append(this.authenticationEnabled);
        builder.append(", targetPreferredAuthSchemes=").append(this.targetPreferredAuthSchemes);
        builder.append(", proxyPreferredAuthSchemes=").append(this.proxyPreferredAuthSchemes);
        builder.append(", connectionRequestTimeout=").append(this.connectionRequestTimeout);
        builder.append(", connectTimeout=").append(this.connectTimeout);
        builder.append(", socketTimeout=").append(this.socketTimeout);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Each build takes a snapshot of the current fields. One builder can therefore produce several
     * configs, and later setter calls leave earlier results unchanged, apart from the collections
     * they share.
     */
    public static class RequestConfigBuilder {
        public boolean expectContinueEnabled;
        public HttpHost proxy;
        public InetAddress localAddress;
        public boolean staleConnectionCheckEnabled;
        public String cookieSpec;
        public boolean redirectsEnabled;
        public boolean relativeRedirectsAllowed;
        public boolean circularRedirectsAllowed;
        public int maxRedirects;
        public boolean authenticationEnabled;
        /**
         * The two scheme collections and connectionRequestTimeout have no chained setter in this
         * builder; they reach build only through these public fields.
         */
        public Collection targetPreferredAuthSchemes;
        public Collection proxyPreferredAuthSchemes;
        public int connectionRequestTimeout;
        public int connectTimeout;
        public int socketTimeout;

        /**
         * Fields not set here keep Java defaults: expectContinueEnabled and
         * circularRedirectsAllowed are false, and proxy, localAddress, cookieSpec and both scheme
         * collections are null.
         */
        public RequestConfigBuilder() {
            super();
            this.staleConnectionCheckEnabled = true;
            this.redirectsEnabled = true;
            this.maxRedirects = 50;
            this.relativeRedirectsAllowed = true;
            this.authenticationEnabled = true;
            // All three timeouts start at -1 rather than 0, and a caller that never sets them
            // passes -1 through to the built config.
            this.connectionRequestTimeout = -1;
            this.connectTimeout = -1;
            this.socketTimeout = -1;
        }

        /**
         * Creates a new instance on every call; primitive values are copied, while the proxy, the
         * address and the collections are passed by reference.
         */
        public RequestConfig build() {
            return new RequestConfig(
                    this.expectContinueEnabled,
                    this.proxy,
                    this.localAddress,
                    this.staleConnectionCheckEnabled,
                    this.cookieSpec,
                    this.redirectsEnabled,
                    this.relativeRedirectsAllowed,
                    this.circularRedirectsAllowed,
                    this.maxRedirects,
                    this.authenticationEnabled,
                    this.targetPreferredAuthSchemes,
                    this.proxyPreferredAuthSchemes,
                    this.connectionRequestTimeout,
                    this.connectTimeout,
                    this.socketTimeout);
        }

        /**
         * Each setter overwrites one field and returns this, so calls chain; setting a field twice
         * keeps the last value.
         */
        public RequestConfigBuilder authenticationEnabled(final boolean authenticationEnabled) {
            this.authenticationEnabled = authenticationEnabled;
            return this;
        }

        public RequestConfigBuilder circularRedirectsAllowed(final boolean circularRedirectsAllowed) {
            this.circularRedirectsAllowed = circularRedirectsAllowed;
            return this;
        }

        public RequestConfigBuilder connectTimeout(final int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        /**
         * null is accepted and is also the default.
         */
        public RequestConfigBuilder cookieSpec(final String cookieSpec) {
            this.cookieSpec = cookieSpec;
            return this;
        }

        public RequestConfigBuilder expectContinueEnabled(final boolean expectContinueEnabled) {
            this.expectContinueEnabled = expectContinueEnabled;
            return this;
        }

        public RequestConfigBuilder localAddress(final InetAddress localAddress) {
            this.localAddress = localAddress;
            return this;
        }

        /**
         * There is no range check: zero or negative values are stored as given and do not fall
         * back to the default of 50.
         */
        public RequestConfigBuilder maxRedirects(final int maxRedirects) {
            this.maxRedirects = maxRedirects;
            return this;
        }

        public RequestConfigBuilder proxy(final HttpHost proxy) {
            this.proxy = proxy;
            return this;
        }

        public RequestConfigBuilder redirectsEnabled(final boolean redirectsEnabled) {
            this.redirectsEnabled = redirectsEnabled;
            return this;
        }

        public RequestConfigBuilder relativeRedirectsAllowed(final boolean relativeRedirectsAllowed) {
            this.relativeRedirectsAllowed = relativeRedirectsAllowed;
            return this;
        }

        public RequestConfigBuilder socketTimeout(final int socketTimeout) {
            this.socketTimeout = socketTimeout;
            return this;
        }

        public RequestConfigBuilder staleConnectionCheckEnabled(final boolean staleConnectionCheckEnabled) {
            this.staleConnectionCheckEnabled = staleConnectionCheckEnabled;
            return this;
        }
    }
}
