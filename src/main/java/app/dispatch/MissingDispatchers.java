/*
 * Turns a failed or absent main dispatcher into an exception for the loader.
 * createDispatcherSafely calls a factory and, if the factory throws, passes the error to
 * createMissingDispatcher, which rethrows it unchanged. With no cause, it throws an
 * IllegalStateException naming the missing module. Despite the MissingMainDispatcher return type,
 * createMissingDispatcher never returns a value. isMissingDispatcher compares a dispatcher's
 * getImmediate result against MissingMainDispatcher.
 */
package app.dispatch;

import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlin.KotlinNothingValueException;

import java.util.List;

public abstract class MissingDispatchers {
   public static final MissingMainDispatcher createMissingDispatcher(Throwable cause, String hintOnError) {
      if (cause != null) {
         throw MissingDispatchers.<RuntimeException>sneakyThrow(cause);
      } else {
         throwMissingMainDispatcher();
         // throwMissingMainDispatcher always throws, so this line only gives the branch an ending
         // the compiler accepts.
         throw new KotlinNothingValueException();
      }
   }

   /**
    * Bit 1 of mask clears cause and bit 2 clears hintOnError; for example, mask 3 nulls both, and
    * the last parameter is never read.
    */
   public static MissingMainDispatcher createMissingDispatcherWithDefaults(Throwable cause, String hintOnError, int mask, Object ignored) {
      if ((mask & 1) != 0) {
         cause = (Throwable)null;
      }

      if ((mask & 2) != 0) {
         hintOnError = (String)null;
      }

      return createMissingDispatcher(cause, hintOnError);
   }

   public static final boolean isMissingDispatcher(MainCoroutineDispatcher dispatcher) {
      return dispatcher.getImmediate() instanceof MissingMainDispatcher;
   }

   public static final Void throwMissingMainDispatcher() {
      throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
   }

   public static final MainCoroutineDispatcher createDispatcherSafely(MainDispatcherFactory factory, List allFactories) {
      Object result;
      try {
         result = factory.createDispatcher(allFactories);
      } catch (Throwable e) {
         // The factory's exception leaves through createMissingDispatcher unchanged, so the cast
         // below only sees a real dispatcher or null.
         result = createMissingDispatcher(e, factory.hintOnError());
      }

      return (MainCoroutineDispatcher)result;
   }

   // rethrows any throwable without declaring checked exceptions
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
