/*
 * Each call builds a new PromoCodeHolder around a single view created from the promo code list
 * item layout.
 */
package jalmelia.coupon.feature.content.coupon.details

import views.ViewFactory
import promo.PromoCodeHolder
import jalmelia.coupon.R

object PromoCodeListProvider : () -> PromoCodeHolder {

    override fun invoke(): PromoCodeHolder {
        return PromoCodeHolder(listOf(ViewFactory.create(R.layout.coupon_details_promo_code_list_item)))
    }
}
