package app.cytatro.survey;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs one GET of the survey panel's API off the main thread. Its parameters are the url, then the
 * access token, which goes in the Authorization header. The body of a successful answer reaches
 * SurveyCallback.onResponse; a failed request, or an answer that is not 2xx (SurveyException),
 * reaches onError.
 */
public final class SurveyTask extends AsyncTask<String, Void, String> {
    private final SurveyCallback callback;
    private Exception error;

    public SurveyTask(SurveyCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(params[0]).openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Authorization", "Bearer " + params[1]);
            connection.setRequestProperty("Accept", "application/json");
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                error = new SurveyException();
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            error = e;
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String response) {
        if (error != null) {
            callback.onError(error);
        } else {
            callback.onResponse(response);
        }
    }
}
