package app.auth3;

import l8.F_2;

import w7.o_2;

import z8.t_2;

/**
 * Despite the method name, every F_2 becomes the Initial event. Whether the user is logged out is
 * decided later.
 */
public final class LoggedOutMapper implements o_2 {
   public static final LoggedOutMapper INSTANCE = new LoggedOutMapper();

   public final AuthRepository.AuthEvent.Initial toLoggedOut(F_2 var1) {
      t_2.g(var1, "it");
      return AuthRepository.AuthEvent.Initial.INSTANCE;
   }

   @Override
   public Object apply(Object var1) {
      return this.toLoggedOut((F_2)var1);
   }
}
