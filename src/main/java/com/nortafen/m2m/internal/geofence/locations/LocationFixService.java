/*
 * Keeps the app's periodic location fixes and its list of nearby places in step with Google Play
 * services. Callers start the service with a signed request intent. onStartCommand checks it, then
 * connectAndRegister builds or connects the shared GoogleApiClient and either requests or removes
 * fused-location updates sent to a PendingIntent aimed back at this service; a removal that
 * arrives before the client connects waits for onConnected. Each fix comes back as a
 * LOCATION_FIX_ACTION start and is handed to the IMLocationNotifier. requestLocations fetches
 * places over the network, stores them in the static locations list and its cache file, and turns
 * them into geofences or a plain cached list depending on Config.useGeoFenceApi, while getLocation
 * gives a one-off fix that falls back to the last known location.
 */
package com.nortafen.m2m.internal.geofence.locations;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.ExecutorUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.CP_Location;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.geofence.Config;
import com.nortafen.m2m.internal.geofence.Util;
import com.nortafen.m2m.internal.geofence.utils.InternalStorageUtility;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.GetLocationsNetTask;
import com.nortafen.m2m.internal.network.OkNetworkTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Most state is static, so the client, the registration flag and the place list are shared by
 * every instance and by the static helpers, and they outlive any single service instance.
 */
public class LocationFixService extends Service implements GoogleApiClient.ConnectionCallbacks {
    /**
     * The tag also names the SharedPreferences file read and written by the mode and interval
     * methods, so changing it leaves values saved under the old name unread.
     */
    static String LOG_TAG = "inmarket." + (LocationFixService.class.getSimpleName());
    /**
     * Action sent by startLocationService; onStartCommand drops it unless its signature checks
     * out.
     */
    public static final String LOCATION_REQUEST_ACTION = LocationFixService.class.getCanonicalName() + ".LOCATION_REQUEST_ACTION";
    /**
     * Action that makes connectAndRegister remove location updates instead of requesting them.
     */
    public static final String LOCATION_STOP_SERVICE = LocationFixService.class.getCanonicalName() + ".LOCATION_STOP_SERVICE";
    /**
     * Only LocationUpdates acts on this action; onStartCommand logs it as a wrong action.
     */
    public static final String LOCATION_UPDATE_ACTION = LocationFixService.class.getCanonicalName() + ".LOCATION_UPDATE_ACTION";
    /**
     * File in the app cache directory that holds the serialized locations list, rewritten by
     * cacheLocations, clearLocationCache and requestLocations.
     */
    static String batchFileName = "IMLocationNotifier.Batch.ser";
    /**
     * Foreground or background state saved at the last registration; refreshRegistration compares
     * the current state with it to decide whether to re-register.
     */
    private static APP_STATUS appStatus;
    /**
     * Created lazily on the first accepted intent and reused by later starts.
     */
    static IMLocationNotifier notifier;
    /**
     * Set by register when fused updates are requested and cleared by unregister; requestLocations
     * checks it before starting the service again.
     */
    static boolean registered = false;
    /**
     * Seconds between fixes, multiplied by 1000 for the request intervals, so 30 gives 30000 ms.
     */
    public static int sleepInterval = 30;
    /**
     * Shared place list; every method in this class that touches it does so inside a block
     * synchronized on the list itself.
     */
    public static ArrayList<IMLocation> locations = new ArrayList<IMLocation>(300);
    /**
     * Fences built from the latest place list by buildGeofences and sent by
     * buildGeofencingRequest; each new service instance resets it to an empty list.
     */
    protected static ArrayList<Geofence> geofences;
    public static ArrayList<Geofence> allGeofences = new ArrayList<Geofence>();
    /**
     * Action of the PendingIntent that fused-location fixes arrive on; onStartCommand accepts it
     * even when the signature check fails.
     */
    public static final String LOCATION_FIX_ACTION = LocationFixService.class.getCanonicalName() + ".IM_LFP_ACTION";
    /**
     * Single receiver instance, which onReceive unregisters by this same reference.
     */
    static final LocationUpdates locationUpdatesReceiver = new LocationUpdates();
    /**
     * Shared client created by connectAndRegister or connectClient, whichever runs first; only the
     * first one adds this service as a connection callback when building it.
     */
    public static GoogleApiClient googleApiClient;
    /**
     * Wall-clock time in milliseconds of the last successful place fetch.
     */
    static long lastUpdateMillis = 0;
    /**
     * Returned by getPendingIntent when non-null; otherwise that method builds a new PendingIntent
     * on each call.
     */
    private static PendingIntent pendingIntent;
    /**
     * Set by requestLocations; the geofence, callback and cache code read it, so updateGeofences
     * and buildGeofences need requestLocations to have run first.
     */
    static Context mContext;
    /**
     * Set when a stop request arrives before the client has connected, so onConnected removes
     * updates instead of registering.
     */
    private boolean pendingUnregister = false;

    /**
     * Every new instance replaces the static geofence list with an empty one.
     */
    public LocationFixService() {
        geofences = new ArrayList<Geofence>();
    }

    /**
     * Binding is not supported; the service is driven only by start intents.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Only starts the service while monitoring is enabled; Util.signIntent adds the signature that
     * onStartCommand checks with Util.isHmacValid.
     */
    public static void startLocationService(Context context) {
        if (M2MBeaconMonitor.isEnabled()) {
            Intent intent = new Intent(context, LocationFixService.class);
            intent.setPackage(context.getPackageName());
            intent.setAction(LocationFixService.LOCATION_REQUEST_ACTION);
            intent.putExtra("fromStartService", true);
            Util.signIntent(context, intent);
            context.startService(intent);
        }
    }

    /**
     * Does nothing; its calls only mark the branches taken in onStartCommand.
     */
    private void trace(String log) {
        // No-op.
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Android passes a null intent when it restarts a START_STICKY service, so this path
        // reconnects and re-registers with no action or signature check.
        if (intent == null) {
            trace("Start, null intent");
            connectAndRegister(intent);
        }
        // ignore null actions
        else if (intent.getAction() == null ||
                (!intent.getAction().equals(LOCATION_REQUEST_ACTION) &&
                        !intent.getAction().equals(LOCATION_FIX_ACTION) &&
                        !intent.getAction().equals(LOCATION_STOP_SERVICE))) {
            // A missing action, or any action other than the three known ones, is logged and
            // nothing else happens.
            Log.DEFAULT.d(LOG_TAG, "Wrong action intent");
            trace("Start, wrong intent");
        } else if (!Util.isHmacValid(this, intent) && !intent.getAction().equals(LOCATION_FIX_ACTION)) {
            Log.DEFAULT.e(LOG_TAG, "Unable to validate intent signature");
            trace("Failed to validate intent");
        } else {
            // Every accepted intent, fixes included, goes through connectAndRegister. For an
            // already registered service, register passes on to refreshRegistration, which
            // re-registers only when the foreground state has changed.
            connectAndRegister(intent);
            final Context applicationContext = getApplicationContext();
            if (notifier == null)
                notifier = new IMLocationNotifier(applicationContext, this);
            if (intent.getAction().equals(LOCATION_FIX_ACTION)) {
                Log.DEFAULT.location(LOG_TAG, "LOCATION INTENT");
                trace("Location Update");
                // Intents without a fused-location result in their extras are ignored after the
                // reconnect above.
                if (LocationResult.hasResult(intent)) {
                    LocationResult locationResult = LocationResult.extractResult(intent);
                    // Only the newest fix in a batched result is passed on, wrapped as an
                    // IMLocation.
                    final Location lastLocation = locationResult.getLastLocation();
                    if (lastLocation != null) {
                        Log.DEFAULT.location(LOG_TAG, "location lat=" + lastLocation.getLatitude() + " long=" + lastLocation.getLongitude());
                        Thread t = new Thread(new Runnable() {
                            public void run() {
                                Log.DEFAULT.location(LOG_TAG, "calling notifier onLocationChange " + notifier);
                                notifier.onLocationChanged(new IMLocation(lastLocation));
                            }
                        });
                        t.run();
                    }
                }
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, which leads to
        // the null-intent path above.
        return Service.START_STICKY;
    }

    /**
     * With permission granted, this builds the shared client on first use, makes this service one
     * of its connection callbacks and starts connecting. If the client is already connected, the
     * request or stop takes effect at once; otherwise register finds no connection and does
     * nothing, and onConnected finishes the work later.
     */
    public void connectAndRegister(Intent intent) {
        if (!M2MBeaconMonitor.hasLocationPermission(this)) {
            Log.DEFAULT.d(LOG_TAG, "No Location Permissions, Hence No Intents registered for Location Updates");
        } else {
            if (googleApiClient == null) {
                googleApiClient = new GoogleApiClient.Builder(this)
                        .addApi(LocationServices.API)
                        .addConnectionCallbacks(this)
                        .build();
            }
            // Needed when connectClient built the client, because that builder adds no callbacks.
            if (!googleApiClient.isConnectionCallbacksRegistered(this))
                googleApiClient.registerConnectionCallbacks(this);

            if (!googleApiClient.isConnected()) {
                googleApiClient.connect();
            }
            // A stop request removes updates now if connected; otherwise it sets pendingUnregister
            // for onConnected to handle.
            if (intent != null && intent.getAction().equals(LOCATION_STOP_SERVICE)) {
                if (googleApiClient.isConnected()) {
                    unregister();
                } else {
                    pendingUnregister = true;
                }
            } else {
                register();
            }
        }
    }

    /**
     * Runs when connecting finishes and completes what connectAndRegister had to put off, either a
     * removal or a registration.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (pendingUnregister) {
            pendingUnregister = false;
            unregister();
        } else {
            register();
        }
    }

    @Override
    public void onConnectionSuspended(int reason) {
    }

    /**
     * Builds an intent with the same action, package, class and request code 1 as the one in
     * register, so getService returns the same PendingIntent and removeLocationUpdates cancels
     * that registration. registered is cleared only when the client is connected.
     */
    private void unregister() {
        if (googleApiClient.isConnected()) {
            PendingIntent pendingIntent;
            Intent intent = new Intent(LOCATION_FIX_ACTION);
            intent.setPackage(this.getPackageName());
            registered = false;
            Log.DEFAULT.d(LOG_TAG, "unregister with intent " + intent.getExtras());
            intent.setClass(this, LocationFixService.class);
            pendingIntent = PendingIntent.getService(getApplicationContext(), 1, intent, 0);
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, pendingIntent);
        }
    }

    /**
     * With permission and a connected client, the first call marks the service registered and
     * requests fixes every sleepInterval seconds at balanced power; while registered, later calls
     * go to refreshRegistration instead.
     */
    private void register() {
        if (!M2MBeaconMonitor.hasLocationPermission(this)) {
            Log.DEFAULT.d(LOG_TAG, "No Location Permissions, Hence No Intents registered for Location Updates");
        } else if (!registered && googleApiClient.isConnected()) {
            final Context applicationContext = getApplicationContext();
            registered = true;
            Intent intent = new Intent(LOCATION_FIX_ACTION);
            intent.setPackage(applicationContext.getPackageName());
            intent.setClass(applicationContext, LocationFixService.class);
            // FLAG_UPDATE_CURRENT with request code 1 keeps one PendingIntent for this action and
            // class, and unregister relies on matching it.
            final PendingIntent pendingIntent = PendingIntent.getService(applicationContext.getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Config config = Config.load(applicationContext);
            LocationRequest armLocationRequest = new LocationRequest();
            // Saves the foreground state used for this registration so that refreshRegistration
            // can detect a later switch.
            appStatus = State.instance().isInForeground(this) ? APP_STATUS.FOREGROUND : APP_STATUS.BACKGROUND;
            if (appStatus == APP_STATUS.FOREGROUND) {
                if (config.useGeoFenceApi) {
                    sleepInterval = config.sleepSeconds;
                } else {
                    sleepInterval = config.sleepSeconds;
                }
                Log.DEFAULT.d(LOG_TAG, "New sleep interval " + sleepInterval);
                appStatus = APP_STATUS.FOREGROUND;
                // Interval and fastest interval are equal, so fixes come no faster than
                // sleepInterval; a sleepSeconds of 60 gives 60000 ms for both.
                armLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                        .setInterval(sleepInterval * 1000)
                        .setFastestInterval(sleepInterval * 1000);
                // Fixes are delivered to the PendingIntent, which starts this service with
                // LOCATION_FIX_ACTION.
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, armLocationRequest, pendingIntent);
            } else {
                appStatus = APP_STATUS.BACKGROUND;
                if (config.useGeoFenceApi) {
                    sleepInterval = config.sleepSeconds;
                } else {
                    sleepInterval = config.sleepSeconds;
                }
                Log.DEFAULT.d(LOG_TAG, "New sleep interval " + sleepInterval);
                armLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                        .setInterval(sleepInterval * 1000)
                        .setFastestInterval(sleepInterval * 1000);
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, armLocationRequest, pendingIntent);
            }
            Log.DEFAULT.d(LOG_TAG, "Register with intent " + intent.getExtras() + " sleep interval " + sleepInterval);
        } else if (registered) {
            Log.DEFAULT.d(LOG_TAG, "Already Registered, so re-egister");
            refreshRegistration();
        } else {
            // Not connected and not registered, so nothing is requested; onConnected calls
            // register again once the client connects.
            Log.DEFAULT.d(LOG_TAG, "mGoogleApiClient, is Not connected and no Intents registered for Location Updates");
        }
    }

    /**
     * Compares the current foreground state with the one saved at registration; on a change it
     * unregisters, then registers, and register saves the new state. For example, registered in
     * the foreground with the app now in the background: appStatus FOREGROUND no longer matches,
     * so updates are requested again. This relies on a connected client, because unregister must
     * clear registered for register to make a new request.
     */
    public void refreshRegistration() {
        // appStatus stays null until register first runs; filling it from the current state makes
        // that first call find no change.
        if (appStatus == null) {
            appStatus = State.instance().isInForeground(this) ? APP_STATUS.FOREGROUND : APP_STATUS.BACKGROUND;
        }

        if (State.instance().isInForeground(this)) {
            Log.DEFAULT.d(LOG_TAG, "isForeGround and status = " + appStatus.toString());
            if (appStatus == APP_STATUS.FOREGROUND) {
                Log.DEFAULT.d(LOG_TAG, "Nothing to do, No State Change");
            } else {
                unregister();
                register();
            }
        } else {
            Log.DEFAULT.d(LOG_TAG, "background and status = " + appStatus.toString());
            if (appStatus == APP_STATUS.FOREGROUND) {

                unregister();
                register();
            } else {
                Log.DEFAULT.d(LOG_TAG, "Nothing to do, No State Change");
            }
        }
    }

    /**
     * Reads the mode saved under the LOG_TAG preferences, defaulting to BALANCED; Mode.valueOf
     * throws IllegalArgumentException if the stored name is not a Mode constant.
     */
    public static Mode getCurrentMode(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(LOG_TAG, Context.MODE_PRIVATE);
        String modeName = sharedPreferences.getString("currentMode", Mode.BALANCED.name());
        return Mode.valueOf(modeName);
    }

    /**
     * apply writes the preference in the background, so the value is in memory at once but may not
     * yet be on disk.
     */
    public static void setCurrentMode(Context context, Mode mode) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(LOG_TAG, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("currentMode", mode.name()).apply();
    }

    /**
     * Returns 300 when nothing is stored; this neither reads nor changes the in-memory
     * sleepInterval.
     */
    public static int getCurrentInterval(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(LOG_TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("currentInterval", 300);
    }

    /**
     * Updates the in-memory interval and persists it. register later overwrites sleepInterval from
     * Config, so this value lasts only until then, while LocationUpdates uses whatever
     * sleepInterval holds when it fires.
     */
    public static void setCurrentInterval(Context context, int stp) {
        LocationFixService.sleepInterval = stp;
        SharedPreferences sharedPreferences = context.getSharedPreferences(LOG_TAG, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("currentInterval", stp).apply();
    }

    /**
     * Geofence transitions go to LocationStateIntentService; request code 0 with
     * FLAG_UPDATE_CURRENT gives back the same PendingIntent on each call, which lets
     * removeGeofences match what addGeofences registered.
     */
    private PendingIntent getPendingIntent(Context context) {
        Log.DEFAULT.d(LOG_TAG, "context is " + this);
        if (pendingIntent != null) {
            return pendingIntent;
        }
        Intent intent = new Intent(this, LocationStateIntentService.class);
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * With the ENTER initial trigger, a device already inside a fence reports entry as soon as the
     * fence is added.
     */
    private static GeofencingRequest buildGeofencingRequest() {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        builder.addGeofences(geofences);
        return builder.build();
    }

    /**
     * Needs a connected client; results go to geofenceResultCallback, and a SecurityException from
     * missing location permission is only logged.
     */
    public void removeAllGeofences() {
        if (googleApiClient.isConnected()) {
            try {
                LocationServices.GeofencingApi.removeGeofences(
                        googleApiClient,
                        // This is the same pending intent that was used in addGeofences().
                        getPendingIntent(this)
                ).setResultCallback(geofenceResultCallback);
            } catch (SecurityException securityException) {
                logPermissionError(securityException);
            }
        } else {
            Log.DEFAULT.d(LOG_TAG, " Cannot Remove ALl Geofences as  mGoogleApiClient is not connected");
        }


    }

    /**
     * With the geofence API, old fences are removed, rebuilt from the list and added again.
     * Otherwise the list is converted to IMLocation objects and replaces the cached place list.
     * Both paths read mContext.
     */
    public void updateGeofences(List<CP_Location> list) {
        if (Config.load(mContext).useGeoFenceApi) {
            removeAllGeofences();
            buildGeofences(list);
            try {
                LocationServices.GeofencingApi.addGeofences(
                        googleApiClient,
                        buildGeofencingRequest(),
                        getPendingIntent(this)
                ).setResultCallback(geofenceResultCallback);
                Log.DEFAULT.d(LOG_TAG, "Geofence for  " + geofences.size() + " created");
            } catch (SecurityException securityException) {
                logPermissionError(securityException);
            }
        } else {
            // Clearing first means cacheLocations starts from an empty list, so the cache ends up
            // holding just the new places.
            clearLocationCache(mContext);
            ArrayList<IMLocation> locations = new ArrayList<>();
            for (CP_Location location: list) {
                IMLocation imLocation = new IMLocation(location.latitude, location.longitude,
                        location.radius, InternalStorageUtility.locationData(location));
                imLocation.locationId = location.id;
                locations.add(imLocation);
            }
            cacheLocations(mContext, locations);
        }
    }

    /**
     * Shared by the add and remove calls; a success is logged through Util, and a failure code is
     * turned into a message by Util.getGeofenceErrorMessage and logged as an error.
     */
    public ResultCallback<Status> geofenceResultCallback = new ResultCallback() {
        @Override
        public void onResult(@NonNull Result result) {
            handleStatus((Status) result);
        }

        public void handleStatus(@NonNull Status status) {
            if (status.isSuccess()) {
                Util.logGeofenceMessage(mContext, "geofence Added");
                Log.DEFAULT.d(LOG_TAG, "Success on ResultCallback, geofence added");
            } else {
                String errorMessage = Util.getGeofenceErrorMessage(mContext, status.getStatusCode());
                Log.DEFAULT.e(LOG_TAG, errorMessage);
            }
        }
    };

    /**
     * Clears and refills the shared geofences list. Each fence uses the place id as its request
     * id, expires after 3600000 ms (one hour), reports enter, exit and dwell, and counts as
     * dwelling after dwellTime seconds, so a dwellTime of 30 gives a 30000 ms loitering delay.
     */
    private void buildGeofences(List<CP_Location> list) {
        geofences.clear();
        if (mContext == null) {
            State.instance().getContext().getApplicationContext();
        }
        Config config = Config.load(mContext);
        for (CP_Location location : list) {
            // A zero radius takes Config.topOppRange converted from feet to meters, and the value
            // is written back into the caller's CP_Location.
            if (location.radius == 0) {
                location.radius = (int) Util.feetToMeters(config.topOppRange);
            }
            Log.DEFAULT.d(LOG_TAG, "geofence for " + location.name + "latitude " + location.latitude + "longitude " + location.longitude + " radius" + location.radius + "location id " + location.id);
            geofences.add(new Geofence.Builder()
                    .setRequestId((Long.toString(location.id)))
                    .setCircularRegion(
                            location.latitude,
                            location.longitude,
                            location.radius
                    )
                    .setExpirationDuration(3600000L)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER |
                            Geofence.GEOFENCE_TRANSITION_EXIT | Geofence.GEOFENCE_TRANSITION_DWELL)
                    .setLoiteringDelay(config.dwellTime * 1000)
                    .build());
        }
    }

    /**
     * Uses the platform logger directly and passes the exception so that its stack trace is
     * logged.
     */
    private static void logPermissionError(SecurityException securityException) {
        android.util.Log.e(LOG_TAG, "Invalid location permission. " +
                "You need to use ACCESS_FINE_LOCATION with geofences", securityException);
    }

    /**
     * Merges into the cached list. It first loads the file if the list is empty, then removes any
     * entry indexOf finds equal (per IMLocation.equals) and appends the new one, then rewrites the
     * whole file. Example: cache [A, B] merged with [B2], where B2 equals B, gives [A, B2].
     */
    public static void cacheLocations(Context context, List<IMLocation> list) {
        synchronized (locations) {
            loadLocationCache(context);
            for (IMLocation imLocation: list) {
                int index = locations.indexOf(imLocation);
                if (index != -1) {
                    locations.remove(index);
                }
                locations.add(imLocation);
            }
            File file = new File(context.getCacheDir(), batchFileName);
            Util.saveObject(file, locations);
        }
    }

    /**
     * Empties the list in memory and writes the empty list to the file, so a later load finds
     * nothing.
     */
    public static void clearLocationCache(Context context) {
        synchronized (locations) {
            locations.clear();
            File file = new File(context.getCacheDir(), batchFileName);
            Util.saveObject(file, locations);
        }
    }

    /**
     * Reads the file only when the list in memory is empty, so a filled list always takes
     * precedence over the file; a null result leaves the list empty.
     */
    public static void loadLocationCache(Context context) {
        synchronized (locations) {
            if (locations.size() == 0) {
                File file = new File(context.getCacheDir(), batchFileName);
                ArrayList<IMLocation> list = (ArrayList<IMLocation>) Util.loadObject(file);
                if (list != null) {
                    locations.addAll(list);
                }
            }
        }
    }

    /**
     * Saves the context for the callback and the geofence code, then hands a GetLocationsNetTask
     * for the given position to ExecutorUtil with a delay of 0.
     */
    public void requestLocations(Context context, IMLocation location) {
        mContext = context;
        final GetLocationsNetTask task = new GetLocationsNetTask(location);
        task.setSuccessListener(new OkNetworkTask.SuccessListener() {
            @Override
            public void onSuccess() {
                // mContext is read when the callback runs, so a context from a later
                // requestLocations call is used; without one, the result is dropped.
                Context context = mContext;
                if (context == null) {
                    return;
                }
                State.instance().setFetchStatus(-1);
                lastUpdateMillis = System.currentTimeMillis();
                // A missing or empty result keeps the existing list, cache and geofences, but
                // still updates lastUpdateMillis and the opt-in check below.
                if (task.locations != null && task.locations.size() > 0) {
                    ArrayList<IMLocation> list = new ArrayList<IMLocation>();
                    for (CP_Location location: task.locations) {
                        IMLocation imLocation = new IMLocation(location.latitude, location.longitude,
                                location.radius, InternalStorageUtility.locationData(location));
                        imLocation.locationId = location.id;
                        list.add(imLocation);
                    }
                    InternalStorageUtility.serialize(list);
                    // The fetched list fully replaces the list in memory and the cache file rather
                    // than merging into them.
                    synchronized (locations) {
                        loadLocationCache(mContext);
                        locations.clear();
                        locations.addAll(list);
                        File file = new File(mContext.getCacheDir(), batchFileName);
                        Util.saveObject(file, locations);
                    }
                    // Geofences are refreshed only while the client is connected; otherwise they
                    // wait for the next successful fetch.
                    if (googleApiClient.isConnected()) {
                        LocationFixService.this.updateGeofences(task.locations);
                    } else {
                        Log.DEFAULT.d(LOG_TAG, "Geofence Not updated yet, because mGoogleApiClient is not connected");
                    }
                }
                // After each successful fetch, a user opted in for geofencing whose service is not
                // registered for fixes gets the service started.
                if (M2MSvcConfig.instance(context.getApplicationContext()).isOptedInForGeofencing()) {
                    if (!registered) {
                        android.util.Log.v(LOG_TAG, ":STARTING LOCATION SERVICE FROM RECEIVER");
                        startLocationService(context.getApplicationContext());
                    }
                }
            }
        });
        ExecutorUtil.schedule(task, 0);
    }

    /**
     * A timeoutSeconds of 0 returns the last known location at once, from the fused provider or
     * else from State, possibly null. Otherwise it asks for up to three high-accuracy fixes and
     * accepts the first one under 50 m, while a task scheduled with timeoutSeconds delivers the
     * last known location if none was accepted by then.
     */
    public static void getLocation(Context context, final int timeoutSeconds, final LocationCallback callback) {
        Log.logLocation(LOG_TAG, "location update for side service");
        connectClient(context, new GAPIClientListener() {
            @Override
            public void onClientReady(final GoogleApiClient client) {
                if (timeoutSeconds == 0) {
                    Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                    if (location == null) {
                        location = State.instance().getLastLocation();
                    }
                    Log.logLocation(LOG_TAG, "location update :Using Last Location");
                    callback.onLocation(location);
                } else {
                    Log.logLocation(LOG_TAG, "timeout in Secs: " + timeoutSeconds);
                    final LocationRequest request = new LocationRequest();
                    request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    request.setFastestInterval(1000);
                    request.setNumUpdates(3);
                    final AtomicBoolean done = new AtomicBoolean(false);
                    final long startTime = System.currentTimeMillis();
                    // The request that uses a LocationListener is posted to the main looper, which
                    // gives the listener a Looper thread to be called on.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            LocationServices.FusedLocationApi.requestLocationUpdates(client, request, new com.google.android.gms.location.LocationListener() {
                                @Override
                                public void onLocationChanged(Location location) {
                                    Log.logLocation(LOG_TAG, "location update :onLocationChanged");
                                    // Fixes at 50 m accuracy or worse are skipped; a 35 m fix is
                                    // accepted, while an 80 m fix keeps it waiting for the next of
                                    // the three updates.
                                    if (location.getAccuracy() < 50) {
                                        LocationServices.FusedLocationApi.removeLocationUpdates(client, this);
                                        State.instance().setLastLocation(location);
                                        done.set(true);
                                        // The fix is always saved in State, but the callback gets
                                        // it only if it came within timeoutSeconds; with 10, a fix
                                        // after 4000 ms is delivered, while one after 12000 ms is
                                        // only saved.
                                        if ((System.currentTimeMillis() - startTime) < (timeoutSeconds * 1000)) {
                                            callback.onLocation(location);
                                        }
                                    } else {
                                        Log.logLocation(LOG_TAG, "accuracy is " + location.getAccuracy());
                                    }
                                }
                            });
                            // Fallback: if no accurate fix has been accepted yet, the last known
                            // location is delivered, and it may be null.
                            ExecutorUtil.schedule(new Runnable() {
                                @Override
                                public void run() {
                                    if (done.get() == false) {
                                        Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                                        if (location == null) {
                                            location = State.instance().getLastLocation();
                                        }
                                        Log.logLocation(LOG_TAG, "using Last Location" + (location != null ? ", accuracy:" + location.getAccuracy() : ""));
                                        callback.onLocation(location);
                                    }
                                }
                            }, timeoutSeconds);

                        }
                    });

                }
            }
        });
    }

    /**
     * Reuses the shared client or builds one without callbacks and stores it. When not connected,
     * it adds a one-shot callback that removes itself and calls the listener on connect; otherwise
     * the listener runs at once. Callers must therefore cope with the listener running either
     * before this returns or later.
     */
    private static GoogleApiClient connectClient(Context context, final GAPIClientListener listener) {
        GoogleApiClient client = googleApiClient;
        if (client == null) {
            client = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .build();
            googleApiClient = client;
        }
        if (client.isConnected() == false) {
            client.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                public void onConnected(Bundle bundle) {
                    Log.logLocation(LOG_TAG, "GAPI Client Connected");
                    googleApiClient.unregisterConnectionCallbacks(this);
                    listener.onClientReady(googleApiClient);
                }

                public void onConnectionSuspended(int i) {
                    Log.logLocation(LOG_TAG, "GAPI Connection Suspended");
                }
            });
            client.connect();
        } else {
            listener.onClientReady(client);
        }

        return client;
    }

    enum APP_STATUS {
        FOREGROUND,
        BACKGROUND
    }

    /**
     * Stored by constant name in preferences, so renaming a constant makes values saved under the
     * old name fail in getCurrentMode.
     */
    enum Mode {
        HIGH_ACCURACY,
        BALANCED
    }

    /**
     * Called by connectClient with the connected shared client.
     */
    interface GAPIClientListener {
        void onClientReady(GoogleApiClient client);
    }

    /**
     * Receives either an accepted fix or the last known location, which may be null.
     */
    public interface LocationCallback {
        void onLocation(Location location);
    }

    /**
     * The Broadcast Receiver class for receiving the Broadcast Intent for registering
     * Location Updates.
     *
     */
    public static class LocationUpdates extends BroadcastReceiver {

        /**
         * Calls unregisterReceiver on the shared instance first, which throws
         * IllegalArgumentException if that instance is not registered at that moment. On
         * LOCATION_UPDATE_ACTION it requests fused updates at the current sleepInterval, sent to
         * the same PendingIntent as register uses (same action, class and request code 1), without
         * setting registered; the shared client must be set and connected.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            context.unregisterReceiver(locationUpdatesReceiver);
            PendingIntent pendingIntent;
            if (intent.getAction().equalsIgnoreCase(LOCATION_UPDATE_ACTION)) {
                Intent requestIntent = new Intent(LOCATION_FIX_ACTION);
                requestIntent.setPackage(context.getPackageName());
                Log.DEFAULT.d(LOG_TAG, "Register with intent " + requestIntent.getExtras());
                Log.DEFAULT.d(LOG_TAG,"current Sleep Interval from StartLocationUpdates " + sleepInterval);
                requestIntent.setClass(context, LocationFixService.class);
                pendingIntent =
                        PendingIntent.getService(context.getApplicationContext(), 1, requestIntent,0);

                LocationRequest mLocationRequest = new LocationRequest();
                mLocationRequest
                        .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                        .setInterval(sleepInterval * 1000)
                        .setFastestInterval(sleepInterval * 1000);
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, mLocationRequest, pendingIntent);
            } else {
                Log.DEFAULT.d(LOG_TAG, "action " + intent.getAction());
            }
        }
    }
}
