package app.retention3;

import api.ApiService;

import apikey.ApiKeyProvider;

import coupons.FirebaseTokenProvider;

import k8.a_2;

import app.inject.c_2;

/**
 * Injection factory that builds a new repository on every get(), pulling each dependency from its
 * provider at that time.
 */
public final class RetentionGrantRepositoryFactory implements c_2 {

	public final a_2 apiKeyProviderFactory;
	public final a_2 apiFactory;
	public final a_2 firebaseTokenProviderFactory;

	public RetentionGrantRepositoryFactory(a_2 apiKeyProviderFactory,
	                                       a_2 apiFactory,
	                                       a_2 firebaseTokenProviderFactory) {
		this.apiKeyProviderFactory = apiKeyProviderFactory;
		this.apiFactory = apiFactory;
		this.firebaseTokenProviderFactory = firebaseTokenProviderFactory;
	}

	public static RetentionGrantRepositoryFactory create(a_2 apiKeyProviderFactory, a_2 apiFactory, a_2 firebaseTokenProviderFactory) {
		return new RetentionGrantRepositoryFactory(apiKeyProviderFactory, apiFactory, firebaseTokenProviderFactory);
	}

	public static RetentionGrantRepository newInstance(ApiKeyProvider apiKeyProvider, ApiService api, FirebaseTokenProvider firebaseTokenProvider) {
		return new RetentionGrantRepository(apiKeyProvider, api, firebaseTokenProvider);
	}

	@Override
	public RetentionGrantRepository get() {
		// The argument order must match the constructor. Each provider must yield the cast type,
		// or a ClassCastException is thrown here.
		return newInstance((ApiKeyProvider) apiKeyProviderFactory.get(), (ApiService) apiFactory.get(), (FirebaseTokenProvider) firebaseTokenProviderFactory.get());
	}
}
