package jalmelia.coupon.tools.deals;

import java.util.List;

import jalmelia.coupon.model.Deal;

/** Hears how a DealsLoadTask ended, on the main thread. */
public interface DealsLoadListener {
    void onDealsLoaded(List<Deal> deals);

    void onLoadFailed();
}
