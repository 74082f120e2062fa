package app.di3;

import android.content.SharedPreferences;

import cache.ObjectSerializer;
import k8.a_2;
import app.location.data.LocationPrefsDataSource;
import app.inject.b_2;
import app.inject.c_2;

/**
 * Builds the on-disk location data source from SharedPreferences and an ObjectSerializer. Both are
 * resolved on every get(), and nothing is cached here.
 */
public final class DiskLocationRepositoryFactory implements c_2<LocationPrefsDataSource> {
  public final LocationModule module;

  public final a_2<SharedPreferences> preferencesProvider;

  public final a_2<ObjectSerializer> cacheSerializerProvider;

  public DiskLocationRepositoryFactory(
      LocationModule module,
      a_2<SharedPreferences> preferencesProvider,
      a_2<ObjectSerializer> cacheSerializerProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.cacheSerializerProvider = cacheSerializerProvider;
  }

  @Override
  public LocationPrefsDataSource get() {
    return provideInstance(module, preferencesProvider.get(), cacheSerializerProvider.get());
  }

  public static DiskLocationRepositoryFactory create(
      LocationModule module,
      a_2<SharedPreferences> preferencesProvider,
      a_2<ObjectSerializer> cacheSerializerProvider) {
    return new DiskLocationRepositoryFactory(module, preferencesProvider, cacheSerializerProvider);
  }

  /**
   * Static path used by get(). The prefs and serializer reach createDiskLocationRepository in the
   * order they are received.
   */
  public static LocationPrefsDataSource provideInstance(
      LocationModule module, SharedPreferences prefs, ObjectSerializer cacheSerializer) {
    return b_2.d(
        module.createDiskLocationRepository(prefs, cacheSerializer));
  }
}
