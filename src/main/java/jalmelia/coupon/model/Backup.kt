/*
 * Gson-mapped backup data: every field is nullable and defaults to null, except lastModified,
 * which is set to the creation time; @SerializedName gives the JSON keys, such as hidden_coupons.
 */
package jalmelia.coupon.model

import com.google.gson.annotations.SerializedName
import java.util.Date

data class Backup(
    var favorites: List<Note>? = null,
    var birthdays: List<Birthday>? = null,

    @SerializedName("lastModified")
    var lastModified: Date? = Date(),

    @SerializedName("hidden_coupons")
    var hiddenCoupons: List<String>? = null,

    @SerializedName("store_cards")
    var storeCards: List<StoreCard>? = null,

    @SerializedName("notifications")
    var notification: Notification? = null,

    @SerializedName("price_watch_products")
    var priceWatchProducts: List<ProductBackup>? = null

)
