/*
 * Assembles the OkHttpClient from the generated factories of one NetworkModule, the way the
 * component wires it. The cache and logging providers, and the client itself, are wrapped in
 * DoubleCheck, while the header and user-agent factories are passed bare. The test adds a network
 * interceptor to record the User-Agent, then sends the same request twice to BackendServer. The
 * first answer has to come from the network and the second from the cache, so only one User-Agent
 * is recorded.
 */
package module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The network graph as the component wires it: the factories over one NetworkModule give the one
 * OkHttpClient the app's calls go through. It sends the app's User-Agent, and an answer without its
 * own caching headers is served again from the HTTP cache.
 */
@RunWith(AppTestRunner.class)
public class NetworkModuleTest {
    @Test
    public void clientFromTheFactoriesSendsTheUserAgentAndCachesAnswers() throws Exception {
        BackendServer.start();
        final Application application = RuntimeEnvironment.getApplication();
        NetworkModule module = new NetworkModule();
        // The factories take a Provider, so the application is wrapped in a lambda.
        Provider<Application> applicationProvider = () -> application;
        // DoubleCheck memoizes each wrapped provider, so every get returns the one client, built
        // over one cache.
        Provider<OkHttpClient> clientProvider = DoubleCheck.provider(NetworkModule_OkHttpClientFactory.create(module,
                DoubleCheck.provider(NetworkModule_HttpCacheFactory.create(module, applicationProvider)),
                DoubleCheck.provider(NetworkModule_LoggingInterceptorFactory.create(module)),
                NetworkModule_HeaderInterceptorFactory.create(module),
                NetworkModule_UserAgentInterceptorFactory.create(module, applicationProvider)));
        final List<String> sentAgents = new ArrayList<>();
        // newBuilder keeps the built client's cache and interceptors; the extra network
        // interceptor records each request that actually reaches the network, and a cache hit
        // never reaches it.
        OkHttpClient client = clientProvider.get().newBuilder()
                .addNetworkInterceptor(chain -> {
                    sentAgents.add(chain.request().header("User-Agent"));
                    return chain.proceed(chain.request());
                })
                .build();
        // Clears the cache first, so entries left by an earlier run cannot turn the first call
        // into a hit.
        client.cache().evictAll();
        Request request = new Request.Builder().url("https://api.example/hot_products.php?site=none").build();

        try (Response first = client.newCall(request).execute()) {
            assertEquals(200, first.code());
            // A network response present means the first answer really came from the server.
            assertNotNull(first.networkResponse());
            assertEquals("[]", first.body().string().trim());
        }
        try (Response second = client.newCall(request).execute()) {
            assertEquals("[]", second.body().string().trim());
            // The second answer has a cache response and no network response, so it came only from
            // the cache.
            assertNotNull(second.cacheResponse());
            assertNull(second.networkResponse());
        }
        // One recorded header means only one request went out; it must carry the app's "Coupons/"
        // prefix and the Android platform part.
        assertEquals(1, sentAgents.size());
        assertTrue(sentAgents.get(0), sentAgents.get(0).startsWith("Coupons/"));
        assertTrue(sentAgents.get(0), sentAgents.get(0).contains("(Android; "));
    }
}
