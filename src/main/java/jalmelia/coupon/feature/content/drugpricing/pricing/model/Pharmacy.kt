/*
 * Identifies a pharmacy by id and name; its address may be null.
 */
package jalmelia.coupon.feature.content.drugpricing.pricing.model

data class Pharmacy(
    val id: String,
    val name: String,
    val address: PharmacyAddress?,
)
