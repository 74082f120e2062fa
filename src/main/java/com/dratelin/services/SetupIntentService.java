/*
 * Loads the SDK's server configuration and, if one is available, starts beacon monitoring. Each
 * handled intent checks how long ago the config was last stored: after a day or more it resolves
 * an idFA (live, else the cached one), posts it with the common payload to the config endpoint,
 * and caches the result with a timestamp. Otherwise, or when fetching yields nothing, the cached
 * config is used. A wake lock obtained in onCreate and released in onDestroy spans the blocking
 * network work and back-off sleeps. Monitoring starts only when location permission is granted and
 * Bluetooth is on.
 */
package com.dratelin.services;

import android.Manifest;
import android.app.AlarmManager;
import android.app.IntentService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dratelin.ScanScheduler;
import com.dratelin.data.AppPrefs;
import com.dratelin.util.AppUtils;
import com.dratelin.util.Logger2;
import com.dratelin.util.NetworkClient;
import com.dratelin.model.Config;
import com.dratelin.model.SentryEvent;
import com.dratelin.model.commonpayload.CommonPayload;
import com.dratelin.receivers.ConnectionReceiver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import javax.net.ssl.HttpsURLConnection;

public class SetupIntentService extends IntentService {

    private static final String TAG = SetupIntentService.class.getSimpleName();
    /**
     * Obtained in onCreate and released in onDestroy, so it covers the whole run of
     * onHandleIntent, including the back-off sleeps in fetchConfig.
     */
    private PowerManager.WakeLock wakeLock;

    public SetupIntentService(){
        super("SetupIntentService");
    }

    @Override
    public void onCreate() {
        // With redelivery on, an intent whose handling was cut short by the process being killed
        // is delivered again, so setup gets another try.
        setIntentRedelivery(true);
        // The lock is obtained through AppUtils only the first time; if one already exists but has
        // been released, it is re-acquired.
        if(wakeLock == null){
            wakeLock = AppUtils.acquireWakeLock(getApplicationContext(), getClass().getName());
        }else if(!wakeLock.isHeld()){
            wakeLock.acquire();
        }
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        //Reload the configuration from the server at most once a day
        long lastCheck = AppPrefs.getLastConfigUpdate(getApplicationContext());
        Config cfg = null;
        // AlarmManager.INTERVAL_DAY is 86,400,000 ms, so a config stored 20 hours ago is reused
        // and one stored 25 hours ago is refetched.
        if(System.currentTimeMillis() - lastCheck >= AlarmManager.INTERVAL_DAY) {
            Logger2.info(getApplicationContext(), TAG, "Reloading config asynchronously");
            CommonPayload.IdFA advertisingId = AppUtils.getAdvertisingId(getApplicationContext());
            if(advertisingId == null) {
                //Try & use fallback idFA if we can
                advertisingId = AppPrefs.getCachedIdFA(getApplicationContext());
            }
            // Both a null object and an empty id abort setup: the scan scheduler is shut down and
            // the method returns without trying the cached config.
            if(advertisingId == null || TextUtils.isEmpty(advertisingId.getId())) {
                AppUtils.reportError(getApplicationContext(), "Unable to retrieve idFA.  Null object returned from AdvertisingClient.");
                Logger2.error(getApplicationContext(), TAG, "Failed to setup SDK, no idFA available");
                ScanScheduler.getInstance(getApplicationContext()).shutdown();
                return;
            }
            //Cache the idFA for future use
            AppPrefs.saveIdFA(getApplicationContext(), advertisingId);

            // Blocks this worker thread through all retries and back-offs.
            cfg = fetchConfig(advertisingId);
            // Any non-null result is saved and time-stamped, including the cached copy fetchConfig
            // falls back to, so the next fetch is again a day away; a null from the no-network
            // path leaves the timestamp unchanged.
            if(cfg != null){
                AppPrefs.saveConfig(getApplicationContext(), cfg);
                AppPrefs.setLastConfigUpdate(getApplicationContext(), System.currentTimeMillis());
            }
        }else{
            Logger2.info(getApplicationContext(), TAG, "Not reloading config");
        }

        // Reached when no reload was due or the reload gave nothing.
        if(cfg == null) {
            //Retrieve last cached settings
            cfg = AppPrefs.getCachedConfig(getApplicationContext());
        }

        if(cfg != null) {
            startMonitoringIfReady();
        }else{
            Logger2.error(getApplicationContext(), TAG, "Unable to retrieve config from server and no cached version available.  Shutting down.");
        }
    }

    @Override
    public void onDestroy() {
        // A wake lock that is not held throws on release, so isHeld is checked first.
        if(wakeLock != null && wakeLock.isHeld()){
            wakeLock.release();
        }
        super.onDestroy();
    }

    /**
     * Requests the config from the server, retrying on network errors. Blocks the calling thread.
     */
    private Config fetchConfig(CommonPayload.IdFA idFA) {

        Config cfg = null;
        String configEndpoint = AppPrefs.getBaseUrl(getApplicationContext());
        String urlConfig = configEndpoint + "/v2/config";
        boolean shouldRetry = false;
        // The counter is incremented before each attempt and the loop runs while it is at most 11,
        // so there are at most 12 attempts, e.g. after the 12th the counter is 12 and the loop
        // stops.
        int numberOfTries = 0, maxTries = 11;

        Gson gson = new Gson();
        CommonPayload commonPayload = AppPrefs.getCommonPayload(getApplicationContext());
        // The idFA is written into the payload object from AppPrefs before serialising, so the
        // request carries the id resolved by the caller.
        commonPayload.setIdFA(idFA);

        String jsonPayload = gson.toJson(commonPayload);//Convert json payload

        String credentials = AppPrefs.getCredentials(getApplicationContext());

        HttpsURLConnection conn = null;
        Logger2.verbose(getApplicationContext(), TAG, jsonPayload);

        //Try & fetch the config from the server.  Retry a few times if the first attempt fails
        do {

            //If we are retrying without a network connection, wait for the connection receiver instead
            if(numberOfTries > 0 && !AppUtils.isNetworkAvailable(getApplicationContext())){
                // The receiver is enabled without killing the app so a later connectivity change
                // can restart setup; returning null skips the cached-config fallback at the end of
                // this method.
                getPackageManager().setComponentEnabledSetting(
                        new ComponentName(getApplicationContext(), ConnectionReceiver.class),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                Logger2.info(getApplicationContext(), TAG, "Stopping setup intent service as there's no network connection.");
                return null;
            }
            try {
                //Back off based on the number of failed attempts
                if (numberOfTries >0) {

                    // The delay comes from the number of attempts already made, so the first retry
                    // waits getBackoffDelay(1).
                    long backoff = NetworkClient.getBackoffDelay(numberOfTries);
                    Logger2.info(getApplicationContext(), TAG, "Back off get config for: " + backoff);
                    Thread.sleep(backoff);
                }
            } catch (InterruptedException e) {
                // An interrupted sleep is only printed; the attempt still goes ahead.
                e.printStackTrace();
            }

            try {
                // Counting here means an attempt whose connection could not be opened still uses
                // up one of the tries.
                numberOfTries++;

                conn = NetworkClient.openConnection(urlConfig, credentials);
                if(conn == null){
                    // continue jumps to the loop condition, so the loop repeats only if
                    // shouldRetry was set by an earlier I/O error.
                    continue;
                }
                DataOutputStream wr = null;
                wr = new DataOutputStream( conn.getOutputStream());

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The UTF-8 bytes are buffered and written out whole; the stream is closed before
                // getResponseCode, which then reads the server's reply.
                baos.write(jsonPayload.getBytes("UTF-8"), 0, jsonPayload.getBytes("UTF-8").length);
                baos.writeTo(wr);
                wr.flush();
                wr.close();

                if (conn.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                    String aggregateOutput = NetworkClient.readStream(conn.getInputStream(), conn.getContentEncoding());
                    Logger2.verbose(getApplicationContext(), TAG, aggregateOutput);

                    // A successful body is parsed straight into Config and returned; the finally
                    // block still disconnects.
                    cfg = gson.fromJson(aggregateOutput, Config.class);
                    Logger2.info(getApplicationContext(), TAG, "Successfully read config from server");
                    return cfg;

                }else if(conn.getResponseCode() == HttpsURLConnection.HTTP_NOT_FOUND){
                    // A 404 is only logged as a warning, with no error event and no retry flag
                    // set.
                    Logger2.warn(getApplicationContext(), TAG, "HTTP Error requesting: " + urlConfig + " " + conn.getResponseMessage());
                }else {
                    Logger2.error(getApplicationContext(), TAG, "HTTP Error requesting: " + urlConfig + " " + conn.getResponseMessage());
                    StringBuilder sb = new StringBuilder("HTTP Error " + conn.getResponseMessage() + " - ");

                    try{
                        // The error body is decoded as UTF-8 when the response names no content
                        // encoding.
                        String toRead = conn.getContentEncoding() == null ? "UTF-8" : conn.getContentEncoding();
                        String errorResponse = NetworkClient.readStream(conn.getErrorStream(), toRead);
                        Logger2.error(getApplicationContext(), TAG, "HTTP Error Response: " + errorResponse);
                        sb.append(errorResponse);
                    }catch(Exception e){
                        // The error body is optional
                    }
                    // Messages longer than 1000 characters are cut to their first 999, e.g. a
                    // 1500-character message sends characters 0 to 998.
                    SentryEvent sentryEvent = new SentryEvent.Builder(getApplicationContext())
                            .message(sb.toString().length() > 1000 ? sb.toString().substring(0, 999) : sb.toString()).context(jsonPayload, urlConfig).build();
                    AppUtils.reportEvent(getApplicationContext(), sentryEvent);
                }

            } catch (SocketTimeoutException e){
                // Timeouts, refused connections and other I/O errors all request a retry; the flag
                // is never cleared, so once set, later non-OK responses also keep the loop going
                // until the attempt cap.
                shouldRetry = true;
            }catch (ConnectException e){
                shouldRetry = true;
            }
            catch (IOException e) {
                shouldRetry = true;
            } catch(Exception e){
                // Any other exception is reported but does not set the retry flag, so unless an
                // earlier I/O error set it, the loop ends.
                AppUtils.reportException(getApplicationContext(), e);
            }finally{
                // Each attempt's connection is disconnected whether it succeeded, failed or threw.
                if(conn != null){
                    try {
                        conn.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } while (shouldRetry && numberOfTries <= maxTries);

        // When every attempt fails, the last cached config is returned instead, which may also be
        // null.
        if(cfg == null){
            cfg = AppPrefs.getCachedConfig(getApplicationContext());
        }

        return cfg;
    }

    /**
     * Starts the monitoring service if location permission is granted and Bluetooth is enabled.
     */
    private void startMonitoringIfReady(){

        // Fine location is a runtime permission only from API 23, so below that the check is
        // skipped.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED) {

            //Here we ensure that we still have the required permissions to proceed, some of which are not granted by default in Android 6.0+
            Logger2.info(getApplicationContext(), TAG, "Required permission ACCESS_FINE_LOCATION not currently granted.  Service start aborted.");
            return;
        }

        if(!AppUtils.isBluetoothEnabled(getApplication())){
            //Here we ensure bluetooth is enabled
            Logger2.info(getApplicationContext(), TAG, "Unable to start Services, Bluetooth is disabled");
            return;
        }
        Logger2.info(getApplicationContext(), TAG, "Finished setup, starting monitoring service.");
        // The monitoring service is started through the application context, not this short-lived
        // service.
        Intent monitoringIntent = new Intent(getApplicationContext(), BeaconMonitoringService.class);
        getApplicationContext().startService(monitoringIntent);

    }
}
