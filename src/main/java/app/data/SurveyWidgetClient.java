package app.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.newrelic.agent.android.instrumentation.ApacheInstrumentation;

import app.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

import jalmelia.coupon.R;

/**
 * Holds a user agent and fetches widget text over HTTP.
 */
public abstract class SurveyWidgetClient {
    /**
     * This buffer is shared by every call, which is why fetchWidget is synchronized.
     */
    public static byte[] buffer = new byte[512];
    public static String userAgent;

    /**
     * Missing preferences become "0". With nothing stored and a versionName of "3.0", the second
     * format argument is "3.0-ls:-loc:0-city:0-zip:0-user:0-aid:0". If the package lookup fails,
     * userAgent keeps its previous value, which is null before the first success.
     */
    public static void loadUserAgent(Context context) {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String latLong = prefs.getString("latlong", "0");
            String aid = prefs.getString("android_id", "0");
            String city = prefs.getString("city", "0");
            String zip = prefs.getString("zip", "0");
            String username = prefs.getString("username", "0");

            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String version = context.getString(R.string.user_agent, pInfo.packageName, pInfo.versionName + "-ls:-loc:"
                    + latLong + "-city:" + city + "-zip:" + zip + "-user:" + username + "-aid:" + aid);
            userAgent = version;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
        }
    }

    /**
     * Expects query.pages.<first key>.revisions[0]["*"] and reads only the first page key. Returns
     * null for an empty body or any parse failure.
     */
    public static String fetchRevision() {
        try {
            String widget = fetchWidget();
            if (widget.isEmpty()) {
                return null;
            }
            JSONObject data = new JSONObject(widget).getJSONObject("query");
            JSONObject pages = data.getJSONObject("pages");
            JSONObject page = pages.getJSONObject(pages.keys().next());
            JSONArray revisions = page.getJSONArray("revisions");
            JSONObject revision = revisions.getJSONObject(0);
            return revision.getString("*");
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }

    /**
     * Returns "" on an IOException. Other exceptions reach the caller. The body is decoded as
     * UTF-8.
     */
    public static synchronized String fetchWidget() {
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet("https://www.surveynotify.com/widget.php");
            httpGet.setHeader("User-Agent", userAgent);
            HttpResponse httpResponse = ApacheInstrumentation.execute(httpClient, httpGet);
            HttpEntity httpEntity = httpResponse.getEntity();
            InputStream inputStream = httpEntity.getContent();
            int size;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((size = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, size);
            }
            return new String(baos.toByteArray(), "utf-8");
        } catch (IOException e) {
            Logger.logException(e);
        }
        return "";
    }
}
