package jalmelia.coupon.tools;

import android.content.Context;

import java.util.Map;

import app.log.StoreLoader;

/**
 * The known stores with a logo: store name (lower-cased when asked) to its drawable id; the store
 * list and logos are StoreLoader's.
 */
public final class MerchantUtils {
    private MerchantUtils() {
    }

    public static Map<String, Integer> getMerchants(Context context, boolean lowerCase) {
        return StoreLoader.getStoreImageIds(context, lowerCase);
    }
}
