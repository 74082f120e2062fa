/*
 * Holds one clipped grocery coupon in a shape shared across providers, with fields written under
 * snake_case JSON keys through Gson annotations. The companion's from overloads each build it from
 * a provider script event that reports the next clipped weekly ad, copying every field across
 * unchanged except the integer product id.
 */
package jalmelia.coupon.feature.content.grocery.model

import com.google.gson.annotations.SerializedName

import jalmelia.coupon.feature.content.grocery.provider.taltelin.model.TaltelinJsScriptEvent

data class GroceryCoupon(
    @SerializedName("id")
    val id: String,
    @SerializedName("image")
    val image: String,
    @SerializedName("savings_title")
    val savingsTitle: String,
    @SerializedName("brand_name")
    val brandName: String,
    @SerializedName("savings_text")
    val savingsText: String,
    @SerializedName("valid_date")
    val validDate: String
) {
    companion object {
        /**
         * The numeric productId becomes its decimal string, so product 4021 gives id "4021"; the
         * overload below does the same for the other event type.
         */
        fun from(event: TaltelinJsScriptEvent.WeeklyAdClippedNext): GroceryCoupon {
            return GroceryCoupon(
                id = event.productId.toString(),
                image = event.image,
                savingsTitle = event.savingsTitle,
                brandName = event.brandName,
                savingsText = event.savingsText,
                validDate = event.validDate,
            )
        }

        fun from(event: CvsJsScriptEvent.WeeklyAdClippedNext): GroceryCoupon {
            return GroceryCoupon(
                id = event.productId.toString(),
                image = event.image,
                savingsTitle = event.savingsTitle,
                brandName = event.brandName,
                savingsText = event.savingsText,
                validDate = event.validDate,
            )
        }
    }
}
