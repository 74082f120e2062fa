/*
 * Passes the store's filtered coupons with the label "Coupons" to
 * Section.Companion.withSectionHeader; loadCoupons maps through the shared instance after
 * CouponStoreFilter.
 */
package app.storedetails;

import delegates.Section;

import java.util.List;

import io.reactivex.rxjava3.functions.Function;

public final class CouponsSectionMapper implements Function {
    public static final CouponsSectionMapper instance = new CouponsSectionMapper();

    public final List toCouponsSection(List it) {
        return Section.Companion.withSectionHeader("Coupons", it);
    }

    @Override
    public Object apply(Object it) {
        return toCouponsSection((List) it);
    }
}
