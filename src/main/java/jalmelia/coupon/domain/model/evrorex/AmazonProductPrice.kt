/*
 * Holds a product's id, url and price amount as a value.
 */
package jalmelia.coupon.domain.model.evrorex

data class AmazonProductPrice (
    val id : String,
    val url : String,
    val amount : Double
)
