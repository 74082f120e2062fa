/*
 * Stand-in for the app's backend and the sites it reads (the .example hosts), which can't be had here.
 * It listens on this machine's loopback, HTTP on port 80 and HTTPS on 443, and answers each endpoint
 * that the code calls from a small data set that it holds (stubs/backend/data), computing the answer
 * from the request. The runs and tests reach it through one setting: a hosts file given to the JVM
 * (stubs/backend/hosts, -Djdk.net.hosts.file) and a trust store holding its certificate
 * (target/backend/backend.p12, made by the build with keytool; -Djavax.net.ssl.trustStore).
 * RunApp and the tests that need it call BackendServer.start().
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {
    /** One request as the handlers see it. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query;
        public final String body;
        /** The request's headers (names case-insensitive). */
        public final com.sun.net.httpserver.Headers headers;

        Request(String method, String host, String path, Map<String, String> query, String body,
                com.sun.net.httpserver.Headers headers) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
            this.headers = headers;
        }

        public String param(String name, String fallback) {
            String v = query.get(name);
            return v == null ? fallback : v;
        }
    }

    /** One answer: status, content type and body. */
    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, String body) {
            this(status, contentType, body.getBytes(StandardCharsets.UTF_8));
        }

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    public interface Route {
        Response handle(Request request) throws Exception;
    }

    private static BackendServer instance;

    /** The endpoints, by "host/path" (path without the query). */
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Path dataDir;
    private HttpServer http;
    private HttpsServer https;

    private BackendServer(Path dataDir) {
        this.dataDir = dataDir;
        Routes.register(this);
    }

    /**
     * Starts the stand-in once per JVM; later calls return the running one. Robolectric loads this class
     * once per sandbox, so the JVM-wide flag (a system property) tells whether another copy already
     * listens on the ports.
     */
    public static synchronized BackendServer start() throws IOException {
        if (instance == null) {
            BackendServer server = new BackendServer(Paths.get(System.getProperty("backend.data", "stubs/backend/data")));
            synchronized (System.class) {
                if (System.getProperty("backend.listening") == null) {
                    server.listen();
                    System.setProperty("backend.listening", "true");
                }
            }
            instance = server;
        }
        return instance;
    }

    void route(String hostAndPath, Route route) {
        routes.put(hostAndPath, route);
    }

    /** A file of the data set, as text. */
    public String data(String name) throws IOException {
        return new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8);
    }

    /** The data set's files, as text, by name. */
    Map<String, String> dataFiles() throws IOException {
        Map<String, String> files = new LinkedHashMap<>();
        try (java.util.stream.Stream<Path> all = Files.walk(dataDir)) {
            for (Path file : (Iterable<Path>) all.filter(Files::isRegularFile).sorted()::iterator) {
                files.put(dataDir.relativize(file).toString(), new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            }
        }
        return files;
    }

    private void listen() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, Integer.getInteger("backend.http.port", 80)), 16);
        http.createContext("/", this::serve);
        http.start();
        https = HttpsServer.create(new InetSocketAddress(loopback, Integer.getInteger("backend.https.port", 443)), 16);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", this::serve);
        https.start();
    }

    private static SSLContext sslContext() throws IOException {
        try {
            String file = System.getProperty("backend.keystore", "target/backend/backend.p12");
            char[] password = System.getProperty("backend.keystore.password", "backend").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(file)) {
                ks.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password);
            SSLContext ctx = SSLContext.getInstance("TLS", tlsProvider());
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException("backend stand-in: no usable keystore", e);
        }
    }

    /**
     * The TLS provider of the server: Conscrypt, the one that Robolectric gives the app's clients (a
     * client on Conscrypt gets its connection reset by the JDK's own TLS server, which the server
     * would take when started before a test installs Conscrypt); the JDK's where it is missing.
     */
    static java.security.Provider tlsProvider() {
        java.security.Provider installed = java.security.Security.getProvider("Conscrypt");
        if (installed != null) return installed;
        try {
            return (java.security.Provider) Class.forName("org.conscrypt.OpenSSLProvider").getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            return java.security.Security.getProvider("SunJSSE");
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            String path = exchange.getRequestURI().getRawPath();
            Route route = routes.get(host + path);
            if (route == null) {
                response = new Response(404, "text/plain", "no such endpoint: " + host + path);
            } else {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                exchange.getRequestBody().transferTo(body);
                response = route.handle(new Request(exchange.getRequestMethod(), host, path,
                        query(exchange.getRequestURI().getRawQuery()), body.toString(StandardCharsets.UTF_8),
                        exchange.getRequestHeaders()));
            }
        } catch (Exception e) {
            response = new Response(500, "text/plain", String.valueOf(e));
        }
        System.out.println("backend stand-in: " + exchange.getRequestMethod() + " "
                + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI() + " -> " + response.status);
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }
}
