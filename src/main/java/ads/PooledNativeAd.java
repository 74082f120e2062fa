package ads;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * One loaded native ad as the native ad pool (AdMobCouponsNativeAdPool) hands it to the feeds; the
 * feed's native ad delegates bind its ad (NativeAdDelegate, MediaNativeAdDelegate).
 */
public final class PooledNativeAd {
    public final NativeAd nativeAd;

    public PooledNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
