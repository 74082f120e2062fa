/*
 * Pairs a script string with a JSON string, and builds one from a JSON callback through Gson,
 * wrapped in an Optional.
 */
package jalmelia.coupon.feature.tool.web.js

import com.google.gson.Gson
import app.log.Logger
import app.log.Optional
import annotations.LogTag
import app.ui.inflation.LogTags

@LogTag(tag = "GroceryCoupons", includeClassName = true)
data class JsScriptCallback(val script: String, val json: String) {
    companion object {
        fun parse(json: String, gson: Gson): Optional<JsScriptCallback> {
            return try {
                Optional.factory.of(gson.fromJson(json, JsScriptCallback::class.java))
            } catch (e: Throwable) {
                Logger.recordError(LogTags.tagOf(this), "Failed to parse script json callback", e)
                Optional.factory.empty()
            }
        }
    }
}
