package promo;

import delegates.PromoCodeAdapterDelegate;
import jalmelia.coupon.domain.model.promo.PromoCode;
import kotlin.Pair;

/**
 * Pairs PromoCode items with the row delegate that shows them (code and title), the form the
 * adapters' delegate maps take (as SectionAdapterDelegate's and ProductAdapterDelegate's create).
 */
public final class PromoCodeBinder {

    private PromoCodeBinder() {
    }

    public static Pair createBinding() {
        return new Pair(PromoCode.class, new PromoCodeAdapterDelegate());
    }
}
