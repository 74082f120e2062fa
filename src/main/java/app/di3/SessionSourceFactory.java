package app.di3;

import app.auth.FirebaseSessionSource;
import app.auth.SessionSource;
import app.inject.b_2;
import app.inject.c_2;

/**
 * Never instantiated. It hands a FirebaseSessionSource to the module's bindSessionSource, which
 * returns it as a SessionSource.
 */
public abstract class SessionSourceFactory implements c_2<SessionSource> {
  public static SessionSource create(
      AppModule2 module, FirebaseSessionSource firebaseSessionSource) {
    return b_2.d(module.bindSessionSource(firebaseSessionSource));
  }
}
