/*
 * Wires the location components. It wraps Play services clients for a given Context and assembles
 * a LocationCoordinator from a prefs-backed data source, a network repository and a settings
 * provider. Every method constructs or fetches an object per call, and the class has no fields.
 * Any sharing of instances therefore depends on the factories and on how their providers are
 * bound.
 */
package app.di3;

import android.content.Context;
import android.content.SharedPreferences;

import cache.ObjectSerializer;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;
import location.LocationSettingsProvider;
import location2.LocationCoordinator;
import app.location.data.LocationPrefsDataSource;
import locationnetwork.NetworkLocationRepository;

public final class LocationModule {

    public final LocationPrefsDataSource createDiskLocationRepository(SharedPreferences sharedPreferences,
                                                                      ObjectSerializer cacheSerializer) {
        return new LocationPrefsDataSource(sharedPreferences, cacheSerializer);
    }

    public final FusedLocationProviderClient provideFusedLocationClient(Context context) {
        return LocationServices.getFusedLocationProviderClient(context);
    }

    public final LocationCoordinator createLocationRepository(LocationPrefsDataSource diskLocationRepository,
                                                              NetworkLocationRepository networkLocationRepository, LocationSettingsProvider locationSettingsRepository) {
        // The argument order differs from the method's parameter order: settings first, then disk,
        // then network. Keep it in step with the LocationCoordinator constructor.
        return new LocationCoordinator(locationSettingsRepository, diskLocationRepository, networkLocationRepository);
    }

    public final LocationSettingsProvider provideSettingsClient(Context context) {
        // The Play services SettingsClient is wrapped, so callers see only a
        // LocationSettingsProvider.
        SettingsClient client = LocationServices.getSettingsClient(context);
        return new LocationSettingsProvider(client);
    }
}
