package jalmelia.coupon.feature.tool.web.js

import com.google.gson.Gson
import app.log.Logger
import app.log.Optional
import logging.LogTagged
import app.ui.inflation.LogTags

@LogTagged(tag = "GroceryCoupons", includeClassName = true)
data class JsScriptCallback(val script: String, val json: String) {
    companion object {
        /**
         * Any parse failure, malformed JSON included, is logged and returned as empty rather than
         * thrown.
         */
        fun parse(json: String, gson: Gson): Optional<JsScriptCallback> {
            return try {
                Optional.of(gson.fromJson(json, JsScriptCallback::class.java))
            } catch (e: Throwable) {
                Logger.recordError(LogTags.tag(this), "Failed to parse script json callback", e)
                Optional.empty()
            }
        }
    }
}
