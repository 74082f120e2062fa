/*
 * Builds a LocationPrefsDataSource from SharedPreferences and an ObjectSerializer. get() pulls
 * both from their Providers and passes them to provideInstance, which has LocationModule construct
 * the data source. The module uses new, so each get() returns a separate instance over whatever
 * inputs the providers give.
 */
package app.di3;

import android.content.SharedPreferences;

import cache.ObjectSerializer;
import javax.inject.Provider;
import app.location.data.LocationPrefsDataSource;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class DiskLocationRepositoryFactory implements Factory<LocationPrefsDataSource> {
  public final LocationModule module;

  public final Provider<SharedPreferences> preferencesProvider;

  public final Provider<ObjectSerializer> cacheSerializerProvider;

  public DiskLocationRepositoryFactory(
      LocationModule module,
      Provider<SharedPreferences> preferencesProvider,
      Provider<ObjectSerializer> cacheSerializerProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.cacheSerializerProvider = cacheSerializerProvider;
  }

  @Override
  public LocationPrefsDataSource get() {
    // Preferences are fetched before the serializer. Both come from Providers, so their lifetime
    // is set by whoever binds them.
    return provideInstance(module, preferencesProvider.get(), cacheSerializerProvider.get());
  }

  public static DiskLocationRepositoryFactory create(
      LocationModule module,
      Provider<SharedPreferences> preferencesProvider,
      Provider<ObjectSerializer> cacheSerializerProvider) {
    return new DiskLocationRepositoryFactory(module, preferencesProvider, cacheSerializerProvider);
  }

  public static LocationPrefsDataSource provideInstance(
      LocationModule module, SharedPreferences prefs, ObjectSerializer cacheSerializer) {
    // The module builds its result with new, so this null check does not throw with the module as
    // it stands.
    return Preconditions.checkNotNullFromProvides(
        module.createDiskLocationRepository(prefs, cacheSerializer));
  }
}
