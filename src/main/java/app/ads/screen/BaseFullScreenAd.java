/*
 * Shared base for full-screen ad loaders: it builds each ad request from the user's
 * personalization setting and optional intent keywords, and tracks timing, with markStart stamping
 * the current time and addElapsed summing the load time each provider reports.
 */
package app.ads.screen;

import android.content.Intent;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import ads.AdFormat;
import app.settings2.AppPreferences;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseFullScreenAd implements FullScreenAd {
	@Override
	public long getElapsedTime() { return elapsedTime; }

	public long elapsedTime;
	public long startTime;

	/**
	 * Puts rdp into the AdMob adapter extras as 0 when personalized content is enabled and 1
	 * otherwise; a null intent, or one without the keyword or store-name extras, yields a request
	 * with no keywords.
	 */
	public final AdRequest buildAdRequest(@NotNull AppPreferences settingsProvider, @Nullable Intent extras) {
		Intrinsics.checkNotNullParameter(settingsProvider, "settingsProvider");
		final Bundle extrasBundle = new Bundle();
		final int rdp = settingsProvider.isIsPersonalizedContentEnabled() ? 0 : 1;
		extrasBundle.putInt("rdp", rdp);

		final AdRequest.Builder builder = new AdRequest.Builder();
		builder.addNetworkExtrasBundle(AdMobAdapter.class, extrasBundle);

		if (extras != null) {
			final String keyword = extras.getStringExtra("extra_keyword");
			if (keyword != null) builder.addKeyword(keyword);
		}
		if (extras != null) {
			final String storeName = extras.getStringExtra("extra_store_name");
			if (storeName != null) builder.addKeyword(storeName);
		}

		final AdRequest request = builder.build();
		Intrinsics.checkNotNullExpressionValue(request, "build(...)");
		return request;
	}

	public final void markStart() {
		startTime = System.currentTimeMillis();
	}

	/**
	 * A null provider adds nothing, so calling this before any provider is selected is harmless.
	 */
	public final void addElapsed(AdFormat ad) {
		if (null != ad) elapsedTime += ad.getElapsedTime();
	}
}
