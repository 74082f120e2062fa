/*
 * Supplies the AuthRepository: get takes a FirebaseAuth from its provider, and the static
 * provideAuthService passes it to AndroidModule.provideAuthStore, throwing NullPointerException if
 * that returns null.
 */
package app.di3;

import app.auth3.AuthRepository;
import com.google.firebase.auth.FirebaseAuth;

public final class AuthServiceFactory implements dagger.internal.Factory<AuthRepository> {

  public final AndroidModule module;
  /**
   * Raw provider; its value is cast to FirebaseAuth on each get, so a wrong binding fails there.
   */
  public final javax.inject.Provider firebaseAuthProvider;

  public AuthServiceFactory(AndroidModule module, javax.inject.Provider firebaseAuthProvider) {
    this.module = module;
    this.firebaseAuthProvider = firebaseAuthProvider;
  }

  public static AuthServiceFactory create(
      AndroidModule module, javax.inject.Provider firebaseAuthProvider) {
    return new AuthServiceFactory(module, firebaseAuthProvider);
  }

  @Override
  public AuthRepository get() {
    return provideAuthService(this.module, (FirebaseAuth) this.firebaseAuthProvider.get());
  }

  public static AuthRepository provideAuthService(AndroidModule instance, FirebaseAuth firebaseAuth) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAuthStore(firebaseAuth));
  }
}
