/*
 * Resolves the app service holder from a component injector by delegating to its
 * appServiceHolder() call.
 */
package jalmelia.coupon.feature.content.coupon.details

import di.ComponentInjector
import services.AppServiceHolder

object ServiceAccessor : (ComponentInjector) -> AppServiceHolder {

    override fun invoke(p1: ComponentInjector): AppServiceHolder {
        return p1.appServiceHolder()
    }
}
