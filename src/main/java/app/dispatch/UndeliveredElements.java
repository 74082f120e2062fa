/*
 * Runs a caller's handler for an element that was not delivered and turns handler failures into
 * UndeliveredElementException. createUndeliveredHandler wraps handler, element and context in a
 * one-argument function that ignores its argument. When that function is invoked, it calls
 * reportUndelivered, which runs the handler through callHandlerSafely. reportUndelivered then
 * passes any resulting exception to the coroutine exception handling for context.
 * callHandlerSafely can also attach a failure to an existing exception as a suppressed one.
 */
package app.dispatch;

import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.internal.UndeliveredElementException;
import kotlin.ExceptionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.coroutines.CoroutineContext;

public abstract class UndeliveredElements {
   public static final Function1 createUndeliveredHandler(final Function1 handler, final Object element, final CoroutineContext context) {
      final class UndeliveredHandler extends Lambda implements Function1 {
         public UndeliveredHandler() {
            // Arity 1 matches the single cause argument the returned function takes.
            super(1);
         }

         @Override
         public Object invoke(Object cause) {
            // The generic entry casts the argument and returns Unit, because a Kotlin function
            // type must yield a value.
            this.invoke((Throwable)cause);
            return Unit.INSTANCE;
         }

         public final void invoke(Throwable cause) {
            UndeliveredElements.reportUndelivered(handler, element, context);
         }
      }
      return new UndeliveredHandler();
   }

   public static final void reportUndelivered(Function1 handler, Object element, CoroutineContext context) {
      // Only a handler failure is reported, by passing the wrapped exception to handleCoroutineException with
      // context.
      UndeliveredElementException ex = callHandlerSafely(handler, element, (UndeliveredElementException)null);
      if (ex != null) {
         CoroutineExceptionHandlerKt.handleCoroutineException(context, ex);
      }

   }

   public static final UndeliveredElementException callHandlerSafely(Function1 handler, Object element, UndeliveredElementException ex) {
      try {
         handler.invoke(element);
      } catch (Throwable e) {
         // With no prior exception, or one already caused by this same throwable, a fresh
         // exception wrapping e is returned in place of ex.
         if (ex == null || ex.getCause() == e) {
            return new UndeliveredElementException("Exception in undelivered element handler for " + element, e);
         }

         // Otherwise e is recorded on the existing exception, so a second failing handler adds to
         // the first exception instead of replacing it.
         ExceptionsKt.addSuppressed(ex, e);
      }

      // If the handler did not throw, ex comes back unchanged, which may be null.
      return ex;
   }

   public static UndeliveredElementException callHandlerSafelyWithDefaults(Function1 handler, Object element, UndeliveredElementException ex, int mask, Object ignored) {
      // Bit 2 of mask clears ex, so mask 2 behaves as callHandlerSafely(handler, element, null).
      if ((mask & 2) != 0) {
         ex = (UndeliveredElementException)null;
      }

      return callHandlerSafely(handler, element, ex);
   }
}
