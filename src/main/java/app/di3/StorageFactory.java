package app.di3;

import android.app.Application;
import database.DatabaseHolder;

/**
 * Supplies the DatabaseHolder that AndroidModule.provideEncryptionKey builds from the Application.
 */
public final class StorageFactory implements p7.c_2<DatabaseHolder> {

  public final AndroidModule module;
  public final k8.a_2 applicationProvider;

  public StorageFactory(AndroidModule module, k8.a_2 applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static StorageFactory create(AndroidModule module, k8.a_2 applicationProvider) {
    return new StorageFactory(module, applicationProvider);
  }

  @Override
  public DatabaseHolder get() {
    // The cast throws ClassCastException if applicationProvider yields anything other than an
    // Application.
    return provideStorage(this.module, (Application) this.applicationProvider.get());
  }

  public static DatabaseHolder provideStorage(AndroidModule instance, Application application) {
    return p7.b_2.d(instance.provideEncryptionKey(application));
  }
}
