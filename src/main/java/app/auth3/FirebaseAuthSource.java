package app.auth3;

import com.google.firebase.auth.FirebaseAuth;

import l8.F_2;

import t7.w_2;
import t7.y_2;

import z8.t_2;

public final class FirebaseAuthSource {
   public static final FirebaseAuthSource INSTANCE = new FirebaseAuthSource();

   public static final void observeAuth$lambda$1(FirebaseAuth var0, y_2 var1) {
      t_2.g(var1, "emitter");
      var0.b((var1x) -> observeAuth$emitAuthChange(var1, var1x));
   }

   public static final void observeAuth$emitAuthChange(y_2 var0, FirebaseAuth var1) {
      t_2.g(var1, "it");
      var0.onNext(F_2.a);
   }

   public final w_2 observeAuth(FirebaseAuth var1) {
      t_2.g(var1, "firebaseAuth");
      // Nothing is registered until someone subscribes. Each subscriber hands var1 its own
      // callback, and every call emits the bare signal F_2.a with no user data.
      w_2 var2 = w_2.create((var1x) -> observeAuth$lambda$1(var1, var1x));
      t_2.f(var2, "create(...)");
      return var2;
   }
}
