package app.auth3;

import app.log.Optional;

import s4.q_2;

import w7.o_2;

/**
 * Wraps c() in an Optional, and LoggedInMapper stores its value as the token.
 */
public final class TokenResultMapper implements o_2 {
   public static final TokenResultMapper INSTANCE = new TokenResultMapper();

   public final Optional mapResult(q_2 var1) {
      return Optional.Companion.of(var1.c());
   }

   @Override
   public Object apply(Object var1) {
      return this.mapResult((q_2)var1);
   }
}
