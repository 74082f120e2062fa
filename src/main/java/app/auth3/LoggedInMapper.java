package app.auth3;

import com.google.firebase.auth.FirebaseUser;

import app.log.Optional;

import w7.o_2;

import z8.t_2;

/**
 * A new mapper is built per user, so anonymity and uid come from the user captured when the token
 * was requested.
 */
public final class LoggedInMapper implements o_2 {
   public final FirebaseUser user;

   public LoggedInMapper(FirebaseUser var1) {
      super();
      this.user = var1;
   }

   public final AuthRepository.AuthState.LoggedIn toLoggedIn(Optional var1) {
      t_2.g(var1, "it");
      return new AuthRepository.AuthState.LoggedIn(this.user.isAnonymous(), this.user.getUid(), (String)var1.getValue());
   }

   @Override
   public Object apply(Object var1) {
      return this.toLoggedIn((Optional)var1);
   }
}
