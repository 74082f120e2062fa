/*
 * Wraps FirebaseAuth's listener callbacks in an RxJava Observable of Unit signals. Each
 * subscription adds its own AuthStateListener and removes it when the subscription is disposed.
 */
package app.auth3;

import com.google.firebase.auth.FirebaseAuth;

import kotlin.Unit;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import kotlin.jvm.internal.Intrinsics;

public final class FirebaseAuthSource {
   public static final FirebaseAuthSource INSTANCE = new FirebaseAuthSource();

   public static final void registerAuthListener(FirebaseAuth firebaseAuth, ObservableEmitter emitter) {
      Intrinsics.checkNotNullParameter(emitter, "emitter");
      FirebaseAuth.AuthStateListener listener = (auth) -> emitAuthChange(emitter, auth);
      firebaseAuth.addAuthStateListener(listener);
      // Without this, a disposed subscription would leave its listener attached to firebaseAuth,
      // still pushing into a finished emitter.
      emitter.setCancellable(() -> firebaseAuth.removeAuthStateListener(listener));
   }

   /**
    * The auth argument is ignored; consumers read the current user themselves.
    */
   public static final void emitAuthChange(ObservableEmitter emitter, FirebaseAuth auth) {
      Intrinsics.checkNotNullParameter(auth, "it");
      emitter.onNext(Unit.INSTANCE);
   }

   public final Observable observeAuth(FirebaseAuth firebaseAuth) {
      Intrinsics.checkNotNullParameter(firebaseAuth, "firebaseAuth");
      // Nothing is registered until someone subscribes. Each subscriber hands firebaseAuth its own
      // callback, and every call emits the bare signal Unit.INSTANCE with no user data.
      Observable authChanges = Observable.create((emitter) -> registerAuthListener(firebaseAuth, emitter));
      Intrinsics.checkNotNullExpressionValue(authChanges, "create(...)");
      return authChanges;
   }
}
