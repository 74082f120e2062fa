package jalmelia.coupon.activity.tools;

import android.os.AsyncTask;

import java.io.IOException;
import java.lang.ref.WeakReference;

import app.log.Logger;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the gallery's payload from the activity's payload URL off the main thread and hands the
 * text to GalleryActivity.setData (null when the URL is missing or the download fails, which the
 * activity shows as an error). Nothing is handed to an activity that is already finishing.
 */
final class LoadGalleryTask extends AsyncTask<Void, Void, String> {

    private final WeakReference<GalleryActivity> activityRef;
    private final String payloadUrl;

    LoadGalleryTask(GalleryActivity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.payloadUrl = activity.payloadUrl;
    }

    @Override
    protected String doInBackground(Void... voids) {
        if (payloadUrl == null || payloadUrl.isEmpty()) {
            return null;
        }
        Request request = new Request.Builder().url(payloadUrl).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return response.body().string();
        } catch (IOException | IllegalArgumentException e) {
            Logger.logException(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String payload) {
        GalleryActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            activity.setData(payload);
        }
    }
}
