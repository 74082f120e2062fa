/*
 * Starts the backend server and builds the real repository over the API service from the network
 * module, with a fresh Gson and OkHttpClient. Each test posts user events through it and checks
 * the outcome: completion within ten seconds, or an HTTP 400 for an action the backend does not
 * accept.
 */
package users;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import backend.BackendServer;

import com.google.gson.Gson;

import jalmelia.coupon.domain.model.promo.UserEvent;

import module.NetworkModule;

import okhttp3.OkHttpClient;

import org.junit.Test;

import retrofit2.HttpException;

/** The user's events, posted through the component's backend API to the backend stand-in. */
public class BackendUserRepositoryTest {

    /**
     * Called by each test, so every test starts the backend before it builds its own repository.
     */
    private static UserRepository repository() throws Exception {
        BackendServer.start();
        return new BackendUserRepository(new NetworkModule().provideApiService(new Gson(), new OkHttpClient()));
    }

    @Test
    public void postsTheEventsTheBackendTakes() throws Exception {
        UserRepository repository = repository();
        // Both known actions are posted for the same user, coupon and store; each must report
        // completion within the 10-second wait.
        assertTrue(repository.postEvent(new UserEvent("user-1", "like", "coupon-7", null, "Maple Grocer")).await(10, java.util.concurrent.TimeUnit.SECONDS));
        assertTrue(repository.postEvent(new UserEvent("user-1", "share_deal", "coupon-7", null, "Maple Grocer")).await(10, java.util.concurrent.TimeUnit.SECONDS));
    }

    @Test
    public void anUnknownActionIsRefused() throws Exception {
        try {
            // The short constructor leaves coupon and store out, so the action name alone decides
            // the refusal.
            repository().postEvent(new UserEvent("user-1", "unknown_action")).await(10, java.util.concurrent.TimeUnit.SECONDS);
            fail("the backend took an action it does not know");
        } catch (RuntimeException e) {
            // The HTTP error may come as the caught exception itself or wrapped one level in
            // another RuntimeException; a deeper wrap fails the assertion.
            Throwable cause = e instanceof HttpException ? e : e.getCause();
            // The caught exception's text is the failure message, so an unexpected error shows
            // what was thrown.
            assertTrue(String.valueOf(e), cause instanceof HttpException && ((HttpException) cause).code() == 400);
        }
    }
}
