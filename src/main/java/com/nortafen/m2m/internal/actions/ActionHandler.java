/*
 * Turns one action the server sends into a handler that can run on an executor. Type.factory takes
 * either a JSONObject or its JSON text; factoryObject matches the action's "type" against each
 * constant's jsonName; create builds the matching subclass. Callers must call setContext before
 * run, because run passes the stored context on to handle.
 */
package com.nortafen.m2m.internal.actions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One action the M2M server sends ({"type": ..., more fields}); run() handles it with the context
 * set before.
 */
public abstract class ActionHandler implements Runnable {
    protected JSONObject actionJson;
    private ActionHandlerContext context;

    public ActionHandler(JSONObject actionJSON) {
        this.actionJson = actionJSON;
    }

    /**
     * Each subclass reads its own fields from actionJson and works with the given context.
     */
    public abstract void handle(ActionHandlerContext context);

    public void setContext(ActionHandlerContext context) {
        this.context = context;
    }

    @Override
    public void run() {
        // If setContext was never called, handle receives null here.
        handle(context);
    }

    /** The action types this SDK handles, by the "type" of the action JSON. */
    public enum Type {
        PUBLISHER_LINK("publisher_link"),
        PUBLISHER_PUSH("publisher_push"),
        QUEUE_INTERSTITIAL("queue_interstitial"),
        DISPLAY_INTERSTITIAL("display_interstitial"),
        SAT_CONFIG("sat_config");

        public final String jsonName;

        Type(String jsonName) {
            this.jsonName = jsonName;
        }

        /** Builds the handler of an action given as a JSONObject or as its JSON text. */
        public static ActionHandler factory(Object action) throws JSONException, ActionHandlerFactoryException {
            // Any other argument is parsed as text. A null action becomes the text "null", which
            // is not a JSON object, so the JSONObject constructor throws JSONException.
            JSONObject json = action instanceof JSONObject ? (JSONObject) action : new JSONObject(String.valueOf(action));
            return factoryObject(json);
        }

        public static ActionHandler factoryObject(JSONObject actionJSON) throws ActionHandlerFactoryException {
            // optString gives an empty string when "type" is missing, so no constant matches and
            // the exception below reports an empty type.
            String type = actionJSON.optString("type");
            for (Type t : values()) {
                // Matching ignores case, so "Publisher_Push" also selects PUBLISHER_PUSH.
                if (t.jsonName.equalsIgnoreCase(type)) {
                    return t.create(actionJSON);
                }
            }
            throw new ActionHandlerFactoryException("No action handler for type " + type);
        }

        private ActionHandler create(JSONObject actionJSON) {
            switch (this) {
                case PUBLISHER_PUSH:
                    return new PublisherPushActionHandler(actionJSON);
                case QUEUE_INTERSTITIAL:
                    return new QueueInterstitialActionHandler(actionJSON);
                case DISPLAY_INTERSTITIAL:
                    return new DisplayInterstitialActionHandler(actionJSON);
                case SAT_CONFIG:
                    return new SATConfigActionHandler(actionJSON);
                case PUBLISHER_LINK:
                // Every constant has its own case, so only PUBLISHER_LINK reaches this branch.
                default:
                    return new PublisherLinkActionHandler(actionJSON);
            }
        }
    }
}
