/*
 * Decides whether a non-paying user's coupon click is replaced by a prompt to watch a rewarded
 * interstitial ad or buy a yearly subscription, and runs that flow. When the flag allows it, the
 * constructor feeds BehaviorSubjects whose latest values the synchronous checks read: subscription
 * status and trending store ids. A third subject holds a backdated timestamp written after a
 * failed load. When shouldInterceptCouponClick accepts a click it stores the activity, click
 * handler and coupon, then shows the prompt. The ad callbacks later replay the stored coupon
 * through the click handler once the ad is dismissed or fails to load.
 */
package app.rewardedads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import app.click.ContentClickHandler;
import app.featureflag.FeatureParamsKt;
import app.featureflag.StringValueReader;
import app.log.Logger;
import app.ui.inflation.LogTags;
import app.rx.RxConverters;
import app.trending.TrendingStoreCombiner;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import java.lang.ref.WeakReference;
import java.util.List;

import io.reactivex.rxjava3.functions.Consumer;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import jalmelia.coupon.R;
import jalmelia.coupon.data.service.BillingService;
import jalmelia.coupon.feature.content.dynamic_feed.model.FenmeLioSimplifiedCoupon;

public final class RewardedAdsHandler {

	public final BillingService billingService;
	public final Context context;
	/**
	 * Stays empty when the feature was off at construction; an empty subject makes
	 * shouldInterceptCouponClick return false.
	 */
	public final BehaviorSubject subscriptionStatusSubject;
	/**
	 * Holds the latest list of trending store ids; after a stream error it holds an empty list, so
	 * no coupon matches.
	 */
	public final BehaviorSubject trendingStoreIdsSubject;
	/**
	 * Only emitLastRewardTime feeds this; shouldOmitRewardAd compares its latest value with the
	 * current time.
	 */
	public final BehaviorSubject lastRewardTimeSubject;
	/**
	 * Computed once on first use, so this instance never sees later changes to the minutes
	 * parameter.
	 */
	public final Lazy pauseDurationMillisLazy;
	/**
	 * Points at whichever dialog is up, the prompt or the loading spinner, so one dismiss call
	 * closes either.
	 */
	public WeakReference<Dialog> dialogRef;
	/**
	 * Set together with clickHandlerRef and pendingCoupon in shouldInterceptCouponClick; read by
	 * showAd and showPendingCoupon.
	 */
	public WeakReference<Activity> activityRef;
	public WeakReference<ContentClickHandler> clickHandlerRef;
	public FenmeLioSimplifiedCoupon pendingCoupon;
	public final RewardedInterstitialAdLoadCallback adLoadCallback;
	public final FullScreenContentCallback fullScreenCallback;

	public RewardedAdsHandler(final BillingService billingService, TrendingStoreCombiner trendingStoresInteractor, final Context context) {
		this.billingService = billingService;
		this.context = context;
		final BehaviorSubject subscriptionStatus = BehaviorSubject.create();
		this.subscriptionStatusSubject = subscriptionStatus;
		final BehaviorSubject trendingStoreIds = BehaviorSubject.create();
		this.trendingStoreIdsSubject = trendingStoreIds;
		final BehaviorSubject lastRewardTime = BehaviorSubject.create();
		this.lastRewardTimeSubject = lastRewardTime;
		this.pauseDurationMillisLazy = LazyKt.lazy(() -> computePauseDurationMillis(this));
		// On success the ad is shown. On failure the spinner closes, prompts pause for the on-fail
		// period, and the original coupon click goes ahead.
		this.adLoadCallback = new RewardedInterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(final RewardedInterstitialAd ad) {
				super.onAdLoaded(ad);
				showAd(ad);
			}

			@Override
			public void onAdFailedToLoad(final LoadAdError error) {
				super.onAdFailedToLoad(error);
				Logger.debug(LogTags.tagOf(this), "onAdFailedToLoad: " + error);
				dismissLoadingDialog();
				emitLastRewardTime();
				showPendingCoupon();
			}
		};
		// Only dismissal is handled, so the coupon opens after the ad closes whether or not a
		// reward was earned.
		this.fullScreenCallback = new FullScreenContentCallback() {
			@Override
			public void onAdDismissedFullScreenContent() {
				super.onAdDismissedFullScreenContent();
				showPendingCoupon();
			}
		};
		// Checked only here; if the flag turns on later, this instance's subjects stay empty.
		if (RewardedAdsFeature.INSTANCE.isEnabled(context)) {
			RxConverters.observableToRx(billingService.observeSubscriptionStatus()).subscribeOn(Schedulers.io()).subscribe(subscriptionStatus);
			// Logs store names and ids, maps stores to their ids, and turns any upstream error
			// into an empty list. It delivers on the main thread into trendingStoreIdsSubject, and
			// ErrorLogger gets any error that still reaches the subscriber.
			trendingStoresInteractor.createTrendingStoreFlow().doOnSuccess((Consumer) trendingStores -> {
				Logger.debug(LogTags.tagOf(this), "Loaded trending stores: [" + CollectionsKt.joinToString((Iterable) trendingStores, ", ", "", "", -1, "...", store -> {
					final TrendingStoreCombiner.TrendingStore trendingStore = (TrendingStoreCombiner.TrendingStore) store;
					return trendingStore.getStore().getName() + "(" + trendingStore.getStore().getId() + ")";
				}) + "]");
			}).map(TrendingStoreIdsMapper.INSTANCE).subscribeOn(Schedulers.io()).onErrorReturn(it -> emptyListOnError((Throwable) it)).observeOn(AndroidSchedulers.mainThread()).subscribe(new StoreIdsEmitter(trendingStoreIds), ErrorLogger.INSTANCE);
		}
	}

	/**
	 * Clears the reference even when the dialog was already collected or hidden, so a later call
	 * is a no-op.
	 */
	public final void dismissLoadingDialog() {
		final WeakReference reference = this.dialogRef;
		if (reference != null) {
			final Dialog d = (Dialog) reference.get();
			if (d != null && d.isShowing()) {
				d.dismiss();
			}
		}
		this.dialogRef = null;
	}

	/**
	 * Converts the minutes parameter to milliseconds, for example 60 × 60 × 1000 = 3,600,000.
	 */
	public static final long computePauseDurationMillis(RewardedAdsHandler rewardedAdsHandler) {
		return FeatureParamsKt.getLongValue(RewardedAdsFeature.SkipOnCompleteMinutesConfig.INSTANCE, rewardedAdsHandler.context) * 60 * 1000;
	}

	public final long getPauseDurationMillis() {
		return ((Number) this.pauseDurationMillisLazy.getValue()).longValue();
	}

	/**
	 * The buttons are wired in the show listener, so they get listeners only once the dialog has
	 * been shown.
	 */
	public final void showWatchAdDialog(final Activity activity) {
		final MaterialDialog dialog = new MaterialDialog.Builder(activity).title("Improve Your Experience").customView(R.layout.rewarded_ads_layout, false).build();
		this.dialogRef = new WeakReference(dialog);
		dialog.setOnShowListener((di) -> {
			setupDialogButtons(this, dialog, activity, di);
		});
		dialog.show();
	}

	/**
	 * If either button id is missing from the custom view, that button gets no listener and does
	 * nothing.
	 */
	public static final void setupDialogButtons(RewardedAdsHandler rewardedAdsHandler, MaterialDialog materialDialog, Activity activity, DialogInterface di) {
		Logger.debug(LogTags.tagOf(rewardedAdsHandler), "Showed dialog. View: " + materialDialog.getCustomView());
		final View customView = materialDialog.getCustomView();
		if (customView != null) {
			final View watchButton = customView.findViewById(R.id.watch_button);
			if (watchButton != null) {
				watchButton.setOnClickListener((v) -> {
					onWatchAdClick(rewardedAdsHandler, activity, v);
				});
			}
		}
		final View customViewForPurchase = materialDialog.getCustomView();
		if (customViewForPurchase != null) {
			final View yearlyButton = customViewForPurchase.findViewById(R.id.yearly_subs_button);
			if (yearlyButton != null) {
				yearlyButton.setOnClickListener((v) -> {
					onYearlyPurchaseClick(rewardedAdsHandler, activity, v);
				});
			}
		}
	}

	public static final void onWatchAdClick(RewardedAdsHandler rewardedAdsHandler, Activity activity, View it) {
		rewardedAdsHandler.dismissLoadingDialog();
		rewardedAdsHandler.loadAndShowAd(activity);
	}

	/**
	 * Closes the prompt and starts the purchase; pendingCoupon stays set and is not opened on this
	 * path.
	 */
	public static final void onYearlyPurchaseClick(RewardedAdsHandler rewardedAdsHandler, Activity activity, View it) {
		rewardedAdsHandler.dismissLoadingDialog();
		rewardedAdsHandler.billingService.launchYearlyPurchaseAsync(activity);
	}

	public final void loadAndShowAd(final Activity activity) {
		dismissLoadingDialog();
		// Cancel only closes the spinner; the load keeps running, and adLoadCallback still fires,
		// so the ad may show after a cancel.
		final MaterialDialog dialog = new MaterialDialog.Builder(activity).title("Loading...").progress(true, 100).negativeText("Cancel").onNegative((d, which) -> {
			RewardedAdsHandler.dismissDialogListener(d, which);
		}).show();
		this.dialogRef = new WeakReference(dialog);
		RewardedInterstitialAd.load(activity, (String) FeatureParamsKt.getValue(RewardedAdsFeature.AdUnitIdConfig.INSTANCE, activity, new StringValueReader(RewardedAdsFeature.AdUnitIdConfig.INSTANCE)), new AdManagerAdRequest.Builder().build(), this.adLoadCallback);
	}

	/**
	 * The ad is shown only if the activity in activityRef is still alive; otherwise it is dropped
	 * and the coupon stays pending.
	 */
	public final void showAd(final RewardedInterstitialAd ad) {
		dismissLoadingDialog();
		ad.setFullScreenContentCallback(this.fullScreenCallback);
		final WeakReference reference = this.activityRef;
		if (reference != null) {
			final Activity act = (Activity) reference.get();
			if (act != null) {
				ad.show(act, (it) -> {
					onUserEarnedReward(it);
				});
			}
		}
	}

	/**
	 * Asks the billing service to pause ads for the full pause duration; lastRewardTimeSubject is
	 * not updated here.
	 */
	public final void onUserEarnedReward(final RewardItem it) {
		this.billingService.pauseAdsFor(getPauseDurationMillis());
	}

	public static final void dismissDialogListener(MaterialDialog d, DialogAction which) {
		d.dismiss();
	}

	/**
	 * With a 3,600,000 ms pause and a 60 s on-fail value, the stored time is now − 3,540,000.
	 * shouldOmitRewardAd then stays true until 60,000 ms have passed.
	 */
	public final void emitLastRewardTime() {
		// Backdates the timestamp so that load attempts resume once the on-fail pause has passed
		final long currentRemainingMillis = (System.currentTimeMillis() - getPauseDurationMillis() + FeatureParamsKt.getLongValue(RewardedAdsFeature.PauseOnFailSecondsConfig.INSTANCE, this.context) * 1000);
		this.lastRewardTimeSubject.onNext(currentRemainingMillis);
	}

	/**
	 * The coupon is cleared only after it is handed to the click handler; if the activity or
	 * handler was collected, it stays pending.
	 */
	public final void showPendingCoupon() {
		final FenmeLioSimplifiedCoupon coupon = this.pendingCoupon;
		if (coupon == null) {
			return;
		}
		final WeakReference reference = this.activityRef;
		if (reference != null) {
			final Activity act = (Activity) reference.get();
			if (act != null) {
				final WeakReference reference2 = this.clickHandlerRef;
				if (reference2 != null) {
					final ContentClickHandler handler = (ContentClickHandler) reference2.get();
					if (handler != null) {
						handler.handleCouponClick(coupon, act, null, false);
						this.pendingCoupon = null;
					}
				}
			}
		}
	}

	/**
	 * Returns false until a timestamp exists, so before any failed load only the other checks
	 * decide.
	 */
	public final boolean shouldOmitRewardAd() {
		final Long l = (Long) this.lastRewardTimeSubject.getValue();
		return l != null && System.currentTimeMillis() - l.longValue() < getPauseDurationMillis();
	}

	/**
	 * Returning true means this handler took over the click and will open the coupon itself later.
	 * The checks run in order: feature flag, subscription status, pause window, then store id.
	 */
	public final boolean shouldInterceptCouponClick(final FenmeLioSimplifiedCoupon coupon, final Activity activity, final ContentClickHandler clickHandler) {
		Logger.debug(LogTags.tagOf(this), "shouldInterceptHandleCouponClick...");
		if (!RewardedAdsFeature.INSTANCE.isEnabled(this.context)) {
			Logger.debug(LogTags.tagOf(this), "RewardedAdsFeature is disabled");
			return false;
		}
		// hasValue is tested first, so an empty subject is never compared and simply blocks
		// interception.
		if (!this.subscriptionStatusSubject.hasValue() || this.subscriptionStatusSubject.getValue() == BillingService.SubscriptionStatus.PAID) {
			Logger.debug(LogTags.tagOf(this), "Subscription status stream has either no value or user is paid user");
			return false;
		}
		if (shouldOmitRewardAd()) {
			Logger.debug(LogTags.tagOf(this), "shouldOmitRewardAd returns false");
			return false;
		}
		final StringBuilder append = new StringBuilder().append("Store ids stream values: [");
		final List list = (List) this.trendingStoreIdsSubject.getValue();
		Logger.debug(LogTags.tagOf(this), append.append(list != null ? CollectionsKt.joinToString((Iterable) list, ", ", "", "", -1, "...", it -> formatLong(((Long) it).longValue())) : null).append(']').toString());
		if (coupon.getStoreId() != null) {
			final List storeIds = (List) this.trendingStoreIdsSubject.getValue();
			if (storeIds != null && storeIds.contains(coupon.getStoreId())) {
				// The references and coupon are stored before the dialog appears because the ad
				// callbacks and showPendingCoupon read them later.
				this.activityRef = new WeakReference(activity);
				this.clickHandlerRef = new WeakReference(clickHandler);
				this.pendingCoupon = coupon;
				showWatchAdDialog(activity);
				return true;
			}
		}
		Logger.debug(LogTags.tagOf(this), "Either store id (" + coupon.getStoreId() + ") is null or trendingStoreIdsStream doesn't have such value");
		return false;
	}

	/**
	 * Ignores the error; the empty list means no store id can match.
	 */
	public static final List emptyListOnError(final Throwable it) {
		return CollectionsKt.emptyList();
	}

	public static final CharSequence formatLong(final long value) {
		return String.valueOf(value);
	}
}
