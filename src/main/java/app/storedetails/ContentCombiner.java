/*
 * Concatenates three lists into one new list, in the order coupons, promo codes, products.
 * loadContent passes the shared instance to Single.zip as the combiner for its three content
 * sources, so none of the inputs is modified.
 */
package app.storedetails;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

import io.reactivex.rxjava3.functions.Function3;

public final class ContentCombiner implements Function3 {
    public static final ContentCombiner instance = new ContentCombiner();

    @Override
    public Object apply(Object first, Object second, Object third) {
        return combine((List) first, (List) second, (List) third);
    }

    public final List combine(List coupons, List promoCodes, List products) {
        List f = CollectionsKt.plus((Collection) coupons, (Iterable) promoCodes);

        List tempList = CollectionsKt.plus((Collection) f, (Iterable) products);

        return tempList;
    }
}
