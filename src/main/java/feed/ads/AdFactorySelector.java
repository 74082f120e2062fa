/*
 * Chooses which native ad delegate the feed registers, based on the CouponAdMediaViewFlag feature
 * flag. Each flag is a singleton BoolFlag that exposes a string key and a default value.
 */
package feed.ads;

import android.content.Context;

import app.featureflag.BoolFlag;
import app.featureflag.FeatureParamsKt;

import kotlin.Pair;

public final class AdFactorySelector {
  public static final AdFactorySelector instance = new AdFactorySelector();

  /**
   * Returns the same pair shape from either branch, the item class PooledNativeAd and a new
   * delegate, so the caller can register whichever one comes back. When the flag is on, the
   * media-view variant is used.
   */
  public final Pair selectAdFactory(Context context) {
    if (FeatureParamsKt.isEnabled(CouponAdMediaViewFlag.instance, context)) {
      return MediaNativeAdDelegate.companion.createFactory();
    } else {
      return NativeAdDelegate.companion.createFactory();
    }
  }

  public static final class ReuseNativeAdsFlag implements BoolFlag {
    public static final ReuseNativeAdsFlag instance = new ReuseNativeAdsFlag();
    public static final String key = "android_ads_should_reuse_native_ads_on_main_feed";
    public static final boolean defaultValue = false;

    @Override
    public Boolean getDefaultValue() {
      return defaultValue;
    }

    // Delegates to the interface's default implementation.
    @Override
    public Boolean retrieveDefault(Context context) {
      return BoolFlag.DefaultImpls.retrieveDefault(this, context);
    }

    @Override
    public String getKey() {
      return key;
    }
  }

  /**
   * Decides between the MediaView-based delegate and the plain one in selectAdFactory.
   */
  public static final class CouponAdMediaViewFlag implements BoolFlag {
    public static final CouponAdMediaViewFlag instance = new CouponAdMediaViewFlag();
    public static final String key = "android_coupon_ad_should_use_media_view_v2";
    /**
     * getDefaultValue reports true, so this flag's default points at the media-view delegate.
     */
    public static final boolean defaultValue = true;

    @Override
    public Boolean getDefaultValue() {
      return defaultValue;
    }

    // Delegates to the interface's default implementation.
    @Override
    public Boolean retrieveDefault(Context context) {
      return BoolFlag.DefaultImpls.retrieveDefault(this, context);
    }

    @Override
    public String getKey() {
      return key;
    }
  }
}
