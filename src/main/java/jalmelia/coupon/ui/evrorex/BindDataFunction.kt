package jalmelia.coupon.ui.evrorex

import app.pricing.Product2 as Product

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Calls bindData on the receiver, which must be a ProductMonitorHistoryActivity or invoke throws.
 */
class BindDataFunction(receiver: Any) :
        FunctionReferenceImpl(1, receiver, ProductMonitorHistoryActivity::class.java, "bindData",
            "bindData(Lthecouponsapp/coupon/feature/evrorex/EvroRexProduct;)V", 0),
        (Product) -> Unit {
    override fun invoke(p1: Product) {
        (boundReceiver as ProductMonitorHistoryActivity).bindData(p1)
    }
}
