/*
 * Ranges all visible beacons in the foreground. It collects sightings over windows longer than
 * 5000 ms and turns each window into enter and exit events. Each ranging callback adds its beacons
 * to beaconMap through recordBeacon. Once a window elapses, the map is swapped for a fresh one,
 * filtered to the configured region UUIDs, and diffed by handleBeaconChanges against trackers
 * persisted in AppPrefs; that method queues the events and starts EventUploadService. If the app
 * is in the background at that point, ranging stops, the manager returns to background scanning,
 * and the service stops itself.
 */
package com.dratelin.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dratelin.AppLifecycle;
import com.dratelin.ScanScheduler;
import com.dratelin.data.AppPrefs;
import com.dratelin.queue.EventQueue;
import com.dratelin.queue.EventRequestFactory;
import com.dratelin.util.AppUtils;
import com.dratelin.util.Logger2;
import com.dratelin.util.PayloadFactory;
import com.dratelin.model.Config;
import com.dratelin.model.SentryEvent;
import com.dratelin.model.beacon.BeaconInfo;
import com.dratelin.model.beacon.BeaconRegion;
import com.dratelin.model.beacon.BeaconTracker;
import com.dratelin.model.commonpayload.CommonPayload;
import com.dratelin.model.commonpayload.Event;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

public class BeaconRangingService extends Service implements BeaconConsumer
{
  static final String TAG = BeaconRangingService.class.getSimpleName();

  // We will be mapping our current active beacons.
  Map<String, BeaconInfo> beaconMap = new HashMap<String, BeaconInfo>();

  /**
   * Same application-wide manager as BeaconMonitoringService, so background mode and scan periods
   * set here affect monitoring too.
   */
  BeaconManager beaconManager;
  /**
   * Assigned in the same onStartCommand call that binds, so it is set before
   * onBeaconServiceConnect uses it. All three identifiers are null, so it matches any beacon;
   * narrowing to configured UUIDs happens later in filterBeacons.
   */
  private Region region;

  /**
   * Start of the current collection window in epoch milliseconds. It is set when ranging starts
   * and again each time a window is handled.
   */
  long startTime;


  /**
   * Bound services are not supported.
   */
  @Override public IBinder onBind(final Intent intent)
  {
    throw new UnsupportedOperationException("No plans to offer bound service.");
  }


  @Override public void onCreate()
  {
    beaconManager = BeaconManager.getInstanceForApplication(getApplicationContext());
    // With background mode off, the foreground scan periods are the ones in effect.
    beaconManager.setBackgroundMode(false); // We always assume this to be foreground.
    beaconManager.getBeaconParsers()
        .add(new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25"));
  }


  @Override public int onStartCommand(final Intent intent, final int flags, final int startId)
  {
    if (!beaconManager.isBound(this))
    {
      beaconManager.bind(this);
      region = new Region("com.dratelin", null, null, null);
    }
    else
    {
      // Set foreground values.
      try
      {
        // Update for ranging only.
        beaconManager.setForegroundBetweenScanPeriod(0l);
        // On start commands after the first, such as those sent by the monitoring service on
        // region events, this period and a zero between-scan period give back-to-back 1100 ms
        // scans.
        beaconManager.setForegroundScanPeriod(1100l);
        beaconManager.updateScanPeriods();
      }
      catch (RemoteException ex)
      {
        AppUtils.reportException(getApplicationContext(), ex);
        ex.printStackTrace();
      }
    }
    return START_STICKY;
  }


  /**
   * Starts ranging; the ranged beacons are handled once every 5 seconds.
   */
  @Override public void onBeaconServiceConnect()
  {
    beaconManager.setRangeNotifier(new RangeNotifier()
    {
      @Override public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region)
      {
        Logger2.debug(getApplicationContext(), TAG + ".OnRangeNotifier",
            "Found " + beacons.size() + " beacons.");
        // Record each ranged beacon.
        for (Beacon beacon : beacons)
        {
          // Beacons accumulate across callbacks. A beacon seen several times in one window keeps
          // one entry and gains an RSSI sample each time.
          recordBeacon(beacon);
        }
        // Let's find out if we exceeded our ranging period.
        if (System.currentTimeMillis() - startTime > 5000)
        {
          // Take the current map, and let's start from scratch for future ranging.
          Map<String, BeaconInfo> beaconCopy = beaconMap;
          // The new map is swapped in before processing, so later callbacks write into the next
          // window while beaconCopy is filtered and diffed.
          beaconMap = new HashMap<String, BeaconInfo>();
          startTime = System.currentTimeMillis();

          Logger2.debug(getApplicationContext(), TAG + ".OnRangeNotifier",
              "Ranged for long enough, handle events.");

          // Going to the background ends foreground ranging: ranging stops and the manager
          // switches to 5000 ms scans every 30000 ms, the values the monitoring service uses.
          if (AppLifecycle.getInstance().isInBackground())
          {
            Logger2.debug(getApplicationContext(), TAG + ".OnRangeNotifier",
                "App currently in background, stop ranging.");
            // Stop ranging
            try
            {
              beaconManager.stopRangingBeaconsInRegion(region);
              // Adjust scan for background
              beaconManager.setBackgroundMode(true);
              beaconManager.setBackgroundScanPeriod(5 * 1000);
              beaconManager.setBackgroundBetweenScanPeriod(30 * 1000);
              beaconManager.updateScanPeriods();
            }
            catch (RemoteException ex)
            {
              AppUtils.reportException(getApplicationContext(), ex);
              ex.printStackTrace();
            }
          }
          // Filter out any non-mobiquity beacons.

          filterBeacons(beaconCopy);
          // Handle changes after filtering; a batch that could not be filtered is dropped.
          if (AppPrefs.getConfig(getApplicationContext()).getBeaconRegions() != null)
          {
            // A batch left empty by filtering is still passed on, and then every tracked beacon is
            // reported as an exit.
            handleBeaconChanges(beaconCopy);
          }

          if (AppLifecycle.getInstance().isInBackground())
          {
            // The service stops only after the batch is handled, so the last window's events are
            // queued first.
            stopSelf();
          }
        }
      }
    });

    try
    {
      // Set start time
      startTime = System.currentTimeMillis();
      // startTime is set just before ranging starts, so the first window is measured from this
      // point.
      beaconManager.startRangingBeaconsInRegion(region);
      beaconManager.updateScanPeriods();
    }
    catch (RemoteException ex)
    {
      AppUtils.reportException(getApplicationContext(), ex);
      ex.printStackTrace();
    }
  }


  final void recordBeacon(final Beacon beacon)
  {
    // The key is UUID_major_minor, with the UUID in the library's string form; a beacon with major
    // 1 and minor 2 gives "<uuid>_1_2". handleBeaconChanges matches these keys against persisted
    // trackers, so the format must stay the same across runs.
    String mapKey = beacon.getId1().toUuid().toString()
        + "_" + beacon.getId2().toString()
        + "_" + beacon.getId3().toString();
    BeaconInfo beaconInfo = beaconMap.get(mapKey);
    if (beaconInfo == null)
    {
      beaconInfo = new BeaconInfo();
      // The UUID is upper-cased in the US locale so filterBeacons can compare it with region UUIDs
      // upper-cased the same way.
      beaconInfo.setUuid(beacon.getId1().toUuid().toString().toUpperCase(Locale.US));
      beaconInfo.setMajor(beacon.getId2().toInt());
      beaconInfo.setMinor(beacon.getId3().toInt());
      beaconInfo.setProximity(new BeaconInfo.Proximity());
    }
    // Reading data field 0 requires the parser added in onCreate to yield at least one data field.
    // The battery level is overwritten on each sighting.
    beaconInfo.setBatteryLevel(beacon.getDataFields().get(0));

    BeaconInfo.Proximity proximity = beaconInfo.getProximity();
    // RSSI samples accumulate across the window, while accuracy and calibrated power keep only the
    // latest reading.
    proximity.addRssiMeasurement(beacon.getRssi());
    proximity.setAccuracy(beacon.getDistance());
    proximity.setCalpow(beacon.getTxPower());

    // The put stores a newly created entry; for an existing entry it puts back the same object.
    beaconMap.put(mapKey, beaconInfo);
  }


  @Override public void onDestroy()
  {
    try
    {
      // Stops ranging in each region the manager reports as ranged, not only this service's own
      // region.
      for (Region region : beaconManager.getRangedRegions())
      {
        beaconManager.stopRangingBeaconsInRegion(region);
      }
      // make sure we unbind.
      if (beaconManager.isBound(this))
      {
        beaconManager.unbind(this);
      }
    }
    catch (RemoteException ex)
    {
      AppUtils.reportException(getApplicationContext(), ex);
      ex.printStackTrace();
    }
    super.onDestroy();
  }


  /**
   * Diffs the filtered batch against the persisted trackers. A tracked key missing from the batch
   * yields EXIT_BEACON and is dropped from the trackers; a batch key with no tracker yields
   * ENTER_BEACON and a new tracker; keys present in both produce nothing. For example, trackers
   * {A,B} and batch {B,C} give an exit for A and an enter for C, leaving {B,C}. The parameter
   * shadows the field, so this is the window's copy, not the live map.
   */
  final void handleBeaconChanges(final Map<String, BeaconInfo> beaconMap)
  {
    Map<String, BeaconTracker> tracker = AppPrefs.getBeaconTrackers(getApplicationContext());
    // Let's pull the default payload so we dont have to pull it later.
    CommonPayload commonPayload = AppPrefs.getCommonPayload(getApplicationContext());
    // Create gson, so we don't have to keep making them
    Gson gson = new Gson();
    EventQueue queue = EventQueue.getInstance(getApplicationContext());

    // Set whenever a request is queued, so the upload service is started once per call at most.
    boolean needToUpload = false; // We need to know if we need to trigger upload service or not.

    // Uploading exit events for beacons that are now out of range.
    Iterator<String> trackedBeaconsKeys = tracker.keySet().iterator();
    Logger2.debug(getApplicationContext(), TAG, "Looking for Beacon Exits");
    while(trackedBeaconsKeys.hasNext())
    {
      String beaconKey = trackedBeaconsKeys.next();
      BeaconTracker trackedBeacon = tracker.get(beaconKey);

      if(!beaconMap.containsKey(beaconKey))
      {
        Logger2.debug(getApplicationContext(), TAG, "Uploading Beacon Exit event.");
        // This beacon is no longer in range, let's upload before we lose data.
        String payload = gson.toJson(
            PayloadFactory.createExitBeaconPayload(commonPayload, trackedBeacon.getBeaconInfo()));
        // The exit payload is built from the BeaconInfo saved in the tracker at entry, not from a
        // current reading. An empty result is reported before the request is queued.
        if(TextUtils.isEmpty(payload))
        {
          SentryEvent event = new SentryEvent.Builder(getApplicationContext())
              .message("Attempting to create work req for event with no common payload. Event type: "
                  + Event.CodeType.EXIT_BEACON.toString())
              .context(payload,
                  AppPrefs.getBaseUrl(getApplicationContext()) + "/v2/events").build();
          // Report to Sentry.
          AppUtils.reportEvent(getApplicationContext(), event);
        }
        // Queue the request
        queue.enqueue(EventRequestFactory.createEventRequest(
            Event.CodeType.EXIT_BEACON.toString(), payload, false), 1);
        // Removing through the iterator is how the key is dropped while its key set is being
        // iterated.
        trackedBeaconsKeys.remove();
        needToUpload = true;
      }
    }
    Logger2.debug(getApplicationContext(), TAG, "Looking for new Beacon Enters");
    // Uploading enter events for beacons that are now in range.
    Iterator<String> currentBeaconsKeys = beaconMap.keySet().iterator();
    while(currentBeaconsKeys.hasNext())
    {
      String beaconKey = currentBeaconsKeys.next();
      BeaconInfo currentBeaconInfo = beaconMap.get(beaconKey);

      if(!tracker.containsKey(beaconKey))
      {
        Logger2.debug(getApplicationContext(), TAG, "Uploading Beacon Enter event.");
        // Send Event to the Event Servers
        String payload = gson.toJson(PayloadFactory.createEnterBeaconPayload(commonPayload, currentBeaconInfo));
        // As with exits, an empty enter payload is reported, and the request is then queued all
        // the same.
        if(TextUtils.isEmpty(payload))
        {
          SentryEvent event = new SentryEvent.Builder(getApplicationContext())
              .message("Attempting to create work req for event with no common payload. Event type: "
                  + Event.CodeType.ENTER_BEACON.toString())
              .context(payload,
                  AppPrefs.getBaseUrl(getApplicationContext()) + "/v2/events").build();
          // Report to Sentry.
          AppUtils.reportEvent(getApplicationContext(), event);
        }
        queue.enqueue(EventRequestFactory.createEventRequest(
            Event.CodeType.ENTER_BEACON.toString(), payload, false), 1);

        // Add to tracking
        BeaconTracker newBeaconTracker = new BeaconTracker();
        // The timestamp records when the enter event was queued for this beacon.
        newBeaconTracker.setTimestamp(System.currentTimeMillis());
        newBeaconTracker.setBeaconInfo(currentBeaconInfo);
        tracker.put(beaconKey, newBeaconTracker);
        needToUpload = true;
      }
    }
    // Save update on the tracker.
    AppPrefs.saveBeaconTrackers(getApplicationContext(), tracker);

    // We need to trigger the upload service.
    if(needToUpload)
    {
      // The trackers are saved whether or not anything changed, but the upload service starts only
      // when at least one event was queued.
      Intent uploadIntent = new Intent(getApplicationContext(), EventUploadService.class);
      startService(uploadIntent);
    }
  }

  /**
   * Remove non-Mobiquity beacons from the list.
   */
  final void filterBeacons(final Map<String, BeaconInfo> beaconMap)
  {
    // Let's go ahead and clean up beacons we found
    // that does not match regions we have been provisioned with.
    Logger2.debug(getApplicationContext(), TAG, "Filtering out non-Mobiquity Beacons...");
    // The map is filtered in place, which is why the caller can pass beaconCopy and then use it
    // afterwards. A key is kept only if its upper-cased UUID equals one of the configured region
    // UUIDs; major and minor are not checked.
    Config config = AppPrefs.getConfig(getApplicationContext());
    List<String> regionIds = new ArrayList<String>();

    List<BeaconRegion> beaconRegions = config.getBeaconRegions();
    if(beaconRegions != null)
    {
      for (BeaconRegion beaconRegion : beaconRegions)
      {
        regionIds.add(beaconRegion.getUuid().toUpperCase(Locale.US));
      }

      Iterator<String> iterator = beaconMap.keySet().iterator();
      while (iterator.hasNext())
      {
        String mkey = iterator.next();
        BeaconInfo currBeaconInfo = beaconMap.get(mkey);
        if (!regionIds.contains(currBeaconInfo.getUuid().toUpperCase(Locale.US)))
        {
          Logger2.debug(getApplicationContext(), TAG, "Removing "
              + currBeaconInfo.getUuid().toUpperCase(Locale.US));
          iterator.remove();
        }
      }
      Logger2.debug(getApplicationContext(), TAG, "Returning after filtering, now there's: "
          + beaconMap.size() + " beacons found");
    }
    else
    {
      Logger2.warn(getApplicationContext(), TAG, "Unable to compare beacons, no regions found in config.");
      // Without regions nothing is removed. Scanning is restarted through ScanScheduler and this
      // service stops; the caller then skips handling the batch after its own null check.
      ScanScheduler.getInstance(getApplicationContext()).startScan();
      stopSelf();
    }
  }
}
