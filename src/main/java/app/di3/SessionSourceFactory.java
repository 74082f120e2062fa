/*
 * Maps a FirebaseSessionSource to the SessionSource type through NetworkModule.bindSessionSource.
 * The static create null-checks the result, so callers get a SessionSource or an exception.
 */
package app.di3;

import module.NetworkModule;

import app.auth.FirebaseSessionSource;
import app.auth.SessionSource;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class SessionSourceFactory implements Factory<SessionSource> {
  public static SessionSource create(
      NetworkModule module, FirebaseSessionSource firebaseSessionSource) {
    return Preconditions.checkNotNullFromProvides(module.bindSessionSource(firebaseSessionSource));
  }
}
