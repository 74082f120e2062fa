/*
 * Mutable card record; every field is nullable and defaults to null, so StoreCard() creates an
 * empty one.
 */
package jalmelia.coupon.model

data class StoreCard(
        var code: String? = null,
        var name: String? = null,
        var notes: String? = null,
        var storeName: String? = null,
        var type: String? = null,
        var imageUri: String? = null,
        var path: String? = null
)
