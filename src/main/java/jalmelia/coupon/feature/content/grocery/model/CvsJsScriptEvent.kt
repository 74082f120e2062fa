/*
 * Models the events that injected page scripts send back to the app from a web engine, and parses
 * them from JSON with Gson. registerSelf ties each script name to the event class the engine
 * should build. Unknown has no script name and is never registered.
 */
package jalmelia.coupon.feature.content.grocery.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import webengine.JsWebEngine

sealed class CvsJsScriptEvent {

    /**
     * Keeps the class and its fields through code shrinking, so Gson can still build it by
     * reflection from the script's JSON.
     */
    @Keep
    data class PageState(
        @SerializedName("isLoggedIn") val isLoggedIn: Boolean,
    ) : CvsJsScriptEvent()

    @Keep
    data class WeeklyClippableAds(
        @SerializedName("productsIds") val productIds: List<Int>,
    ) : CvsJsScriptEvent()

    @Keep
    data class WeeklyAdClippedNext(
        @SerializedName("productId") val productId: Int,
        @SerializedName("image") val image: String,
        @SerializedName("savingsTitle") val savingsTitle: String,
        @SerializedName("brandName") val brandName: String,
        @SerializedName("savingsText") val savingsText: String,
        @SerializedName("validDate") val validDate: String,
    ) : CvsJsScriptEvent()

    object LoginError : CvsJsScriptEvent()

    object WeeklyAdClippedAll : CvsJsScriptEvent()

    data class WeeklyAdFailedToLoad(
        @SerializedName("productId") val productId: Int
    ) : CvsJsScriptEvent()

    companion object {

        /**
         * Each name must match what the script reports, or that event is never turned into its
         * class.
         */
        fun registerSelf(engine: JsWebEngine) {
            engine.registerScript("page_state", PageState::class.java)
            engine.registerScript("weekly_ad_ids", WeeklyClippableAds::class.java)
            engine.registerScript("weekly_ad_clipped_next", WeeklyAdClippedNext::class.java)
            engine.registerScript("login_error", LoginError::class.java)
            engine.registerScript("weekly_ad_clip_completed", WeeklyAdClippedAll::class.java)
            engine.registerScript("weekly_ad_failed_to_load", WeeklyAdFailedToLoad::class.java)
        }
    }

    object Unknown : CvsJsScriptEvent()
}
