/*
 * Assembles a LocationCoordinator from three location sources, each taken from its own Provider.
 * get() resolves the disk, network and settings providers in that order and passes them to
 * provideInstance, which calls LocationModule.createLocationRepository. The module then reorders
 * them for the LocationCoordinator constructor. Because the module uses new, each get() creates a
 * separate coordinator, though the underlying sources are shared if their Providers return the
 * same instances.
 */
package app.di3;

import javax.inject.Provider;
import location.LocationSettingsProvider;
import location2.LocationCoordinator;
import app.location.data.LocationPrefsDataSource;
import locationnetwork.NetworkLocationRepository;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class LocationRepositoryFactory implements Factory<LocationCoordinator> {
  public final LocationModule module;

  public final Provider<LocationPrefsDataSource> diskRepositoryProvider;

  public final Provider<NetworkLocationRepository> networkRepositoryProvider;

  public final Provider<LocationSettingsProvider> settingsProvider;

  public LocationRepositoryFactory(
      LocationModule module,
      Provider<LocationPrefsDataSource> diskRepositoryProvider,
      Provider<NetworkLocationRepository> networkRepositoryProvider,
      Provider<LocationSettingsProvider> settingsProvider) {
    this.module = module;
    this.diskRepositoryProvider = diskRepositoryProvider;
    this.networkRepositoryProvider = networkRepositoryProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public LocationCoordinator get() {
    // The providers are resolved disk first, then network, then settings, so any side effects of
    // those Providers happen in that order.
    return provideInstance(
        module,
        diskRepositoryProvider.get(),
        networkRepositoryProvider.get(),
        settingsProvider.get());
  }

  public static LocationRepositoryFactory create(
      LocationModule module,
      Provider<LocationPrefsDataSource> diskRepositoryProvider,
      Provider<NetworkLocationRepository> networkRepositoryProvider,
      Provider<LocationSettingsProvider> settingsProvider) {
    return new LocationRepositoryFactory(
        module, diskRepositoryProvider, networkRepositoryProvider, settingsProvider);
  }

  public static LocationCoordinator provideInstance(
      LocationModule module,
      LocationPrefsDataSource diskLocationRepository,
      NetworkLocationRepository networkLocationRepository,
      LocationSettingsProvider locationSettingsRepository) {
    // The arguments follow the module method's parameter order, which is not the coordinator
    // constructor's order.
    return Preconditions.checkNotNullFromProvides(module.createLocationRepository(diskLocationRepository,
        networkLocationRepository, locationSettingsRepository));
  }
}
