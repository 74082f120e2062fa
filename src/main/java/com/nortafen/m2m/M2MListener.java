package com.nortafen.m2m;

import org.json.JSONObject;

/**
 * What the host app hears from the M2M SDK about engagements (the interstitial web view).
 */
public interface M2MListener {
    void engagementReceived();

    void engagementShowing();

    void engagementDismissed();

    void onError(JSONObject error);
}
