package jalmelia.coupon.ui.evrorex

import app.pricing.Product2 as Product

/**
 * Calls bindData on the receiver, which must be a ProductMonitorHistoryActivity or invoke throws.
 * (A bound reference to ProductMonitorHistoryActivity::bindData, as a plain function object: the
 * compiler's FunctionReferenceImpl base types its result as Any?, which a (Product) -> Unit can't be.)
 */
class BindDataFunction(private val boundReceiver: Any) : (Product) -> Unit {
    override fun invoke(product: Product) {
        (boundReceiver as ProductMonitorHistoryActivity).bindData(product)
    }
}
