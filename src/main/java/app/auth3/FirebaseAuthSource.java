package app.auth3;

import com.google.firebase.auth.FirebaseAuth;

import kotlin.Unit;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import kotlin.jvm.internal.Intrinsics;

public final class FirebaseAuthSource {
   public static final FirebaseAuthSource INSTANCE = new FirebaseAuthSource();

   public static final void observeAuth$lambda$1(FirebaseAuth var0, ObservableEmitter var1) {
      Intrinsics.checkNotNullParameter(var1, "emitter");
      FirebaseAuth.AuthStateListener var2 = (var1x) -> observeAuth$emitAuthChange(var1, var1x);
      var0.addAuthStateListener(var2);
      var1.setCancellable(() -> var0.removeAuthStateListener(var2));
   }

   public static final void observeAuth$emitAuthChange(ObservableEmitter var0, FirebaseAuth var1) {
      Intrinsics.checkNotNullParameter(var1, "it");
      var0.onNext(Unit.INSTANCE);
   }

   public final Observable observeAuth(FirebaseAuth var1) {
      Intrinsics.checkNotNullParameter(var1, "firebaseAuth");
      // Nothing is registered until someone subscribes. Each subscriber hands var1 its own
      // callback, and every call emits the bare signal Unit.INSTANCE with no user data.
      Observable var2 = Observable.create((var1x) -> observeAuth$lambda$1(var1, var1x));
      Intrinsics.checkNotNullExpressionValue(var2, "create(...)");
      return var2;
   }
}
