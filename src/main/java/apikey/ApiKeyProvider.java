package apikey;

/**
 * Hands out the app's key for the backend, which the calls of api.ApiService send as their
 * api_key parameter (FirebaseSessionSource when it opens a session, RetentionGrantRepository when
 * it asks for a grant). The key is read each time a call is built.
 */
public interface ApiKeyProvider {
    String getApiKey();
}
