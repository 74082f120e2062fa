/*
 * Bundles a Pharmacy, its DrugPrice and a key string into one result.
 */
package jalmelia.coupon.feature.content.drugpricing.pricing.model

data class DrugPricing(
    val pharmacy: Pharmacy,
    val price: DrugPrice,
    val key: String,
)
