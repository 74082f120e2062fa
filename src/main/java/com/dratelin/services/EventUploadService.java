/*
 * Runs a started service that drains a persistent event queue, posting each event over HTTPS while
 * a wake lock is held. uploadPendingEvents takes events one by one. It sends error-report events
 * through sendSentryEvent and all others through handleBeaconEvent and postBeaconEvent. A
 * successful beacon-enter post then calls fetchCampaigns, and from there showCampaigns, which
 * broadcasts the beacon location and shows any campaigns that are due. All three network paths
 * share one retry pattern: I/O errors back off and retry, lost network at retry time calls
 * stopSelf, and an interrupt re-sets the thread flag so the queue loop stops. Campaign display
 * history is shared through the AppPrefs notification map.
 */
package com.dratelin.services;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dratelin.AppLifecycle;
import com.dratelin.data.AppPrefs;
import com.dratelin.queue.EventQueue;
import com.dratelin.queue.EventRequestFactory;
import com.dratelin.util.AppUtils;
import com.dratelin.util.CampaignNotifier;
import com.dratelin.util.DateUtils2;
import com.dratelin.util.Logger2;
import com.dratelin.util.NetworkClient;
import com.dratelin.model.BeaconLocationSignal;
import com.dratelin.model.Config;
import com.dratelin.model.SentryEvent;
import com.dratelin.model.beacon.BeaconInfo;
import com.dratelin.model.beacon.BeaconRegion;
import com.dratelin.model.campaign.Info;
import com.dratelin.model.commonpayload.CommonPayload;
import com.dratelin.model.commonpayload.Event;
import com.dratelin.receivers.ConnectionReceiver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Lifecycle order matters: onCreate sets up the queue and wake lock, onStartCommand starts the
 * worker, and onDestroy interrupts the worker and releases the lock.
 */
public class EventUploadService extends Service {

    public static final String TAG = EventUploadService.class.getSimpleName();
    /**
     * Worker thread for uploads. It is replaced whenever it is missing or finished, and set to
     * null in onDestroy.
     */
    private UploadThread uploadThread = null;

    /**
     * Queue singleton set in onCreate. Every upload path reads events from it and deletes or marks
     * them by id, so onCreate must have run before any upload starts.
     */
    private EventQueue eventStore;
    /**
     * Read once each time uploadPendingEvents finds work, then reused for every beacon post and
     * campaign request in that drain. The Sentry path does not send it.
     */
    private String authToken;

    /**
     * Held from onCreate or onStartCommand until onDestroy releases it.
     */
    private PowerManager.WakeLock wakeLock = null;

    /**
     * The pattern keeps only year, month and day, so stored campaign dates have day precision.
     * Locale.US keeps ASCII digits on any device locale, so the text written in showCampaigns
     * parses back the same way in isCampaignDue.
     */
    private SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyyMMdd", Locale.US);

    @Override
    public IBinder onBind(Intent intent) {
        // binding is not supported
        throw new UnsupportedOperationException("No plans to offer bound service.");
    }

    @Override
    public void onCreate() {

        // The thread made here is never started. The first onStartCommand sees isAlive() return
        // false for it, then replaces it with a new thread and starts that one.
        if (this.uploadThread == null) {
            this.uploadThread = new UploadThread(this);
        }

        this.eventStore = EventQueue.getInstance(getApplicationContext());

        if (wakeLock == null) {
            // On a fresh instance the field is null, so the lock comes from
            // AppUtils.acquireWakeLock, tagged with this class name.
            wakeLock = AppUtils.acquireWakeLock(getApplicationContext(), getClass().getName());
        } else if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // if the thread isn't started or has finished, start it
        if (this.uploadThread == null || !this.uploadThread.isAlive()) {
            // A live worker is left alone, so repeated start requests do not start a second one. A
            // finished Java thread cannot be started again, so a new Thread object is needed.
            this.uploadThread = new UploadThread(this);
            this.uploadThread.start();
        }

        // Re-acquired if no longer held, so every start request leaves the lock held.
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }

        // START_STICKY asks the system to recreate the service after it is killed and call this
        // again with a null intent. That is harmless because the intent is never read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {

        if (this.uploadThread != null) {
            // The interrupt ends a backoff Thread.sleep with InterruptedException. For work
            // running on that thread, it also trips the Thread.interrupted check in
            // uploadPendingEvents.
            this.uploadThread.interrupt();
            this.uploadThread = null;
        }

        // The isHeld check avoids releasing a lock that is not held, which WakeLock rejects with
        // an exception.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

    }

    /**
     * Handles events and fetches the next until nextEvent returns null. It then calls itself once
     * more to catch events queued during the drain, and ends when a fresh read finds nothing. Each
     * drain that found work adds one stack frame.
     */
    final void uploadPendingEvents() {

        // The queue is read before the token, so an empty queue returns without touching prefs.
        EventRequestFactory requestFactory = eventStore.nextEvent(getApplicationContext());

        if (requestFactory != null) {

            this.authToken = AppPrefs.getAuthToken(this.getApplicationContext());

            Logger2.debug(getApplicationContext(), TAG,
                    "Retrieved Auth: " + (TextUtils.isEmpty(authToken) ? "none" : "<redacted>"));

            // The check runs before every event, including the first. Thread.interrupted() clears
            // the flag as it reads it. The handlers re-set the flag when interrupted, so an event
            // they left queued stops the loop here on the next pass.
            do {

                // if we've been interrupted or lost the network, stop for now
                if (Thread.interrupted() || !AppUtils.isNetworkAvailable(getApplicationContext())) {

                    // enable the connection receiver so uploads can resume later
                    PackageManager pm = this.getPackageManager();
                    // Enabling the receiver lets uploads resume when connectivity returns.
                    // DONT_KILL_APP keeps the running process alive through the component change.
                    // Events not yet handled stay in the queue.
                    ComponentName componentName = new ComponentName(this.getApplicationContext(),
                            ConnectionReceiver.class);
                    pm.setComponentEnabledSetting(componentName,
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);
                    return;
                }

                // if this is a sentry event, handle it differently
                if (requestFactory.isSentryEvent()) {
                    // sendSentryEvent deletes the event itself unless it returns early for an
                    // interrupt or lost network.
                    sendSentryEvent(requestFactory);
                } else {
                    handleBeaconEvent(requestFactory);
                }

                // Fetched after the handler has deleted, marked or kept the current event.
                requestFactory = eventStore.nextEvent(getApplicationContext());

            } while (requestFactory != null);

            // The loop ended because the queue was empty, so this extra pass only finds events
            // that arrived meanwhile.
            uploadPendingEvents();
        }
    }

    /**
     * Unlike postBeaconEvent, failure is not reset at the start of each attempt. I/O errors set it
     * to 1, and only a 200 or a non-I/O exception sets it back to 0. So a non-200 answer or a null
     * connection on the first attempt ends the loop and deletes the event. After an I/O error, the
     * same outcomes keep it retrying.
     */
    private void sendSentryEvent(EventRequestFactory requestFactory) {

        int failure = 0;
        HttpsURLConnection cn = null;
        String payload = requestFactory.getPayload();
        Logger2.debug(getApplicationContext(), TAG, "Sentry Payload: " + payload);

        for (int attempt = 0; ; attempt++) {

            try {
                // The first attempt sends at once. Later attempts wait for
                // NetworkClient.getBackoffDelay(attempt) first.
                if (attempt > 0) {

                    if (AppUtils.isNetworkAvailable(this.getApplicationContext())) {
                        long sleepTime = NetworkClient.getBackoffDelay(attempt);
                        Logger2.info(getApplicationContext(), TAG,
                                  "Back off send Sentry event for: " + sleepTime);
                        Thread.sleep(sleepTime);

                    } else {
                        // With no network at retry time, the service stops and the return skips
                        // the delete, so the event stays queued.
                        stopSelf();
                        return;
                    }
                }

                try {
                    // If this returns null, nothing is sent and failure keeps its value from the
                    // previous attempt.
                    cn = NetworkClient.openSentryConnection();

                    if (cn != null) {
                        DataOutputStream outputStream = new DataOutputStream(cn.getOutputStream());
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // getBytes is called twice with the same charset and gives equal arrays,
                        // so the whole UTF-8 payload goes into the buffer and then to the request
                        // stream.
                        bos.write(payload.getBytes("UTF-8"), 0, payload.getBytes("UTF-8").length);
                        bos.writeTo(outputStream);
                        outputStream.flush();
                        outputStream.close();

                        if (cn.getResponseCode() == 200) {
                            Logger2.info(getApplicationContext(), TAG, "Send Sentry event success.");
                            failure = 0;
                        }
                    }

                } catch (SocketTimeoutException ste) {

                    // SocketTimeoutException and ConnectException are IOException subclasses, so
                    // all three branches mark the attempt as a retryable failure.
                    failure = 1;

                } catch (ConnectException e) {

                    failure = 1;

                } catch (IOException ioe) {
                    failure = 1;

                } catch (Exception e) {

                    // Any other exception, such as a RuntimeException, counts as final, so the
                    // event is deleted with no retry.
                    failure = 0;

                } finally {
                    // Disconnected after every attempt, whether it succeeded or failed.
                    if (cn != null) {
                        try {
                            cn.disconnect();
                        } catch (Exception ex) {
                            // not much we can do here
                        }
                    }
                }

            } catch (InterruptedException ie) {
                // keep the interrupt for the upload loop and leave the event queued
                Thread.currentThread().interrupt();
                // The backoff Thread.sleep is the only call in this try that throws
                // InterruptedException, so this path runs only while waiting to retry.
                return;
            }

            // retry failed attempts a limited number of times, then delete the event
            if (failure == 0 || attempt > 10) {
                // Attempts 0 through 10 may retry. A failing event gets 12 tries and 11 sleeps
                // before attempt 11 passes the limit. The logged URL is the connection from the
                // last attempt.
                if (failure != 0) {
                    Logger2.debug(getApplicationContext(), TAG,
                              "Attempt to get upload Sentry event failed after max retries.  URI: " +
                              (cn != null ? cn.getURL() : null));
                }
                // attempt to delete everything regardless
                this.eventStore.deleteEvent(requestFactory.getId());
                break;
            }
        }
    }

    /**
     * Campaigns are only requested after a successful post of an ENTER_BEACON event. Other event
     * types, and failed posts not cut short by an interrupt or lost network, only lead to the
     * delete below.
     */
    private void handleBeaconEvent(EventRequestFactory requestFactory) {
        boolean posted = postBeaconEvent(requestFactory);
        if (posted) {

            // The stored type is compared with the enum constant's string form, so it must match
            // exactly, including case.
            if (requestFactory.getEventType()
                    .equals(Event.CodeType.ENTER_BEACON.toString())) {
                Logger2.info(getApplicationContext(), TAG,
                          "Successfully uploaded event, attempting to retrieve campaigns");
                // Runs on this thread before the delete below, so the campaign lookup and any
                // notifications finish before the event leaves the queue.
                this.fetchCampaigns(requestFactory);
            }
        } else if (Thread.currentThread().isInterrupted()
                || !AppUtils.isNetworkAvailable(getApplicationContext())) {
            // events left unsent by an interrupt or a lost network stay queued
            return;
        }

        // attempt to delete everything regardless
        eventStore.deleteEvent(requestFactory.getId());
    }

    /**
     * Returns true only on HTTP 200. On any other outcome the event is marked failed before
     * returning false. The exceptions are an empty payload, an unparsable payload, loss of
     * network, and an interrupt, which return false without marking it.
     */
    private boolean postBeaconEvent(EventRequestFactory requestFactory) {

        // Reset at the start of each attempt, unlike in sendSentryEvent.
        int failure = 0;
        HttpsURLConnection conn = null;
        Logger2.info(getApplicationContext(), TAG, "POST beacon event");
        String commonPayload = requestFactory.getPayload();

        // An empty payload is reported and refused without marking. Because the service is neither
        // interrupted nor offline, the caller then deletes the event.
        if (TextUtils.isEmpty(commonPayload)) {
            AppUtils
                    .reportError(getApplicationContext(), "Attempting to upload event with a null common payload.");
            return false;
        }

        // The parse step runs only when AppUtils returns an IdFA. Without one, the stored text is
        // sent unchanged and is never parsed here, so a malformed payload only fails at the
        // server.
        CommonPayload.IdFA idfa = AppUtils.getIdFA(this.getApplicationContext());
        if (idfa != null) {
            try {
                Gson gson = new Gson();
                CommonPayload object = gson.fromJson(commonPayload, CommonPayload.class);

                // Gson returns null for input such as the JSON literal null. That case is reported
                // exactly like a parse exception.
                if (object != null) {
                    object.setIdFA(idfa);
                    commonPayload = gson.toJson(object);

                } else {
                    SentryEvent event = new SentryEvent.Builder(getApplicationContext())
                            .message(
                                    "Unable to upload event, CommonPayload string cannot be converted back to object.")
                            .context(commonPayload, AppPrefs.getBaseUrl(
                                    this.getApplicationContext()) + "/v2/events")
                            .build();

                    AppUtils.reportEvent(this.getApplicationContext(), event);
                    // Returns without marking the event failed. The caller then deletes it unless
                    // it is interrupted or offline.
                    return false;
                }
            } catch (Exception e) {
                SentryEvent event = new SentryEvent.Builder(getApplicationContext())
                        .message(
                                "Unable to upload event, CommonPayload string cannot be converted back to object.")
                        .context(commonPayload, AppPrefs.getBaseUrl(
                                this.getApplicationContext()) + "/v2/events")
                        .build();

                AppUtils.reportEvent(this.getApplicationContext(), event);
                return false;
            }
        }

        for (int attempt = 0; ; attempt++) {

            try {

                if (attempt > 0) {

                    // Network is checked only before retries. A first attempt with no network goes
                    // straight to the connection and fails as an I/O error.
                    if (AppUtils.isNetworkAvailable(this.getApplicationContext())) {
                        long sleepTime = NetworkClient.getBackoffDelay(attempt);
                        Logger2.info(getApplicationContext(), TAG,
                                  "Back off post Beacons for: " + sleepTime);
                        Thread.sleep(sleepTime);
                    } else {
                        Logger2.info(getApplicationContext(), TAG,
                                  "Stopping event upload service as there's no network connection");
                        // Returns without marking the event failed. The caller sees the lost
                        // network and leaves the event queued.
                        stopSelf();
                        return false;
                    }
                }

                // Because failure starts at 0 on each attempt, a non-200 answer, a null connection
                // or a non-I/O exception always ends the loop and leads to markEventFailed.
                try {
                    // only I/O failures are retried
                    failure = 0;

                    Logger2.debug(getApplicationContext(), TAG, commonPayload);

                    String url;
                    // Custom events and normal events go to different endpoints under the same
                    // base URL. The chosen URL is also used in logs and error reports.
                    if (requestFactory.isCustomEvent()) {
                        Logger2.info(getApplicationContext(), TAG, "Uploading custom event");
                        url = AppPrefs.getBaseUrl(this.getApplicationContext()) + "/v2/customevents";
                    } else {
                        Logger2.info(getApplicationContext(), TAG, "Uploading normal event");
                        url = AppPrefs.getBaseUrl(this.getApplicationContext()) + "/v2/events";
                    }

                    // Uses the token read at the start of this drain in uploadPendingEvents.
                    conn = NetworkClient.openConnection(url, this.authToken);

                    if (conn != null) {
                        DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        bos.write(commonPayload.getBytes("UTF-8"), 0,
                                commonPayload.getBytes("UTF-8").length);
                        bos.writeTo(outputStream);
                        outputStream.flush();
                        outputStream.close();

                        // Only 200 counts as success. Any other 2xx code takes the error branch.
                        if (conn.getResponseCode() == 200) {
                            Logger2.info(getApplicationContext(), TAG,
                                      "Event was successfully uploaded.");
                            return true;

                        } else {
                            StringBuilder infoCollector = null;
                            // A 404 is only logged, so infoCollector stays null and no error event
                            // is reported.
                            if (conn.getResponseCode() == 404) {
                                Logger2.warn(getApplicationContext(), TAG,
                                        "Not Found: " + url + " " + conn.getResponseMessage());

                            } else {
                                Logger2.error(getApplicationContext(), TAG,
                                        "HTTP Error posting event to: " + url + " " + conn
                                                .getResponseMessage());
                                // read error stream for details
                                infoCollector = new StringBuilder(
                                        "HTTP Error " + conn.getResponseMessage() + " - ");

                                try {
                                    // The Content-Encoding header value, or UTF-8 when it is
                                    // absent, is passed as the charset for reading the error body.
                                    // Any failure while reading it leaves infoCollector with just
                                    // the status-message prefix.
                                    String encodingCharset = conn.getContentEncoding() == null ?
                                            "UTF-8" :
                                            conn.getContentEncoding();
                                    String errorRes = NetworkClient
                                            .readStream(conn.getErrorStream(), encodingCharset);
                                    Logger2.error(getApplicationContext(), TAG,
                                            "HTTP Error Response: " + errorRes);
                                    infoCollector.append(errorRes);
                                } catch (Exception e) {
                                }
                            }

                            if (infoCollector != null) {
                                // Messages over 1000 characters are cut to their first 999. For
                                // example, a 1500-character text becomes 999 characters, while one
                                // of exactly 1000 is kept whole.
                                SentryEvent event = new SentryEvent.Builder(getApplicationContext())
                                        .message(infoCollector.toString().length() > 1000 ?
                                                infoCollector.toString().substring(0, 999) :
                                                infoCollector.toString())
                                        .context(commonPayload, url)
                                        .build();

                                AppUtils.reportEvent(this.getApplicationContext(), event);
                            }
                        }
                    }

                } catch (SocketTimeoutException ste) {

                    // I/O errors, including timeouts and refused connections, are the only
                    // outcomes retried.
                    failure = 1;

                } catch (ConnectException e) {

                    failure = 1;

                } catch (IOException ioe) {
                    failure = 1;

                } catch (Exception e) {

                    // Unexpected exceptions are reported and end the loop, so the event is marked
                    // failed with no retry.
                    AppUtils.reportException(this.getApplicationContext(), e);
                    failure = 0;

                } finally {

                    // Disconnected after every attempt so that no connection outlives its try.
                    if (conn != null) {
                        try { conn.disconnect(); } catch (Exception ex) { }
                    }
                }

            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
                // The interrupt flag is restored, so the caller's isInterrupted check keeps the
                // event queued and the upload loop stops at its next check.
                return false;
            }

            // retry failed attempts a limited number of times
            if (failure == 0 || attempt > 10) {
                // With attempts 0 through 11, twelve I/O failures in a row end the loop and fall
                // through to marking the event failed.
                break;
            }
        }

        Logger2.debug(getApplicationContext(), TAG, "Marking new event item as failed.");
        // Reached after a non-200 answer, a null connection, a non-I/O exception or twelve I/O
        // failures. The caller still deletes the event afterwards unless it is now interrupted or
        // offline.
        eventStore.markEventFailed(requestFactory.getId());
        return false;
    }

    /**
     * Asks the server about the beacon from the posted event and passes a parsed answer to
     * showCampaigns. The stored payload must parse and must hold an event with a beacon value.
     * These are used without null checks before the loop, so a missing one throws out to the
     * caller.
     */
    private void fetchCampaigns(EventRequestFactory requestFactory) {

        Info res = null;

        int failure = 0;
        HttpsURLConnection cn = null;
        Logger2.info(getApplicationContext(), TAG, "Retrieving campaigns from server.");
        String url = null;

        String commonPayload = requestFactory.getPayload();
        Gson gson = new Gson();
        CommonPayload ev = gson.fromJson(commonPayload, CommonPayload.class);

        // The beacon is taken before the event is cleared. The request body is the common payload
        // without its event.
        BeaconInfo beacon = ev.getEvent().getValue().getBeacon();
        ev.setEvent(null);

        String payload = gson.toJson(ev);

        CommonPayload.IdFA idfa = AppUtils.getIdFA(this.getApplicationContext());
        if (idfa != null) {
            ev.setIdFA(idfa);
            // Serialized again so the body carries the IdFA. Without one, the body from the first
            // toJson is sent.
            payload = gson.toJson(ev);
        }

        Logger2.debug(getApplicationContext(), TAG, payload);

        for (int attempt = 0; ; attempt++) {

            try {
                if (attempt > 0) {

                    if (AppUtils.isNetworkAvailable(this.getApplicationContext())) {
                        // On retries, failure is preset to 1, so a null connection counts as
                        // failed and is retried. Only a 200, a non-200 answer or a non-I/O
                        // exception ends the loop early. On the first attempt, a null connection
                        // ends it.
                        failure = 1;
                        long sleepTime = NetworkClient.getBackoffDelay(attempt);
                        Logger2.info(getApplicationContext(), TAG,
                                  "Back off get Campaigns for: " + sleepTime);
                        Thread.sleep(sleepTime);
                    } else {
                        stopSelf();
                        return;
                    }
                }

                try {
                    // The trimmed UUID, major and minor become path segments. The URL is built
                    // inside the try, so a null UUID throws into the generic catch, where it is
                    // reported and not retried.
                    url = AppPrefs.getBaseUrl(this.getApplicationContext()) + "/v2/beacons/search/ibeacon/" +
                            beacon.getUuid().trim() + "/" + beacon.getMajor() + "/" + beacon.getMinor() + "/info";

                    cn = NetworkClient.openConnection(url, this.authToken);

                    if (cn != null) {
                        DataOutputStream outputStream = new DataOutputStream(cn.getOutputStream());
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        bos.write(payload.getBytes("UTF-8"), 0, payload.getBytes("UTF-8").length);
                        bos.writeTo(outputStream);
                        outputStream.flush();
                        outputStream.close();

                        if (cn.getResponseCode() == 200) {
                            Logger2.info(getApplicationContext(), TAG,
                                    "Get Beacon info complete success");
                            String info = NetworkClient.readStream(cn.getInputStream(), "UTF-8");
                            try {
                                // A parse failure is reported and leaves res null. No campaigns
                                // are shown, and the request is not retried.
                                res = gson.fromJson(info, Info.class);

                            } catch (Exception e) {
                                AppUtils.reportException(this.getApplicationContext(), e);
                            }

                            if (res != null) {
                                Logger2.info(getApplicationContext(), TAG,
                                          "Retrieved Info from server, determining campaigns to show.");
                                showCampaigns(res, beacon);
                            }
                            // Any 200 ends the method, whether or not the body parsed.
                            return;

                        } else {
                            StringBuilder infoCollector = null;
                            if (cn.getResponseCode() == 404) {
                                Logger2.warn(getApplicationContext(), TAG,
                                        "Not Found: " + url + " " + cn.getResponseMessage());

                            } else {
                                Logger2.error(getApplicationContext(), TAG,
                                        "HTTP Error getting info from: " + url + " " + cn
                                                .getResponseMessage());
                                // read error stream for details
                                infoCollector = new StringBuilder(
                                        "HTTP Error " + cn.getResponseMessage() + " - ");

                                try {
                                    String encodingCharset = cn.getContentEncoding() == null ?
                                            "UTF-8" :
                                            cn.getContentEncoding();
                                    String errorRes = NetworkClient
                                            .readStream(cn.getErrorStream(), encodingCharset);
                                    Logger2.error(getApplicationContext(), TAG,
                                            "HTTP Error Response: " + errorRes);
                                    infoCollector.append(errorRes);
                                } catch (Exception e) {
                                }
                            }

                            if (infoCollector != null) {
                                SentryEvent event = new SentryEvent.Builder(getApplicationContext())
                                        .message(infoCollector.toString().length() > 1000 ?
                                                infoCollector.toString().substring(0, 999) :
                                                infoCollector.toString())
                                        .context(payload, url)
                                        .build();

                                AppUtils.reportEvent(this.getApplicationContext(), event);
                            }
                            // A non-200 answer from the server ends the loop without retry.
                            failure = 0;
                        }
                    }

                } catch (SocketTimeoutException ste) {

                    failure = 1;

                } catch (ConnectException e) {

                    failure = 1;

                } catch (IOException ioe) {

                    failure = 1;

                } catch (Exception e) {
                    AppUtils.reportException(this.getApplicationContext(), e);
                    failure = 0;
                } finally {

                    if (cn != null) {
                        try { cn.disconnect(); } catch (Exception ex) { }
                    }
                }

            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
                return;
            }

            // retry failed attempts a limited number of times
            if (failure == 0 || attempt > 10) {
                break;
            }
        }

        // Reached after any break from the loop, including a single non-200 answer or a non-I/O
        // exception. A 200 or an interrupt returns before this point.
        Logger2.debug(getApplicationContext(), TAG,
                  "Attempt to get info for beacon failed after max retries.  URI: " +
                  url);
    }

    private void showCampaigns(Info result, BeaconInfo beacon) {

        // The location is broadcast for every successful lookup, even when no campaign is shown
        // afterwards.
        broadcastLocation(result, beacon);

        if (result.getCampaigns() != null) {
            Logger2.info(this.getApplicationContext(), TAG, "Handling campaigns returned from server");
            for (Info.Campaign campaign : result.getCampaigns()) {

                if (!isCampaignDue(campaign)) {
                    Logger2.debug(getApplicationContext(), TAG, "Campaign not suitable to display");
                    continue;
                }

                Info.MNNotification notification = campaign.getNotification();
                // Campaigns with an MRAID part skip these checks. All others need a working
                // deeplink and a displayable notification.
                if (campaign.getMraid() == null &&
                    (notification.isDeeplinkBroken(getApplicationContext()) || !notification
                            .isDisplayable())) {
                    Logger2.debug(getApplicationContext(), TAG,
                            "Campaign is not MRAID and either deeplink is broken, or notificaiton is not displayable");
                    continue;
                }

                CampaignNotifier.showCampaign(this.getApplicationContext(), campaign, beacon);

                // The map is read again from prefs for each shown campaign. It is saved with this
                // campaign's id mapped to today's day-only text, so later checks in this loop and
                // in later lookups see the new date.
                Map<String, String> campaignNotifications = AppPrefs
                        .getCampaignNotifications(this.getApplicationContext());
                campaignNotifications.put(campaign.getId(), DateUtils2.format(dateFormat, new Date()));

                // Save campaign notifications
                AppPrefs.saveCampaignNotifications(this.getApplicationContext(), campaignNotifications);
            }
        }
    }

    /**
     * result.getLocation() is used without a null check, so an answer without a location throws
     * here before any campaign is considered.
     */
    private void broadcastLocation(Info result, BeaconInfo beacon) {

        BeaconLocationSignal beaconLocation =
                BeaconLocationSignal.beaconLocationSignalFromBeaconInfo(beacon);

        beaconLocation.setVenue(result.getLocation().getVenue());
        beaconLocation.setNearPOIs(result.getLocation().getNearPOIs());
        // The region is null when no configured region matches the beacon's UUID.
        beaconLocation.getBeacon().setBeaconRegion(this.findBeaconRegion(beacon.getUuid()));

        Intent intent = new Intent("com.dratelin.action.location");
        // putExtra accepts this object, so the signal travels inside the broadcast intent to any
        // registered receiver.
        intent.putExtra("com.dratelin.beaconLocationSignal", beaconLocation);
        this.getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Returns the first configured region whose UUID equals the given one ignoring case. It
     * returns null when there is no config or no region matches.
     */
    private BeaconRegion findBeaconRegion(String uuid) {
        BeaconRegion res = null;
        Config config = AppPrefs.getConfig(this.getApplicationContext());
        if (config != null) {
            for (BeaconRegion region : config.getBeaconRegions()) {
                if (region.getUuid().equalsIgnoreCase(uuid)) {
                    res = region;
                    break;
                }
            }
        }

        return res;
    }

    /**
     * Decides in three stages. First it checks the display type against the app state, then
     * whether the campaign has been shown before, and then, for repeats, the campaign's frequency
     * rule.
     */
    private boolean isCampaignDue(Info.Campaign campaign) {

        boolean valid = false;

        // && binds tighter than ||, so this means background with FOREGROUND, or foreground with
        // BACKGROUND. Display types other than these two pass in either state.
        if (AppLifecycle.getInstance().isInBackground() &&
            campaign.getDisplayType() == Info.DisplayType.FOREGROUND ||
            !AppLifecycle.getInstance().isInBackground() &&
            campaign.getDisplayType() == Info.DisplayType.BACKGROUND) {

            Logger2.debug(getApplicationContext(), TAG,
                            "Not Suitable to Display: Didn't meet background/foreground " +
                            "requirement of " + campaign.getDisplayType());

            return valid;
        }

        Map<String, String> previousNotifications = AppPrefs
                .getCampaignNotifications(this.getApplicationContext());
        boolean alreadySnagged = false;

        if (previousNotifications != null) {
            // Only the presence of the campaign id matters here. The stored date is parsed below.
            alreadySnagged = previousNotifications.get(campaign.getId()) != null;
        }

        if (!alreadySnagged) {
            Logger2.debug(getApplicationContext(), TAG, "No record of previous campaigns");
            valid = true;
        } else {
            String dateText = previousNotifications.get(campaign.getId());
            // A date that cannot be parsed blocks the campaign, and the frequency rule is never
            // consulted.
            Date lastUpdate = DateUtils2.parse(dateFormat, dateText);

            if (lastUpdate == null) {
                Logger2.debug(getApplicationContext(), TAG,
                        "Found null notification displayed date, not showing notification.");
                return valid;
            }

            Info.FrequencyType freq = campaign.getFrequency();

            switch (freq) {
                case VISIT:

                    // VISIT allows one showing per calendar day. A campaign shown earlier today is
                    // refused, and one last shown on any earlier day is allowed.
                    if (DateUtils2.isToday(lastUpdate)) {
                        valid = false;
                    } else {
                        valid = true;
                    }
                    break;
                case TESTING:
                    // TESTING allows the campaign every time, whatever its last display date.
                    valid = true;
                    break;
                case WEEK:
                    // The week and month rules are left to DateUtils2, measured from the stored
                    // day.
                    valid = DateUtils2.weekHasPassed(lastUpdate);
                    break;
                case MONTH:
                    valid = DateUtils2.monthHasPassed(lastUpdate);
                    break;
                // With any other frequency, valid stays false. Such a campaign is shown only while
                // no record of it exists.
                default:
                    break;
            }
        }

        return valid;
    }

}
