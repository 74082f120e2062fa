/*
 * Stand-in for the M2M SDK's state manager (its other version's; not in the tree): the engagement
 * state that its action handlers keep for the process (the action a tapped notification runs, the
 * engagement page shown and the actions queued for display), and the page to load (the built SDK's
 * M2MSvcConfig names it).
 */
package com.nortafen.m2m.internal;

import android.content.Context;

import com.nortafen.m2m.internal.actions.ActionHandler;
import com.nortafen.m2m.internal.data.M2MSvcConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StateManager {
    private final Context context;
    private final JSONObject state = new JSONObject();
    private ActionHandler tappedAction;

    StateManager(Context context) {
        this.context = context;
    }

    public synchronized void setTappedAction(ActionHandler action) {
        tappedAction = action;
    }

    public synchronized void setM2mUrl(String url) throws JSONException {
        state.put("m2m_url", url);
    }

    public synchronized void queueAction(JSONObject action) throws JSONException {
        JSONArray queue = state.optJSONArray("queue");
        state.put("queue", (queue == null ? new JSONArray() : queue).put(action));
    }

    public String getOrigUrl() {
        return M2MSvcConfig.instance(context).getWebViewUrl();
    }
}
