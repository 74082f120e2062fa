/*
 * Builds the LoggedIn state for one fixed FirebaseUser from its fetched token; stateForCurrentUser
 * creates one instance per auth event.
 */
package app.auth3;

import com.google.firebase.auth.FirebaseUser;

import app.log.Optional;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

public final class LoggedInMapper implements Function {
   public final FirebaseUser user;

   public LoggedInMapper(FirebaseUser user) {
      super();
      this.user = user;
   }

   public final AuthRepository.AuthState.LoggedIn toLoggedIn(Optional token) {
      Intrinsics.checkNotNullParameter(token, "it");
      // Anonymity and uid are read from the user when the token arrives, not when the mapper is
      // built.
      return new AuthRepository.AuthState.LoggedIn(this.user.isAnonymous(), this.user.getUid(), (String)token.getValue());
   }

   @Override
   public Object apply(Object token) {
      return this.toLoggedIn((Optional)token);
   }
}
