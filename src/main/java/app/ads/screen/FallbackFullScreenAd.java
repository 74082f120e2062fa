/*
 * Loads a full-screen ad for one target screen by polling providers from a lazily built queue,
 * falling back to the next provider when one reports failure. Provider callbacks (onAdLoaded,
 * onAdFailed, onAdOpened) drive the flow: a finished load either shows the ad at once or, in
 * load-only mode, waits for show(). Atomic loaded, shown and failed flags are shared between
 * callbacks and callers. The listener hears each outcome through fail, with null meaning the ad
 * was shown.
 */
package app.ads.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.ads.AdMobInterstitial;
import app.ads.analytics.AdAnalytics;
import ads.AdFormat;
import app.di.AppComponent;
import app.log.Logger;
import app.settings2.AppPreferences;
import app.ui.inflation.LogTags;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FallbackFullScreenAd extends BaseFullScreenAd implements AdFormat.AdCallback {
	/**
	 * Held weakly so the loader does not keep a destroyed activity alive; getActivity then returns
	 * null and hasRemainingProviders returns false.
	 */
	public final WeakReference activityRef;
	public final Context appContext;
	@NotNull public final AtomicBoolean loaded;
	@NotNull public final AtomicBoolean shown;
	@NotNull public final AtomicBoolean cancelled;
	@NotNull public final AtomicBoolean failed;
	@NotNull public final AtomicBoolean showing;
	@NotNull public final AppPreferences settingsProvider;
	public final Intent intent;
	public final Lazy providerQueue;
	/**
	 * The provider last polled from the queue, or null once the queue ran out; show() and the
	 * callbacks act on it.
	 */
	@NotNull public final AtomicReference currentProvider;
	/**
	 * Compared in onAdOpened with the remaining queue size to decide whether a show came after a
	 * fallback; it starts at 0.
	 */
	public Integer retryIndex;
	@Nullable public FailureListener listener;
	@NotNull public final AdScreen targetScreen;
	/**
	 * Set by setLoadOnly; when true, onAdLoaded stops after marking the ad loaded and leaves
	 * display to show().
	 */
	public boolean loadOnly;

	/**
	 * Creates a new ad loader.
	 *
	 * @param activity the activity used to request ads from providers.
	 */
	public FallbackFullScreenAd(@NotNull Activity activity, @NotNull AdScreen targetScreen, Intent intent) {
		super();
		Intrinsics.checkNotNullParameter(activity, "activity");
		Intrinsics.checkNotNullParameter(targetScreen, "targetScreen");
		this.targetScreen = targetScreen;
		this.intent = intent;
		this.activityRef = new WeakReference(activity);
		Context applicationContext = activity.getApplicationContext();
		Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
		this.appContext = applicationContext;
		final AppComponent component = AppComponent.from(appContext);
		AppPreferences settings = component.getAppPreferences();
		Intrinsics.checkNotNullExpressionValue(settings, "getSettingsProvider(...)");
		this.settingsProvider = settings;
		this.loaded = new AtomicBoolean(false);
		this.shown = new AtomicBoolean(false);
		this.cancelled = new AtomicBoolean(false);
		this.failed = new AtomicBoolean(false);
		this.showing = new AtomicBoolean(false);
		final FallbackFullScreenAd self = this;
		this.providerQueue = LazyKt.lazy(() -> createQueue(self));
		this.currentProvider = new AtomicReference(null);
		this.retryIndex = 0;
	}

	/**
	 * Bit 1 of mask drops the throwable, so failDefault(this, null, 1, null) calls fail(null),
	 * which tells the listener the ad was shown.
	 */
	public static void failDefault(FallbackFullScreenAd fallbackFullScreenAd, Throwable t, int mask, Object unused) {
		if ((mask & 1) != 0) {
			t = null;
		}
		fallbackFullScreenAd.fail(t);
	}

	@Override
	public FullScreenAd tryNext() {
		// Does not touch loadOnly, so unless setLoadOnly was called earlier a successful load is
		// shown at once.
		loadNextProvider();
		return this;
	}

	@Override
	public void onAdFailed(int errorCode, Throwable t) {
		Logger.recordBreadcrumb(LogTags.tagOf(this), "Ad failed to load: " + errorCode);

		// Counts the failed provider's load time too, so elapsedTime covers every attempt.
		addElapsed((AdFormat) currentProvider.get());

		// Falls back only while the activity is alive and the queue still holds a provider;
		// otherwise the listener gets an IllegalStateException and hasFailed turns true.
		if (hasRemainingProviders()) {
			Logger.logError(LogTags.tagOf(this), "Current ad provider failed, continue with next...");
			loadNextProvider();
		} else {
			fail(new IllegalStateException("All ad providers failed. Can't show ad"));
			this.failed.set(true);
		}
	}

	/**
	 * Returns {@code true} if an ad has been shown, {@code false} otherwise.
	 */
	@Override
	public boolean isShown() {
		return shown.get();
	}

	/**
	 * Cancels loading and showing the ad and prevents further ad loaders being used by this loader.
	 */
	@Override
	public void cancel() {
		AdAnalytics.AdLoadEvents.instance.logLoaderCancelled(targetScreen, (AdFormat) currentProvider.get());
		// Marking the ad as shown makes loadNextProvider refuse further providers and makes show()
		// and onAdLoaded skip display.
		this.shown.set(true);
		this.cancelled.set(true);
	}

	/**
	 * Provides a listener to be notified when this loader finishes, either with a failure or after the ad is shown.
	 *
	 * @param listener the ad failure listener.
	 */
	@NotNull
	@Override
	public FullScreenAd setListener(@NotNull FailureListener listener) {
		Intrinsics.checkNotNullParameter(listener, "listener");
		this.listener = listener;
		return this;
	}

	/**
	 * Shows the loaded ad if it exists and has not been shown yet.
	 *
	 * @return {@code true} if the ad is displayed, {@code false} otherwise.
	 */
	@Override
	public boolean show() {
		// Checks run in order: failed load, no current provider, load not finished, then already
		// shown; each returns false with a logged reason.
		if (this.failed.get()) {
			Logger.logError(LogTags.tagOf(this), "Cannot show preloaded ad, since it is failed to load");
			return false;
		}

		final AdFormat currentProviderInstance = (AdFormat) this.currentProvider.get();
		if (null == currentProviderInstance) {
			Logger.logError(LogTags.tagOf(this), "Cannot show preloaded ad, since preloaded ad provider reference is empty");
			return false;
		}

		if (!loaded.get()) {
			Logger.logError(LogTags.tagOf(this), "Cannot show ad as it wasn't loaded fully");
			return false;
		}

		// compareAndSet lets only one of show() and onAdLoaded display the ad even if they race;
		// the winner then notifies the listener with null.
		if (this.shown.compareAndSet(false, true)) {
			currentProviderInstance.show();
			failDefault(this, null, 1, null);
			return true;
		}

		Logger.logError(LogTags.tagOf(this), "Cannot show preloaded ad, since it has already been shown");
		return false;
	}

	@Override
	public boolean hasFailed() { return failed.get(); }

	@Override
	public FullScreenAd setLoadOnly() {
		this.loadOnly = true;
		loadNextProvider();
		return this;
	}

	public final boolean hasRemainingProviders() {
		return activityRef.get() != null && !getProviderQueue().isEmpty();
	}

	@Override
	public void onAdLoaded() {
		addElapsed((AdFormat) currentProvider.get());

		// Set even in load-only mode, which is what lets a later show() pass its loaded check.
		loaded.set(true);

		// Only preloading was requested, so the ad is not shown here
		if (loadOnly) {
			Logger.debug(LogTags.tagOf(this), "Ad is loaded with loadOnly set to true, skipping showing...");
			return;
		}

		final AdFormat currentProviderInstance = (AdFormat) this.currentProvider.get();
		if (null == currentProviderInstance) {
			Logger.logError(LogTags.tagOf(this), "Ad has been loaded, but ad provider instance is null");
			return;
		}

		// Skipped if cancel or show() already set shown, so a cancelled loader does not display a
		// late ad.
		if (this.shown.compareAndSet(false, true)) {
			currentProviderInstance.show();
			failDefault(this, null, 1, null);
		}
	}

	@Override
	public void onAdOpened() {
		// Log the fallback show unless the remaining queue size matches the retry index
		if ((retryIndex != null && (getProviderQueue().size() != retryIndex))) {
			// With the single-provider queue, polling leaves size 0, which equals the initial
			// retryIndex 0, so no fallback event is logged.
			AdAnalytics.AdLoadEvents.instance.logShowedAfterFallback(targetScreen, (AdFormat) currentProvider.get());
		}

		markStart();
	}

	/**
	 * Returns an empty queue if the activity is gone, so the first poll in loadNextProvider gets
	 * null and reports an empty queue; otherwise the queue holds one AdMob interstitial that calls
	 * back into this loader.
	 */
	public final Queue createProviderQueue() {
		final ArrayDeque result = new ArrayDeque();
		final Activity act = getActivity();
		if (null == act) return result;
		result.add(new AdMobInterstitial(act, targetScreen, this));
		return result;
	}

	@Nullable
	public final Activity getActivity() {
		final Activity activity = (Activity) activityRef.get();
        if (null == activity) {
            Logger.logError(
                    LogTags.tagOf(this),
                    "Trying to retrieve activity reference, while it seems to has been destroyed already");
        }
        return activity;
    }

    @NotNull
	public final Queue getProviderQueue() {
		return (Queue) providerQueue.getValue();
	}

    public final void fail(Throwable throwable) {
		// Clears showing and forwards the cause, or null on success, to the listener if one is
		// set; with no listener the outcome is dropped.
		showing.set(false);
		FailureListener adListener = listener;
        if (adListener != null) {
            adListener.onFailure(throwable);
        }
    }

    public final void loadNextProvider() {
		// A destroyed activity, or an ad already shown or cancelled, stops loading before the
		// queue is touched, so no provider is consumed.
		if (null == getActivity()) {
            fail(new IllegalStateException("Tried to fallback to next ad provider, while activity is already destroyed"));
            return;
        }

		if (shown.get()) {
			fail(new IllegalStateException("Tried to fallback to next ad provider, while ad has been already displayed"));
			return;
		}

		final AdFormat adProvider = (AdFormat) getProviderQueue().poll();
		// Stored even when null so show() later reports an empty provider reference instead of
		// reusing the previous one.
		currentProvider.set(adProvider);

		if (null == adProvider) {
			Logger.recordBreadcrumb(
					LogTags.tagOf(this),
					"Trying to select next ad provider, but queue seems to be empty. Exiting..."
			);
			// failed is set before the listener runs, so hasFailed already returns true inside
			// onFailure.
			failed.set(true);
			fail(new IllegalStateException("Tried to fallback to next ad provider, while ad provider queue is empty"));
			return;
		}

		Logger.debug(LogTags.tagOf(this), "Trying load with next provider: " + adProvider);

		adProvider.loadAd(buildAdRequest(settingsProvider, intent));
	}

	/**
	 * Value holder for a list of provider names, with equality and hash taken from the list.
	 */
	public static final class ProviderConfig {
		public final List providers;

		public ProviderConfig(@NotNull List providers) {
			Intrinsics.checkNotNullParameter(providers, "providers");
            this.providers = providers;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (!(o instanceof ProviderConfig)) {
				return false;
			}
			ProviderConfig fullScreenAdProviderConfig = (ProviderConfig) o;
            return Intrinsics.areEqual(providers, fullScreenAdProviderConfig.providers);
        }

		@Override
		public int hashCode() {
			return providers.hashCode();
		}

		@Override
		public String toString() {
			return (new StringBuilder()).append("FullScreenAdProviderConfig(providers=").append(providers).append(')').toString();
		}
	}

	public static final class Companion {
		public Companion() {
		}

		public Companion(DefaultConstructorMarker defaultconstructormarker) {
			this();
		}
	}

	public static final Companion Companion = new Companion(null);
	/**
	 * Computed on first access: a config listing three provider names.
	 */
	public static final Lazy defaultConfig = LazyKt.lazy(() -> createDefaultConfig());

	public static final Queue createQueue(FallbackFullScreenAd fallbackfullscreenad) {
		return fallbackfullscreenad.createProviderQueue();
	}

	public static final ProviderConfig createDefaultConfig() {
		return new ProviderConfig(CollectionsKt.listOf(new String[]{"admob", "facebook", "app_open_ad"}));
	}
}
