package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import s5.g_2;
import app.settings2.AppPreferences;
import app.coupons.storage.SurveyHelper;

/**
 * Never instantiated. A SurveyHelper is constructed from the given preferences and g_2 on every
 * create call.
 */
public abstract class SessionFactory implements Factory<SurveyHelper> {
  public static SurveyHelper create(
      AppModule module, AppPreferences preferences, g_2 settings) {
    return Preconditions.checkNotNullFromProvides(module.provideSession(preferences, settings));
  }
}
