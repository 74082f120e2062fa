/*
 * Gets a WorkManager from AppModule3 for the given context. create throws instead of returning
 * null.
 */
package app.di3;

import android.content.Context;

import androidx.work.WorkManager;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class WorkManagerFactory implements Factory<WorkManager> {
  public static WorkManager create(AppModule3 module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideWorkManager(context));
  }
}
