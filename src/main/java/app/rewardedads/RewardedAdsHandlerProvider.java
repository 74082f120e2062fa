/*
 * Dagger factory that builds a RewardedAdsHandler from three injected providers. get resolves the
 * billing service, trending store combiner and context and passes them to provideHandler, which
 * calls the constructor. Nothing is cached here, so each get call yields a new handler that sets
 * up its own subscriptions when the feature is enabled. create is a static alternative to the
 * constructor for wiring the factory.
 */
package app.rewardedads;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

import jalmelia.coupon.data.service.BillingService;

import app.trending.TrendingStoreCombiner;

public final class RewardedAdsHandlerProvider implements Factory {

	public final Provider billingServiceProvider;
	public final Provider trendingStoresInteractorProvider;
	public final Provider contextProvider;

	public RewardedAdsHandlerProvider(final Provider billingServiceProvider, final Provider trendingStoresInteractorProvider, final Provider contextProvider) {
		this.billingServiceProvider = billingServiceProvider;
		this.trendingStoresInteractorProvider = trendingStoresInteractorProvider;
		this.contextProvider = contextProvider;
	}

	@Override
	public RewardedAdsHandler get() {
		return provideHandler((BillingService) this.billingServiceProvider.get(), (TrendingStoreCombiner) this.trendingStoresInteractorProvider.get(), (Context) this.contextProvider.get());
	}

	public static RewardedAdsHandlerProvider create(final Provider billingServiceProvider, final Provider trendingStoresInteractorProvider, final Provider contextProvider) {
		return new RewardedAdsHandlerProvider(billingServiceProvider, trendingStoresInteractorProvider, contextProvider);
	}

	/**
	 * Builds the handler directly from resolved dependencies; get uses it after unwrapping its
	 * providers.
	 */
	public static RewardedAdsHandler provideHandler(final BillingService billingService, final TrendingStoreCombiner trendingStoresInteractor, final Context context) {
		return new RewardedAdsHandler(billingService, trendingStoresInteractor, context);
	}
}
