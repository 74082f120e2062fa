package feed;

import android.content.Context;

import ads.AdMobCouponsNativeAdPool;

import app.ads.screen.AdScreen;
import app.fenmelio.FenmeLioCombinedConfig;
import app.fenmelio.FenmeLioConfigInteractor;

import java.util.EnumMap;
import java.util.Map;

import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.FenmeLioAdsConfig;
import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.FenmeLioProfile;

/**
 * The feed sources of the screens (AppComponent.getFeedSourceFactory()): a native ad pool per screen,
 * sized by the dynamic feed's ads config (the main feed profile's init_pool_size and max_pool_size, read
 * when the source is made). With reuse_ads set, a screen gets back the pool it had, with the ads it
 * already loaded. Without an ads config the pool serves no ads.
 */
public final class DynamicFeedSourceFactory implements FeedSource.Factory {
    public final Context context;
    public final FenmeLioConfigInteractor configInteractor;
    private final Map<AdScreen, FeedSource> pools = new EnumMap<>(AdScreen.class);

    public DynamicFeedSourceFactory(Context context, FenmeLioConfigInteractor configInteractor) {
        this.context = context;
        this.configInteractor = configInteractor;
    }

    @Override
    public synchronized FeedSource create(AdScreen screen) {
        FenmeLioCombinedConfig config = configInteractor.getCurrentConfig();
        FenmeLioProfile profile = config != null ? config.getMainFeedProfile() : null;
        FenmeLioAdsConfig adsConfig = profile != null ? profile.getAdsConfig() : null;
        boolean reuse = adsConfig != null && Boolean.TRUE.equals(adsConfig.getReuseAds());
        if (reuse && pools.containsKey(screen)) {
            return pools.get(screen);
        }
        int maxSize = adsConfig != null ? adsConfig.getMaxPoolSize() : 0;
        Integer initSize = adsConfig != null ? adsConfig.getInitPoolSize() : null;
        FeedSource pool = new AdMobCouponsNativeAdPool(initSize != null ? Math.min(initSize, maxSize) : 0, maxSize, context, screen);
        if (reuse) {
            pools.put(screen, pool);
        }
        return pool;
    }
}
