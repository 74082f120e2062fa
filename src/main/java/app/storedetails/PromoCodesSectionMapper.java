/*
 * Labels the promo codes looked up for a store as "Promo codes" through
 * Section.Companion.withSectionHeader. fetchPromoCodes maps through the shared instance, and
 * ContentCombiner places this section between coupons and products.
 */
package app.storedetails;

import delegates.Section;

import java.util.List;

import io.reactivex.rxjava3.functions.Function;

public final class PromoCodesSectionMapper implements Function {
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
