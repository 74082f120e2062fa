package app.analytics3;

import com.newrelic.agent.android.NewRelic;

import app.log.Logger;

import app.ui.inflation.LogTags;

import java.util.Map;

import kotlin.Pair;

import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

import jalmelia.coupon.model.Event;

/**
 * Records messages, screen names and events as New Relic custom events, and echoes each one to the
 * debug log.
 */
public final class NewRelicTracker implements Analytics.AnalyticsTracker {

    @Override
    public void logMessage(String tag, String message) {
        Logger.debug(LogTags.tagOf(this), "Logging event: " + message);
        // A message without a tag is only logged locally. Otherwise the text goes into an
        // "error_msg" attribute, and a null message becomes the text "null".
        if (tag != null) {
            NewRelic.recordCustomEvent("MobileWarning", tag, MapsKt.mapOf(new Pair("error_msg", String.valueOf(message))));
        }
    }

    @Override
    public void logScreen(String name) {
        NewRelic.recordCustomEvent("MobileEvent", name, null);
        Logger.debug(LogTags.tagOf(this), "Logging event: " + name);
    }

    @Override
    public void onEvent(@NotNull Event event) {
        // The event's params are passed straight through as the attribute map.
        NewRelic.recordCustomEvent("MobileEvent", event.getType(), (Map) event.getParams());
        Logger.debug(LogTags.tagOf(this), "Logging event: " + event);
    }
}
