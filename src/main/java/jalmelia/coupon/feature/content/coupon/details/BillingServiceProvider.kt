/*
 * Resolves the billing service from a component injector by delegating to its billingService()
 * call.
 */
package jalmelia.coupon.feature.content.coupon.details

import di.ComponentInjector
import jalmelia.coupon.data.service.BillingService

object BillingServiceProvider : (ComponentInjector) -> BillingService {

    override fun invoke(p1: ComponentInjector): BillingService {
        return p1.billingService()
    }
}
