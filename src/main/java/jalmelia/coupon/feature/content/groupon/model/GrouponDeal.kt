/*
 * Holds one deal's link, title, prices kept as strings and locations; image, description and
 * discount text may be null.
 */
package jalmelia.coupon.feature.content.groupon.model

import jalmelia.coupon.model.storage.Location

data class GrouponDeal (
        val url: String,
        val image: String?,
        val title: String,
        val description: String?,
        val priceOriginal: String,
        val priceWithDiscount: String,
        val discountText: String?,
        val locations: List<Location>
)
