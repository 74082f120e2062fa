/*
 * Defines the messages a page script sends back during a weekly-ad clipping session, each subclass
 * carrying the payload fields Gson reads by their SerializedName keys. registerSelf ties script
 * event names to these types on a JsWebEngine, and outcomes with no payload are singleton objects.
 */
package jalmelia.coupon.feature.content.grocery.provider.taltelin.model

import webengine.JsWebEngine

import com.google.gson.annotations.SerializedName

sealed class TaltelinJsScriptEvent {
    data class PageState(
        @SerializedName("isLoggedIn") val isLoggedIn: Boolean
    ) : TaltelinJsScriptEvent()
    data class WeeklyClippableAds(
        @SerializedName("coupon_count") val couponCount: Int
    ) : TaltelinJsScriptEvent()
    object LoginError : TaltelinJsScriptEvent()
    /**
     * Unknown gets no registration below, so no script event name maps to it here.
     */
    object Unknown : TaltelinJsScriptEvent()

    object WeeklyAdClippedAll : TaltelinJsScriptEvent()
    /**
     * GroceryCoupon.from copies these fields into the shared coupon model.
     */
    data class WeeklyAdClippedNext(
        @SerializedName("productId") val productId: Int,
        @SerializedName("image") val image: String,
        @SerializedName("savingsTitle") val savingsTitle: String,
        @SerializedName("brandName") val brandName: String,
        @SerializedName("savingsText") val savingsText: String,
        @SerializedName("validDate") val validDate: String
    ) : TaltelinJsScriptEvent()
    data class WeeklyAdFailedToLoad(
        @SerializedName("productId") val productId: Int
    ) : TaltelinJsScriptEvent()

    companion object {
        // Maps each script event name to the class its payload is parsed into
        fun registerSelf(engine: JsWebEngine) {
            // Names and classes differ, for example weekly_ad_ids maps to WeeklyClippableAds, so
            // matching rests on these exact strings.
            engine.registerScript("page_state", PageState::class.java)
            engine.registerScript("weekly_ad_ids", WeeklyClippableAds::class.java)
            engine.registerScript("weekly_ad_clipped_next", WeeklyAdClippedNext::class.java)
            engine.registerScript("login_error", LoginError::class.java)
            engine.registerScript("weekly_ad_clip_completed", WeeklyAdClippedAll::class.java)
            engine.registerScript("weekly_ad_failed_to_load", WeeklyAdFailedToLoad::class.java)
        }
    }
}
