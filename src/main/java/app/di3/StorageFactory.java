/*
 * Supplies the DatabaseHolder returned by AndroidModule.provideEncryptionKey for the Application.
 * Each get requests the Application from a raw provider, casts it, and passes it through the
 * static provideStorage, which throws NullPointerException on a null result.
 */
package app.di3;

import android.app.Application;
import database.DatabaseHolder;

public final class StorageFactory implements dagger.internal.Factory<DatabaseHolder> {

  public final AndroidModule module;
  /**
   * Must yield an Application; the cast in get fails otherwise.
   */
  public final javax.inject.Provider applicationProvider;

  public StorageFactory(AndroidModule module, javax.inject.Provider applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static StorageFactory create(AndroidModule module, javax.inject.Provider applicationProvider) {
    return new StorageFactory(module, applicationProvider);
  }

  @Override
  public DatabaseHolder get() {
    return provideStorage(this.module, (Application) this.applicationProvider.get());
  }

  public static DatabaseHolder provideStorage(AndroidModule instance, Application application) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideEncryptionKey(application));
  }
}
