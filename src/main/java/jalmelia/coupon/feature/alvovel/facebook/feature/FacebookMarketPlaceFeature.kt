/*
 * Reads the Facebook marketplace free-stuff settings from the app's remote config: a boolean
 * switch, and a JSON string parsed into a FacebookAlvoVelConfig. Both lookups go through
 * AppComponent.get on the given Context, and nothing is cached here, so every call reads the
 * remote values again.
 */
package jalmelia.coupon.feature.alvovel.facebook.feature

import android.content.Context

import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented

import app.log.Logger

import app.di.AppComponent

import app.ui.inflation.LogTags

import jalmelia.coupon.feature.alvovel.facebook.model.FacebookAlvoVelConfig

@Instrumented
object FacebookMarketPlaceFeature {
    private const val FEATURE_FLAG_NAME = "android_use_facebook_market_place_free_stuff"
    private const val FREE_STUFF_CONFIG_FLAG_NAME = "facebook_free_stuff_config"

    fun isFeatureEnabled(injector: Context): Boolean {
        return AppComponent.get(injector).getRemoteConfig()
            .getBoolean(FEATURE_FLAG_NAME)
    }

    /**
     * Yields null instead of throwing when the JSON cannot be parsed, so callers must handle a
     * missing config.
     */
    fun retrieveConfig(injector: Context): FacebookAlvoVelConfig? {
        val jsonConfig = AppComponent.get(injector).getRemoteConfig()
            .getString(FREE_STUFF_CONFIG_FLAG_NAME)

        // Only the Gson lookup and the parse are guarded; an exception from getString reaches the
        // caller.
        return runCatching {
            val gson = AppComponent.get(injector).getGson()
            // Gson instances are parsed through New Relic's instrumentation
            when (gson) {
                is Gson -> GsonInstrumentation.fromJson(
                    gson,
                    jsonConfig,
                    FacebookAlvoVelConfig::class.java
                )
                else -> gson.fromJson(
                    jsonConfig,
                    FacebookAlvoVelConfig::class.java
                )
            }
        }.onFailure {
            Logger.recordError(
                LogTags.tagOf(this),
                "Failed to parse facebook free stuff config",
                it
            )
        }.getOrNull()
    }
}
