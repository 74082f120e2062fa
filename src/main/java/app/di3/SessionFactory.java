package app.di3;

import app.inject.b_2;
import app.inject.c_2;
import s5.g_2;
import app.settings2.AppPreferences;
import app.coupons.storage.SurveyHelper;

/**
 * Never instantiated. A SurveyHelper is constructed from the given preferences and g_2 on every
 * create call.
 */
public abstract class SessionFactory implements c_2<SurveyHelper> {
  public static SurveyHelper create(
      AppModule module, AppPreferences preferences, g_2 settings) {
    return b_2.d(module.provideSession(preferences, settings));
  }
}
