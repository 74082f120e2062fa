/*
 * Maps Firebase's GetTokenResult to an Optional holding its token string, for the token stream in
 * createLoggedInState.
 */
package app.auth3;

import app.log.Optional;

import com.google.firebase.auth.GetTokenResult;

import io.reactivex.rxjava3.functions.Function;

public final class TokenResultMapper implements Function {
   public static final TokenResultMapper INSTANCE = new TokenResultMapper();

   public final Optional mapResult(GetTokenResult tokenResult) {
      return Optional.factory.of(tokenResult.getToken());
   }

   @Override
   public Object apply(Object tokenResult) {
      return this.mapResult((GetTokenResult)tokenResult);
   }
}
