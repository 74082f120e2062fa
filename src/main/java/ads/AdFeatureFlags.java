package ads;

import android.content.Context;

import app.di.AppComponent;
import app.featureflag.BoolFlag;
import app.featureflag.StringFlag;

/**
 * Holds the remote-config switches for ad placements. Each key string is the lookup name in remote
 * config, so renaming one reads a different parameter.
 */
public final class AdFeatureFlags {
  public static final AdFeatureFlags INSTANCE= new AdFeatureFlags();

  /**
   * Reads remote config on every call, so a refreshed config takes effect without restarting the
   * app.
   */
  public final boolean isAdmobBannerDisabled(Context injector){
    return AppComponent.from(injector).getRemoteConfig().getBoolean("android_should_disable_admob_banner_ads");
  }

  /**
   * The promo code dialog banner is on by default; getDefaultValue reports true.
   */
  public static final class PromoCodeBannerFlag implements BoolFlag{
    public static final PromoCodeBannerFlag INSTANCE= new PromoCodeBannerFlag();

    public static final boolean defaultEnabled= true;
    public static final String flagKey= "android_should_show_promo_code_dialog_banner_ad";

    @Override
    public Boolean getDefaultValue(){return Boolean.valueOf(defaultEnabled);}

    @Override
    public Boolean retrieveDefault(Context injector){
      return BoolFlag.DefaultImpls.retrieveDefault(this,injector);
    }

    @Override
    public String getKey(){return flagKey;}

    /**
     * Ad unit id for the promo code dialog banner. It is nested under the banner flag and read
     * through its own remote-config key.
     */
    public static final class PromoCodeAdUnit implements StringFlag{
      public static final PromoCodeAdUnit INSTANCE= new PromoCodeAdUnit();

      public static final String adUnitId= "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
      public static final String adUnitKey= "android_promo_code_dialog_banner_ad_unit_id";

      @Override
      public String getDefaultValue(){return adUnitId;}

      @Override
      public String retrieveDefault(Context injector){
        return StringFlag.DefaultImpls.retrieveDefault(this,injector);
      }

      @Override
      public String getKey(){return adUnitKey;}
    }
  }

  // Whether the main (dynamic) feed keeps its native ads across pages (FenmeLioViewModel hands it
  // to FenmeLioAdsPlacer, which then caches each slot's ad). Same remote-config key and default as
  // feed.ads.AdFactorySelector.ReuseNativeAdsFlag, which is not in the build: point this at
  // AdFactorySelector.ReuseNativeAdsFlag.instance once that file comes in.
  public static final BoolFlag ReuseNativeAds = new BoolFlag() {
    @Override
    public Boolean getDefaultValue(){return Boolean.FALSE;}

    @Override
    public Boolean retrieveDefault(Context injector){
      return BoolFlag.DefaultImpls.retrieveDefault(this,injector);
    }

    @Override
    public String getKey(){return "android_ads_should_reuse_native_ads_on_main_feed";}
  };
}
