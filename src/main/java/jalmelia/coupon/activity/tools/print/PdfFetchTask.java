/*
 * On a background thread, opens an HTTP connection to the given URL and reads the whole body into
 * memory when the server answers 200. Back on the main thread it passes the bytes to
 * SupportPrintActivity.onContentLoaded, or null for any other status or any exception.
 */
package jalmelia.coupon.activity.tools.print;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.log.Logger;

/**
 * Downloads the document to print and hands its bytes to SupportPrintActivity; a failed download
 * hands over null.
 */
class PdfFetchTask extends AsyncTask<Void, Void, byte[]> {

    private final SupportPrintActivity activity;
    private final String url;

    PdfFetchTask(SupportPrintActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    protected byte[] doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200, even another 2xx, counts as a failed download.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        } finally {
            // Disconnecting in finally releases the connection alike on success, on the early
            // return and on an exception.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(byte[] result) {
        activity.onContentLoaded(result);
    }
}
