/*
 * Forwards each clicked Product unchanged to FenmeLioFragment.handleProductClick as a (Product) ->
 * Unit callback.
 */
package jalmelia.coupon.feature.content.dynamic_feed.ui

import jalmelia.coupon.model.Product

internal class ProductClickRef(private val receiver: FenmeLioFragment) : (Product) -> Unit {
  override fun invoke(product: Product) {
    receiver.handleProductClick(product)
  }
}
