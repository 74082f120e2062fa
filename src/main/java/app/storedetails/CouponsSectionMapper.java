package app.storedetails;

import delegates.Section;

import java.util.List;

import w7.o_2;

/**
 * Labels the filtered coupons as the "Coupons" section, which ContentCombiner receives first.
 */
public final class CouponsSectionMapper implements o_2 {
    public static final CouponsSectionMapper instance = new CouponsSectionMapper();

    public final List toCouponsSection(List it) {
        return Section.Companion.withSectionHeader("Coupons", it);
    }

    @Override
    public Object apply(Object it) {
        return toCouponsSection((List) it);
    }
}
