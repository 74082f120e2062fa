package app.di3;

import k8.a_2;
import location.LocationSettingsProvider;
import location2.LocationCoordinator;
import app.location.data.LocationPrefsDataSource;
import locationnetwork.NetworkLocationRepository;
import app.inject.b_2;
import app.inject.c_2;

/**
 * Builds a LocationCoordinator from the disk, network and settings sources. All three are resolved
 * on every get(), and nothing is stored.
 */
public final class LocationRepositoryFactory implements c_2<LocationCoordinator> {
  public final LocationModule module;

  public final a_2<LocationPrefsDataSource> diskRepositoryProvider;

  public final a_2<NetworkLocationRepository> networkRepositoryProvider;

  public final a_2<LocationSettingsProvider> settingsProvider;

  public LocationRepositoryFactory(
      LocationModule module,
      a_2<LocationPrefsDataSource> diskRepositoryProvider,
      a_2<NetworkLocationRepository> networkRepositoryProvider,
      a_2<LocationSettingsProvider> settingsProvider) {
    this.module = module;
    this.diskRepositoryProvider = diskRepositoryProvider;
    this.networkRepositoryProvider = networkRepositoryProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public LocationCoordinator get() {
    // The values are read in the order disk, network, settings, which matches the provideInstance
    // parameters.
    return provideInstance(
        module,
        diskRepositoryProvider.get(),
        networkRepositoryProvider.get(),
        settingsProvider.get());
  }

  public static LocationRepositoryFactory create(
      LocationModule module,
      a_2<LocationPrefsDataSource> diskRepositoryProvider,
      a_2<NetworkLocationRepository> networkRepositoryProvider,
      a_2<LocationSettingsProvider> settingsProvider) {
    return new LocationRepositoryFactory(
        module, diskRepositoryProvider, networkRepositoryProvider, settingsProvider);
  }

  /**
   * createLocationRepository puts these arguments back into the settings, disk, network order that
   * LocationCoordinator expects.
   */
  public static LocationCoordinator provideInstance(
      LocationModule module,
      LocationPrefsDataSource diskLocationRepository,
      NetworkLocationRepository networkLocationRepository,
      LocationSettingsProvider locationSettingsRepository) {
    return b_2.d(module.createLocationRepository(diskLocationRepository,
        networkLocationRepository, locationSettingsRepository));
  }
}
