/*
 * Stand-in for the M2M SDK's display-interstitial action handler (its other version's; not in the
 * tree): it shows the queued engagement with the built SDK's interstitial screen,
 * M2MWebViewActivity (whose intent action is DISPLAY_INTERSTITIAL).
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.M2MWebViewActivity;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;

import org.json.JSONObject;

public class DisplayInterstitialActionHandler extends ActionHandler {
    public AnalyticsManager analyticsManager;

    public DisplayInterstitialActionHandler(JSONObject actionJSON) {
        super(actionJSON);
    }

    @Override
    public void handle(ActionHandlerContext context) {
        M2MWebViewActivity.launch(context.getContext());
    }
}
