/*
 * Holds an error code and message and renders them as JSON shaped like {"error": {"error_code":
 * ..., "error_message": ...}}.
 */
package com.nortafen.m2m.internal.geofence.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class M2MError {
    private int errorCode;
    private String errorMessage;

    public M2MError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            JSONObject error = new JSONObject();
            error.put("error_code", errorCode);
            // A null errorMessage leaves out the error_message key, because org.json's put removes
            // a name whose value is null.
            error.put("error_message", errorMessage);
            json.put("error", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
