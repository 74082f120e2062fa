/*
 * Dagger factory that builds a RetentionGrantRepository from three providers. get() pulls a value
 * from each provider on every call and passes them to the constructor in order, while newInstance
 * builds one directly from values already in hand.
 */
package app.retention3;

import api.ApiService;

import apikey.ApiKeyProvider;

import coupons.FirebaseTokenProvider;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RetentionGrantRepositoryFactory implements Factory {

	public final Provider apiKeyProviderFactory;
	public final Provider apiFactory;
	public final Provider firebaseTokenProviderFactory;

	public RetentionGrantRepositoryFactory(Provider apiKeyProviderFactory,
	                                       Provider apiFactory,
	                                       Provider firebaseTokenProviderFactory) {
		this.apiKeyProviderFactory = apiKeyProviderFactory;
		this.apiFactory = apiFactory;
		this.firebaseTokenProviderFactory = firebaseTokenProviderFactory;
	}

	public static RetentionGrantRepositoryFactory create(Provider apiKeyProviderFactory, Provider apiFactory, Provider firebaseTokenProviderFactory) {
		return new RetentionGrantRepositoryFactory(apiKeyProviderFactory, apiFactory, firebaseTokenProviderFactory);
	}

	public static RetentionGrantRepository newInstance(ApiKeyProvider apiKeyProvider, ApiService api, FirebaseTokenProvider firebaseTokenProvider) {
		return new RetentionGrantRepository(apiKeyProvider, api, firebaseTokenProvider);
	}

	@Override
	public RetentionGrantRepository get() {
		// The raw Providers are cast here; a provider bound to the wrong type fails with
		// ClassCastException at this point.
		return newInstance((ApiKeyProvider) apiKeyProviderFactory.get(), (ApiService) apiFactory.get(), (FirebaseTokenProvider) firebaseTokenProviderFactory.get());
	}
}
