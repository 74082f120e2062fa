/*
 * Shows a publisher push as a local notification while the app is in the background and records an
 * analytics event. Nothing happens until State is initialized, and the analytics manager is
 * injected on first use. An optional "tapped" value in the action JSON is turned into an action
 * and stored in the state manager for when the notification is tapped. Title and message come from
 * the context under State's keys.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.UiUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PublisherPushActionHandler extends ActionHandler {
    public static String logTag = "inmarket." + PublisherPushActionHandler.class.getCanonicalName();
    /**
     * Filled by component injection inside handle when still null.
     */
    public AnalyticsManager analyticsManager;

    public PublisherPushActionHandler(JSONObject actionJSON) {
        super(actionJSON);
    }

    @Override
    public void handle(ActionHandlerContext context) {
        if (!State.instance().isInitialized()) {
            return;
        }
        if (analyticsManager == null)
            ComponentManager.instance.getOrCreateComponent(context.getContext()).inject(this);
        String title = context.getString(State.instance().getTitleKey());
        String message = context.getString(State.instance().getMessageKey());

        // opt returns null when "tapped" is absent, and then no tapped action is stored.
        final Object tapped = actionJson.opt("tapped");
        if (tapped!=null) {
            // A tapped value the factory cannot turn into an action is logged, and the
            // notification is still shown.
            try {
                // remember the action to run when the notification is tapped
                State.instance().getStateManager().setTappedAction(ActionHandler.Type.factory((tapped)));
            } catch (JSONException e) {
                Log.warn(logTag, "JSONException", e);
            } catch (ActionHandlerFactoryException e) {
                Log.error(logTag, "ClassNotFoundException", e);
            }
        }

        try {
            if (!State.instance().isInForeground(context.getContext())) {
                // Without a title no notification is shown and no event is logged; a missing
                // message is shown as an empty string.
                if(title != null) {
                    // prettify message if missing
                    if (message == null) message = "";
                    // Every publisher push uses the same id, 323000001, with the "pub_push" tag.
                    UiUtil.showNotification(context.getContext(), 323000001, title, message, false, "pub_push");
                    analyticsManager.logEvent("publisher_push_notification_sent");
                }
            }
        } catch (ClassNotFoundException e) {
            Log.error(logTag, "ActionHandlerFactoryException", e);
        }
    }
}
