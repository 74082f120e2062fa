package com.nortafen.m2m.internal.network;

import android.content.Context;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One call to the M2M server, run on the SDK's executor: the request names the publisher by its
 * key; a JSON answer is read by the task, then the success listener hears of it.
 */
public abstract class OkNetworkTask implements Runnable {
    public static final String BASE_URL = "https://api.example/m2m/";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();

    public interface SuccessListener {
        void onSuccess();
    }

    private SuccessListener successListener;

    public void setSuccessListener(SuccessListener successListener) {
        this.successListener = successListener;
    }

    /** The request of this task (path under BASE_URL). */
    protected abstract Request.Builder buildRequest() throws JSONException;

    /** Reads the answer; the events the server only takes note of have nothing to read. */
    protected void onResponse(JSONObject body) throws JSONException {
    }

    protected static Request.Builder get(String pathAndQuery) {
        return new Request.Builder().url(BASE_URL + pathAndQuery).get();
    }

    protected static Request.Builder post(String path, JSONObject body) {
        return new Request.Builder().url(BASE_URL + path).post(RequestBody.create(JSON, body.toString()));
    }

    @Override
    public void run() {
        String tag = "inmarket." + getClass().getSimpleName();
        try {
            Request.Builder builder = buildRequest();
            Context context = State.instance().getContext();
            if (context != null && M2MSvcConfig.instance(context).getPublisherKey() != null) {
                builder.header("X-M2M-Key", M2MSvcConfig.instance(context).getPublisherKey());
            }
            try (Response response = client.newCall(builder.build()).execute()) {
                if (!response.isSuccessful()) {
                    Log.warn(tag, "M2M server answered " + response.code(), null);
                    return;
                }
                String body = response.body() == null ? "" : response.body().string();
                onResponse(body.isEmpty() ? new JSONObject() : new JSONObject(body));
            }
            if (successListener != null) {
                successListener.onSuccess();
            }
        } catch (IOException | JSONException e) {
            Log.warn(tag, "M2M request failed", e);
        }
    }
}
