package app.storedetails;

import delegates.Section;

import java.util.List;

import w7.o_2;

/**
 * Labels the promo code lookup result as the "Promo codes" section, the second part
 * ContentCombiner joins.
 */
public final class PromoCodesSectionMapper implements o_2 {
    public static final PromoCodesSectionMapper instance = new PromoCodesSectionMapper();

    public final List toPromoCodesSection(List it) {
        List tempList = Section.Companion.withSectionHeader("Promo codes", it);
        return tempList;
    }

    @Override
    public Object apply(Object it) {
        return toPromoCodesSection((List) it);
    }
}
