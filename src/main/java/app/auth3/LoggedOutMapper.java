package app.auth3;

import kotlin.Unit;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

/**
 * Despite the method name, every Unit becomes the Initial event. Whether the user is logged out is
 * decided later.
 */
public final class LoggedOutMapper implements Function {
   public static final LoggedOutMapper INSTANCE = new LoggedOutMapper();

   public final AuthRepository.AuthEvent.Initial toLoggedOut(Unit var1) {
      Intrinsics.checkNotNullParameter(var1, "it");
      return AuthRepository.AuthEvent.Initial.INSTANCE;
   }

   @Override
   public Object apply(Object var1) {
      return this.toLoggedOut((Unit)var1);
   }
}
