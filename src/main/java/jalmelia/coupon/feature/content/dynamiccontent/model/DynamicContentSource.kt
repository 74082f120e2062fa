/*
 * Pairs a content URL with a named, versioned schema and picks the DynamicContentModel that can
 * parse that URL's JSON; both types are Parcelable for Android bundles.
 */
package jalmelia.coupon.feature.content.dynamiccontent.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import jalmelia.coupon.domain.repository.content.free.AlvoVelItem
import jalmelia.coupon.feature.content.dranetro.model.ShopDeal

@Parcelize
data class DynamicContentSource(val url: String, val schema: Schema) : Parcelable {
  @Parcelize
  data class Schema(val name: String, val version: Int) : Parcelable

  fun resolve(): DynamicContentModel? {
    // Only the schema name is matched and the version is not read. "sweepstakes" and "ShopDeal"
    // both parse as ShopDeal arrays, and unknown names give null.
    return when(schema.name) {
      "sweepstakes" -> DynamicContentModel(url, Array<ShopDeal>::class.java)
      "ShopDeal" -> DynamicContentModel(url, Array<ShopDeal>::class.java)
      "SimplifiedEmbeddedCoupon" -> DynamicContentModel(url, Array<AlvoVelItem>::class.java)
      else -> null
    }
  }
}
