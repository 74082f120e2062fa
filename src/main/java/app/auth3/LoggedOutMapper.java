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

   public final AuthRepository.AuthEvent.Initial toLoggedOut(Unit signal) {
      Intrinsics.checkNotNullParameter(signal, "it");
      return AuthRepository.AuthEvent.Initial.INSTANCE;
   }

   @Override
   public Object apply(Object signal) {
      return this.toLoggedOut((Unit)signal);
   }
}
