/*
 * Groups the remote feature parameters that drive the rewarded-ads flow, each as a singleton
 * giving a lookup key and a default. A kill-switch flag decides, through isEnabled, whether the
 * handler subscribes to its streams and whether it intercepts clicks at all. Two long parameters
 * set the pause after a reward, in minutes, and the pause on a failed load, in seconds;
 * RewardedAdsHandler converts both to milliseconds. A string parameter supplies the ad unit id
 * passed to the ad load call.
 */
package app.rewardedads;

import android.content.Context;

import app.featureflag.BoolFlag;
import app.featureflag.FeatureParamsKt;
import app.featureflag.LongParameter;
import app.featureflag.StringFlag;

public final class RewardedAdsFeature {

	public static final RewardedAdsFeature INSTANCE = new RewardedAdsFeature();

	/**
	 * Delegates to the shared flag lookup with the kill-switch config; RewardedAdsHandler checks
	 * this at construction and again on every coupon click.
	 */
	public final boolean isEnabled(final Context context) {
		return FeatureParamsKt.isEnabled(KillSwitchConfig.INSTANCE, context);
	}

	public static final class KillSwitchConfig implements BoolFlag {

		public static final String killSwitchKey = "android_rewarded_video_ads_v2_kill_switch";
		public static final boolean defaultKillSwitch = true;
		public static final KillSwitchConfig INSTANCE = new KillSwitchConfig();

		@Override
		public Boolean getDefaultValue() {
			return Boolean.valueOf(defaultKillSwitch);
		}

		@Override
		public Boolean retrieveDefault(final Context context) {
			return BoolFlag.DefaultImpls.retrieveDefault(this, context);
		}

		@Override
		public String getKey() {
			return killSwitchKey;
		}
	}

	public static final class SkipOnCompleteMinutesConfig implements LongParameter {

		public static final String skipOnCompleteKey = "android_rewarded_video_ads_skip_on_complete_minutes";
		/**
		 * Read by computePauseDurationMillis, which multiplies by 60,000; the default of 60 gives
		 * 3,600,000 ms.
		 */
		public static final long defaultSkipOnCompleteMinutes = 60L;
		public static final SkipOnCompleteMinutesConfig INSTANCE = new SkipOnCompleteMinutesConfig();

		@Override
		public Long getDefaultValue() {
			return Long.valueOf(defaultSkipOnCompleteMinutes);
		}

		@Override
		public Long retrieveDefault(final Context context) {
			return LongParameter.DefaultImpls.retrieveDefault(this, context);
		}

		@Override
		public String getKey() {
			return skipOnCompleteKey;
		}
	}

	public static final class PauseOnFailSecondsConfig implements LongParameter {

		public static final String pauseOnFailKey = "android_rewarded_video_ads_pause_load_attempts_on_fail_for_seconds";
		/**
		 * Read by emitLastRewardTime and multiplied by 1000; the default of 60 gives 60,000 ms of
		 * suppression after a failed load.
		 */
		public static final long defaultPauseOnFailSeconds = 60L;
		public static final PauseOnFailSecondsConfig INSTANCE = new PauseOnFailSecondsConfig();

		@Override
		public Long getDefaultValue() {
			return Long.valueOf(defaultPauseOnFailSeconds);
		}

		@Override
		public Long retrieveDefault(final Context context) {
			return LongParameter.DefaultImpls.retrieveDefault(this, context);
		}

		@Override
		public String getKey() {
			return pauseOnFailKey;
		}
	}

	public static final class AdUnitIdConfig implements StringFlag {

		public static final String adUnitIdKey = "android_rewarded_video_ad_unit_id";
		/**
		 * getDefaultValue reports this constant; loadAndShowAd reads the effective value through a
		 * StringValueReader on every load.
		 */
		public static final String defaultAdUnitId = "ca-app-pub-0000000000000000/0000000000";
		public static final AdUnitIdConfig INSTANCE = new AdUnitIdConfig();

		@Override
		public String getDefaultValue() {
			return defaultAdUnitId;
		}

		@Override
		public String retrieveDefault(final Context context) {
			return StringFlag.DefaultImpls.retrieveDefault(this, context);
		}

		@Override
		public String getKey() {
			return adUnitIdKey;
		}
	}
}
