package app.storedetails;

import java.util.Collection;
import java.util.List;

import app.collections.w_2;

import w7.h_2;

public final class ContentCombiner implements h_2 {
    public static final ContentCombiner instance = new ContentCombiner();

    @Override
    public Object a(Object first, Object second, Object third) {
        return combine((List) first, (List) second, (List) third);
    }

    /**
     * The result order is coupons, then promo codes, then products, matching the argument order in
     * loadContent.
     */
    public final List combine(List coupons, List promoCodes, List products) {
        List f = w_2.A0((Collection) coupons, (Iterable) promoCodes);

        List tempList = w_2.A0((Collection) f, (Iterable) products);

        return tempList;
    }
}
