package app.di3;

import android.content.Context;

import androidx.work.WorkManager;
import app.inject.b_2;
import app.inject.c_2;

/**
 * Never instantiated. Each create call asks the module for the WorkManager tied to the given
 * Context.
 */
public abstract class WorkManagerFactory implements c_2<WorkManager> {
  public static WorkManager create(AppModule3 module, Context context) {
    return b_2.d(module.provideWorkManager(context));
  }
}
