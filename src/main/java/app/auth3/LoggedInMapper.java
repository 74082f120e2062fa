package app.auth3;

import com.google.firebase.auth.FirebaseUser;

import app.log.Optional;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

/**
 * A new mapper is built per user, so anonymity and uid come from the user captured when the token
 * was requested.
 */
public final class LoggedInMapper implements Function {
   public final FirebaseUser user;

   public LoggedInMapper(FirebaseUser var1) {
      super();
      this.user = var1;
   }

   public final AuthRepository.AuthState.LoggedIn toLoggedIn(Optional var1) {
      Intrinsics.checkNotNullParameter(var1, "it");
      return new AuthRepository.AuthState.LoggedIn(this.user.isAnonymous(), this.user.getUid(), (String)var1.getValue());
   }

   @Override
   public Object apply(Object var1) {
      return this.toLoggedIn((Optional)var1);
   }
}
