/*
 * Checks the pieces behind the store page. StoreByIdMapper picks one store out of a list inside a
 * Single, and three section mappers plus ContentCombiner merge coupons, promo codes and products
 * into one flat list. Raw types are used, so only the values at run time are compared.
 */
package app.storedetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.log.Optional;
import delegates.Section;
import io.reactivex.rxjava3.core.Single;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import jalmelia.coupon.domain.model.store.StoreV2;
import org.junit.Test;

/** The store page's data: the store picked by id, and its content sections in the order the page shows them. */
public class StorePageDataTest {

    /**
     * Builds a StoreV2 whose remaining fields are derived from the name. Only the id and the name
     * are asserted.
     */
    private static StoreV2 store(long id, String name) {
        return new StoreV2(id, name, name.toLowerCase(), "https://" + name + ".example", "https://aff.example/" + id, false, null);
    }

    @Test
    public void storeIsPickedByIdAndAnUnknownIdGivesNone() {
        // Two stores share id 2, and BetaNew comes later in the list.
        List stores = Arrays.asList(store(1, "Alpha"), store(2, "Beta"), store(2, "BetaNew"));

        Optional found = (Optional) Single.just(stores).map(new StoreByIdMapper(2)).blockingGet();
        // With id 2 appearing twice, the mapper returns the later entry, BetaNew.
        assertEquals("BetaNew", ((StoreV2) found.getValue()).getName());

        // An id that no store has gives an Optional holding null, not an error.
        Optional missing = (Optional) Single.just(stores).map(new StoreByIdMapper(9)).blockingGet();
        assertNull(missing.getValue());
    }

    @Test
    public void contentIsCouponsThenPromoCodesThenProductsEachUnderItsHeaderAndEmptySectionsLeftOut() {
        Single coupons = Single.just(Arrays.asList("coupon 1", "coupon 2")).map(CouponsSectionMapper.instance);
        Single promoCodes = Single.just(Collections.emptyList()).map(PromoCodesSectionMapper.instance);
        Single products = Single.just(Collections.singleton("product 1")).map(ProductsSectionMapper.instance);

        // zip waits for all three Singles and hands their mapped results to the combiner in
        // coupons, promo codes, products order.
        List content = (List) Single.zip(coupons, promoCodes, products, ContentCombiner.instance).blockingGet();

        // The empty promo code list adds nothing, not even its header. Each non-empty section
        // starts with Section(title, true) followed by its items.
        assertEquals(Arrays.asList(new Section("Coupons", true), "coupon 1", "coupon 2",
                new Section("Products", true), "product 1"), content);
    }
}
