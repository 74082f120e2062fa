/*
 * coordinator() assembles a new LocationCoordinator from the module factories on each call. The
 * test's two calls therefore give two separate graphs whose only shared state is the application's
 * default SharedPreferences. The first graph stores a location. The test waits until the value
 * reaches preferences, and the second graph reads it back through its disk source.
 */
package app.di3;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.location.data.LocationPrefsDataSource;

import cache.ObjectSerializer;
import coupon.data.GsonSerializer;
import com.google.gson.Gson;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;
import jalmelia.coupon.model.storage.Location;
import location2.LocationCoordinator;
import locationnetwork.NetworkLocationRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import sourced.SourcedData;

/**
 * The location graph as the component wires it (LocationModule and its factories over the
 * Application's preferences): a location set on one coordinator is kept, and the coordinator that
 * the next start of the app builds serves it back from disk.
 */
@RunWith(AppTestRunner.class)
public class LocationGraphTest {

    static LocationCoordinator coordinator(Application application) {
        AndroidModule androidModule = new AndroidModule(application);
        LocationModule locationModule = new LocationModule();
        Provider<Application> applicationProvider = ApplicationFactory.create(androidModule);
        Provider<Context> contextProvider = ContextFactory.create(androidModule);
        // DoubleCheck keeps one SharedPreferences instance within a single graph. A new one is
        // made on each call of coordinator, so nothing is cached between the two coordinators
        // apart from what the preferences file holds.
        Provider<SharedPreferences> preferences = DoubleCheck.provider(SharedPreferencesFactory.create(androidModule, applicationProvider));
        // The serializer and the network repository are plain lambdas, so each get() builds a new
        // instance.
        Provider<ObjectSerializer> serializer = () -> new GsonSerializer(new Gson());
        Provider<NetworkLocationRepository> network =
                () -> new NetworkLocationRepository(FusedLocationClientFactory.create(locationModule, contextProvider).get());
        return LocationRepositoryFactory.create(locationModule,
                DiskLocationRepositoryFactory.create(locationModule, preferences, serializer), network,
                LocationSettingsRepositoryFactory.create(locationModule, contextProvider)).get();
    }

    @Test
    public void locationSetOnceIsServedFromDiskAfterARestart() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        coordinator(application).updateLocation(new Location(40.7128, -74.006, 1700000000000L), SourcedData.DataSource.DISK);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(application);
        // Waits for LOCATION_KEY to appear in the default preferences, up to 100 rounds of 20 ms,
        // before building the second coordinator, so the read below can find the stored value.
        for (int i = 0; i < 100 && !preferences.contains(LocationPrefsDataSource.LOCATION_KEY); i++) {
            Thread.sleep(20);
        }

        // toBlocking().first() blocks until the first emission. The result is cast to Location,
        // and its coordinates are compared exactly, with a delta of 0.
        Location kept = (Location) coordinator(application).observeLocation(SourcedData.DataSource.DISK, 5L)
                .toBlocking().first();
        assertEquals(40.7128, kept.getLat(), 0.0);
        assertEquals(-74.006, kept.getLng(), 0.0);
    }
}
