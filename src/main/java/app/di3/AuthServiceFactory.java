package app.di3;

import app.auth3.AuthRepository;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Supplies the AuthRepository that AndroidModule.provideAuthStore builds around FirebaseAuth.
 */
public final class AuthServiceFactory implements p7.c_2<AuthRepository> {

  public final AndroidModule module;
  public final k8.a_2 firebaseAuthProvider;

  public AuthServiceFactory(AndroidModule module, k8.a_2 firebaseAuthProvider) {
    this.module = module;
    this.firebaseAuthProvider = firebaseAuthProvider;
  }

  public static AuthServiceFactory create(
      AndroidModule module, k8.a_2 firebaseAuthProvider) {
    return new AuthServiceFactory(module, firebaseAuthProvider);
  }

  @Override
  public AuthRepository get() {
    // The cast throws ClassCastException if firebaseAuthProvider yields anything other than
    // FirebaseAuth.
    return provideAuthService(this.module, (FirebaseAuth) this.firebaseAuthProvider.get());
  }

  public static AuthRepository provideAuthService(AndroidModule instance, FirebaseAuth firebaseAuth) {
    return p7.b_2.d(instance.provideAuthStore(firebaseAuth));
  }
}
