/*
 * ProductBackup turns tracked products into flat records, one per product, which keep the
 * product's details, its target price and the value of its newest price entry.
 */
package jalmelia.coupon.model

import app.pricing.PriceEntry
import app.pricing.Product2 as TrackedProduct

data class ProductBackup(
    val id: String,
    val merchant: String,
    val name: String,
    val description: String,

    val imageUrl: String,
    val productUrl: String,
    val targetPrice: Double,
    val lastPrice: Double
) {
    companion object {
        fun from(data: List<TrackedProduct>): List<ProductBackup> {
            // last() throws NoSuchElementException when a product's priceHistory is empty, and the
            // cast throws if that element is not a PriceEntry.
            return data.map { product ->
                ProductBackup(
                    product.id,
                    product.merchant,
                    product.name,
                    product.description,
                    product.imageUrl,
                    product.productUrl,
                    product.targetPrice,
                    (product.priceHistory.last() as PriceEntry).value
                )
            }
        }
    }
}
