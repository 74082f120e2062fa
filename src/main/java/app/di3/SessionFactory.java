package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.settings2.AppPreferences;
import app.coupons.storage.SurveyHelper;

/**
 * Never instantiated. A SurveyHelper is constructed from the given preferences and FirebaseRemoteConfig on every
 * create call.
 */
public abstract class SessionFactory implements Factory<SurveyHelper> {
  public static SurveyHelper create(
      AppModule module, AppPreferences preferences, FirebaseRemoteConfig settings) {
    return Preconditions.checkNotNullFromProvides(module.provideSession(preferences, settings));
  }
}
