/*
 * Wraps a DrugPricing with an optional distance, which may be null.
 */
package jalmelia.coupon.feature.content.drugpricing.pricing.model

data class DrugPricingWithDistance(val drugPricing: DrugPricing, val distance: Double?)
