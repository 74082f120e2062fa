/*
 * Runs as a sticky background service that monitors the beacon regions from the stored config and
 * hands off to BeaconRangingService when a region is entered or exited. Regions are built from the
 * config on the first start command. The service then binds to the BeaconManager, and monitoring
 * begins only when onBeaconServiceConnect is called back. Entry and exit are each reported as an
 * event carrying the region id. A start command that arrives while already bound just reapplies
 * 5000 ms scans every 30000 ms, and onDestroy stops monitoring the loaded regions and unbinds.
 */
package com.dratelin.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.dratelin.AppLifecycle;
import com.dratelin.data.AppPrefs;
import com.dratelin.util.AppUtils;
import com.dratelin.util.Logger2;
import com.dratelin.util.PayloadFactory;
import com.dratelin.model.Config;
import com.dratelin.model.beacon.BeaconRegion;
import com.dratelin.model.commonpayload.CommonPayload;
import com.dratelin.model.commonpayload.Event;

import java.util.ArrayList;
import java.util.List;

import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.Region;

public class BeaconMonitoringService extends Service implements BeaconConsumer
{
  static final String TAG = BeaconRangingService.class.getSimpleName();

  /**
   * Obtained with getInstanceForApplication, so the ranging service works on the same
   * application-wide manager and its scan settings.
   */
  private BeaconManager beaconManager;

  /**
   * Filled by loadRegions only while empty and kept for the service's lifetime; onDestroy walks it
   * to stop monitoring.
   */
  private List<Region> regions = new ArrayList<Region>();

  /**
   * Bound services are not supported.
   */
  @Override public IBinder onBind(final Intent intent)
  {
    throw new UnsupportedOperationException("No plan to support bound services.");
  }


  @Override public void onCreate()
  {
    beaconManager = BeaconManager.getInstanceForApplication(getApplicationContext());
    // Background mode is switched on here only if the app is already in the background when the
    // service is created. The periods give a 5000 ms scan every 30000 ms.
    if(AppLifecycle.getInstance().isInBackground())
    {
      beaconManager.setBackgroundMode(true);
      beaconManager.setBackgroundScanPeriod(5 * 1000);
      beaconManager.setBackgroundBetweenScanPeriod(30 * 1000);
    }
    beaconManager.getBeaconParsers()
        .add(new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25"));
  }


  @Override public int onStartCommand(final Intent intent, final int flags, final int startId)
  {
    // Regions load only while the list is empty, so repeated start commands add no duplicates. If
    // the config has no regions, loadRegions calls stopSelf and the list stays empty, so binding
    // below is skipped.
    if (regions.size() == 0)
    {
      loadRegions(AppPrefs.getConfig(getApplicationContext()));
    }
    // Make sure we have regions before we start monitoring.
    if (regions.size() != 0)
    {
      // Binding leads to onBeaconServiceConnect, which starts monitoring. When already bound, only
      // the background periods are reapplied and pushed with updateScanPeriods, because they live
      // on the shared manager.
      if (!beaconManager.isBound(this))
      {
        // Just in case it's not running already.
        beaconManager.bind(this);
      }
      else
      {
        // Reset time intervals for background scan.
        try
        {
          beaconManager.setBackgroundScanPeriod(5 * 1000);
          beaconManager.setBackgroundBetweenScanPeriod(30 * 1000);
          beaconManager.updateScanPeriods();
        }
        catch (RemoteException ex)
        {
          AppUtils.reportException(getApplicationContext(), ex);
          ex.printStackTrace();
          stopSelf();
        }
      }
    }
    // We are started, let's stay that way...
    return START_STICKY;
  }


  /**
   * Load regions to monitor.
   */
  private void loadRegions(final Config customerConfig)
  {
    // A null region list stops the service. Each configured region is matched on its UUID alone;
    // the second and third identifiers are null and so match any value.
    if (customerConfig.getBeaconRegions() != null)
    {
      for (BeaconRegion beaconRegion : customerConfig.getBeaconRegions())
      {
        Region mRegion = new Region(beaconRegion.getId(), Identifier.parse(beaconRegion.getUuid()), null, null);
        regions.add(mRegion);
      }
    }
    else
    {
      Logger2.warn(
          getApplicationContext(), TAG, "Unable to start beacon monitoring, no regions returned from server.");
      stopSelf();
    }
  }


  @Override public void onDestroy()
  {
    try
    {
      // A RemoteException from any call here is reported and the rest of the try is skipped;
      // super.onDestroy still runs afterwards.
      for (Region region : regions)
      {
        beaconManager.stopMonitoringBeaconsInRegion(region);
      }
      if(beaconManager.isBound(this))
      {
        beaconManager.unbind(this);
      }
    }
    catch (RemoteException ex)
    {
      AppUtils.reportException(getApplicationContext(), ex);
    }
    super.onDestroy();
  }


  @Override public void onBeaconServiceConnect()
  {
    // The notifier is installed before any region is started, so enter and exit callbacks have a
    // handler from the first scan.
    beaconManager.setMonitorNotifier(new MonitorNotifier()
    {
      @Override public void didEnterRegion(Region region)
      {
        Logger2.info(getApplicationContext(), TAG, "Entered Region: " + region.getUniqueId());
        // On entry the event is sent before ranging is launched; on exit the order is reversed.
        // Starting an already running ranging service just delivers another start command to it.
        sendEvent(Event.CodeType.ENTER_BEACON_REGION, region.getUniqueId());
        // Let's launch the ranging service.
        Intent rangingService = new Intent(getApplicationContext(), BeaconRangingService.class);
        getApplicationContext().startService(rangingService);

      }


      @Override public void didExitRegion(Region region)
      {
        Logger2.info(getApplicationContext(), TAG, "Exited Region " + region.getUniqueId());
        // Let's launch the ranging service,
        // that will handle any exits as well.
        Intent rangingService = new Intent(getApplicationContext(), BeaconRangingService.class);
        getApplicationContext().startService(rangingService);
        sendEvent(Event.CodeType.EXIT_BEACON_REGION, region.getUniqueId());
      }


      // We will deal in events for now, ignore states.
      @Override public void didDetermineStateForRegion(int state, Region region)
      {
      }
    });
    try
    {
      // After each region is started, the background periods are set and applied. Any failure,
      // RemoteException or otherwise, is reported and stops the service.
      Logger2.info(getApplicationContext(), TAG, "Starting to monitor for beacons in " + regions.size() + " regions");
      for (Region region : regions)
      {
        beaconManager.startMonitoringBeaconsInRegion(region);
      }
      beaconManager.setBackgroundScanPeriod(5 * 1000);
      beaconManager.setBackgroundBetweenScanPeriod(30 * 1000);
      beaconManager.updateScanPeriods();
    }
    catch (RemoteException remoteException)
    {
      AppUtils.reportException(getApplicationContext(), remoteException);
      Logger2.warn(getApplicationContext(), TAG,
          "Unable to start monitoring service, RemoteException encountered: " +  remoteException.getMessage());
      stopSelf();
    }
    catch (Exception ex)
    {
      Logger2.warn(getApplicationContext(), TAG,
          "Exception encountered when attempting to start beacon monitoring: " + ex.getMessage());
      AppUtils.reportException(getApplicationContext(), ex);
      stopSelf();
    }
  }


  /**
   * Combines the stored common payload with the region id, then passes the result to
   * AppUtils.sendEvent under the same code type.
   */
  final void sendEvent(final Event.CodeType eventType, final String uniqueId)
  {
    CommonPayload payload = AppPrefs.getCommonPayload(getApplicationContext());
    payload = PayloadFactory.createRegionPayload(payload, eventType, uniqueId);
    AppUtils.sendEvent(getApplicationContext(), eventType, payload);
  }
}
