package jalmelia.coupon.data;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.coupons.storage.CouponStore;

import jalmelia.coupon.Keyword;
import jalmelia.coupon.model.Birthday;
import jalmelia.coupon.model.Note;

/**
 * The queries of the older screens (carousel, birthdays, blocked stores, store selection) over
 * what the user keeps on the device; the storage itself stands in CouponStore.
 */
public final class DataQueries {
    private DataQueries() {
    }

    /**
     * The favourites by title (the store name; lower-cased with the default locale when
     * lowerCaseTitles). Of two favourites of one store the later in the order wins.
     */
    public static Map<String, Note> getNotes(Context context, boolean newestFirst, boolean lowerCaseTitles) {
        Map<String, Note> notesByTitle = new LinkedHashMap<>();
        for (Note note : CouponStore.getNotes(context, newestFirst)) {
            String title = note.getTitle();
            if (title == null) {
                continue;
            }
            notesByTitle.put(lowerCaseTitles ? title.toLowerCase(Locale.getDefault()) : title, note);
        }
        return notesByTitle;
    }

    public static List<Keyword> getKeywords(Context context) {
        return CouponStore.getKeywords(context);
    }

    /** The blocked stores' names, in the order they were blocked. */
    public static List<String> getBlockedStores(Context context) {
        return CouponStore.getHiddenCoupons(context);
    }

    public static List<Birthday> getBirthdays(Context context) {
        return CouponStore.getBirthdays(context);
    }

    /** Saves text as a favourite of the store. */
    public static void addFavorite(Context context, String storeName, String text) {
        CouponStore.save(context, storeName, text);
    }
}
