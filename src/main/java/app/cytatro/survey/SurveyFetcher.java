/*
 * Builds a panelist's survey URL, starts a SurveyTask with that URL and the access token, and
 * parses the task's string reply as a JSON array of StatsItem objects for ResultCallback. Failures
 * from the task and failures while parsing both reach ResultCallback.onError.
 */
package app.cytatro.survey;

import android.text.TextUtils;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.StatsItem;

public final class SurveyFetcher {

    public interface ResultCallback {
        void onError(Exception e);

        void onSuccess(List<StatsItem> list);
    }

    /**
     * Example: clientId c1, panelistId p2 and placementId x give
     * external-panelist/c1/p2/native-surveys?placementId=x after the base URL.
     */
    public final void fetchSurveys(String accessToken, boolean useQaEnvironment, final ResultCallback resultCallback, String clientId, String panelistId, String placementId) {
        StringBuilder sb = new StringBuilder();
        sb.append("external-panelist/");
        sb.append(clientId);
        sb.append("/");
        sb.append(panelistId);
        sb.append("/native-surveys");
        // TextUtils.isEmpty is true for both null and empty strings, so either one leaves out the
        // query part.
        if (!TextUtils.isEmpty(placementId)) {
            sb.append("?placementId=");
            sb.append(placementId);
        }
        // The flag selects the QA backend instead of the production one
        String url = String.format("%s%s", new Object[]{useQaEnvironment ? "https://qa-api.example/api/v1/" : "https://api.example/api/v1/", sb.toString()});
        SurveyTask surveyTask = new SurveyTask(new SurveyCallback() {
            public final void onError(Exception e) {
                resultCallback.onError(e);
            }

            // An element that lacks id, rank, time or value, or has one of the wrong type, throws
            // JSONException, and no partial list is delivered; an empty array yields an empty
            // list.
            public final void onResponse(String response) {
                ResultCallback callback = resultCallback;
                try {
                    ArrayList items = new ArrayList();
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        items.add(new StatsItem(jsonObject.getString("id"), jsonObject.getLong("rank"), jsonObject.getLong("time"), (float) jsonObject.getDouble("value")));
                    }
                    callback.onSuccess(items);
                } catch (JSONException e) {
                    callback.onError(e);
                }
            }
        });
        // The task receives the URL first and the token second.
        AsyncTaskInstrumentation.execute(surveyTask, new String[]{url, accessToken});
    }
}
