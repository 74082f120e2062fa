/*
 * Asks the backend to grant a retention coupon. It fetches Firebase credentials first and then
 * sends the API key, the token and a request naming the coupon id to the grant endpoint.
 */
package app.retention3;

import api.ApiService;

import apikey.ApiKeyProvider;

import app.retention2.RetentionGrantRequest;
import app.rx.RxConverters;

import coupons.FirebaseTokenProvider;

import javax.inject.Inject;

import io.reactivex.rxjava3.core.Single;

public final class RetentionGrantRepository implements RetentionGrantSource {

	public final ApiKeyProvider apiKeyProvider;
	public final ApiService api;
	public final FirebaseTokenProvider firebaseTokenProvider;

	@Inject
	public RetentionGrantRepository(ApiKeyProvider apiKeyProvider,
	                                ApiService api,
	                                FirebaseTokenProvider firebaseTokenProvider) {
		this.apiKeyProvider = apiKeyProvider;
		this.api = api;
		this.firebaseTokenProvider = firebaseTokenProvider;
	}

	@Override
	public Single grantRetention(long couponId) {
		// The API call runs only after the credentials Single succeeds, so a credentials error
		// skips it; the chain goes through RxConverters.singleToMaybe before it is returned.
		return RxConverters.singleToMaybe(firebaseTokenProvider.getCredentials(false).flatMap(credentials -> {
			String apiKey = apiKeyProvider.getApiKey();
			String firebaseToken = credentials.getToken();
			// The body pairs a fixed action string with the coupon id.
			RetentionGrantRequest body = new RetentionGrantRequest("retention_grant", couponId);
			return api.grantRetention(apiKey, firebaseToken, body);
		}));
	}
}
