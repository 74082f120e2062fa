/*
 * Launches the purchase of the yearly unlock product through the injected BillingService, using
 * the calling Activity as host for the purchase flow.
 */
package app.click;

import android.app.Activity;

import app.rx.RxConverters;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import jalmelia.coupon.data.service.BillingService;

public final class BillingPurchaseHandler {

    public static final Builder BUILDER = new Builder();

    public final BillingService billingService;

    public BillingPurchaseHandler(BillingService billingService) {
        this.billingService = billingService;
    }

    public final void launchYearlyPurchase(Activity caller) {
        // Nothing waits on the result: it is observed on the Android main thread, success is
        // ignored, and any error is only logged by PurchaseErrorLogger.
        RxConverters.completableToSingle(billingService.launchPurchase(
            "003_yearly_unlock",
            caller
        ))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(() -> { }, PurchaseErrorLogger.INSTANCE);
    }

    public static final class Builder {
    }
}
