package app.rewardedads;

import android.content.Context;

import k8.a_2;

import app.inject.c_2;

import jalmelia.coupon.data.service.BillingService;

import app.trending.TrendingStoreCombiner;

/**
 * Builds rewarded-ads handlers from three injected providers.
 */
public final class RewardedAdsHandlerProvider implements c_2 {

	public final a_2 billingServiceProvider;
	public final a_2 trendingStoresInteractorProvider;
	public final a_2 contextProvider;

	public RewardedAdsHandlerProvider(final a_2 billingServiceProvider, final a_2 trendingStoresInteractorProvider, final a_2 contextProvider) {
		this.billingServiceProvider = billingServiceProvider;
		this.trendingStoresInteractorProvider = trendingStoresInteractorProvider;
		this.contextProvider = contextProvider;
	}

	/**
	 * Resolves all three dependencies and builds a new handler on every call. Its constructor
	 * subscribes to the billing and trending streams again when the feature is on.
	 */
	@Override
	public RewardedAdsHandler get() {
		return provideHandler((BillingService) this.billingServiceProvider.get(), (TrendingStoreCombiner) this.trendingStoresInteractorProvider.get(), (Context) this.contextProvider.get());
	}

	public static RewardedAdsHandlerProvider create(final a_2 billingServiceProvider, final a_2 trendingStoresInteractorProvider, final a_2 contextProvider) {
		return new RewardedAdsHandlerProvider(billingServiceProvider, trendingStoresInteractorProvider, contextProvider);
	}

	/**
	 * Shared with get(). Nothing is cached, so each call yields a distinct instance.
	 */
	public static RewardedAdsHandler provideHandler(final BillingService billingService, final TrendingStoreCombiner trendingStoresInteractor, final Context context) {
		return new RewardedAdsHandler(billingService, trendingStoresInteractor, context);
	}
}
