/*
 * Picks the main coroutine dispatcher once, during class initialisation, and keeps it in the
 * static dispatcher field. loadMainDispatcher finds every MainDispatcherFactory through
 * ServiceLoader, keeps the one with the highest loadPriority and builds the dispatcher through
 * MissingDispatchers.createDispatcherSafely. If no factory is found, a factory returns null, or
 * anything throws, the MissingDispatchers calls reached here throw instead of returning, so class
 * initialisation fails with that error.
 */
package app.dispatch;

import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.SystemPropsKt;

import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

public final class MainDispatcherLoader {
   public static final MainDispatcherLoader instance = new MainDispatcherLoader();
   public static final MainCoroutineDispatcher dispatcher;

   static {
      SystemPropsKt.systemProp("kotlinx.coroutines.fast.service.loader", true);
      dispatcher = instance.loadMainDispatcher();
   }

   public final MainCoroutineDispatcher loadMainDispatcher() {
      Object result;
      found: {
         try {
            // The loader comes from the interface's own class loader, and the results are
            // collected into a list so they can be searched and then handed to createDispatcher.
            List factories = SequencesKt.toList(SequencesKt.asSequence(ServiceLoader.load(MainDispatcherFactory.class, MainDispatcherFactory.class.getClassLoader()).iterator()));
            Iterator iterator = ((Iterable)factories).iterator();
            Object best;
            if (iterator.hasNext()) {
               best = iterator.next();
               // With a single factory its priority is never read.
               if (iterator.hasNext()) {
                  int bestPriority = ((MainDispatcherFactory)best).loadPriority();

                  // keep the factory with the highest priority; the first one wins a tie
                  while (iterator.hasNext()) {
                     Object candidate = iterator.next();
                     int priority = ((MainDispatcherFactory)candidate).loadPriority();
                     // Strict less-than means that with priorities 0, 2, 2 the first factory with
                     // priority 2 is kept.
                     if (bestPriority < priority) {
                        bestPriority = priority;
                        best = candidate;
                     }
                  }
               }
            } else {
               best = null;
            }

            MainDispatcherFactory factory = (MainDispatcherFactory)best;
            if (factory != null) {
               MainCoroutineDispatcher created = MissingDispatchers.createDispatcherSafely(factory, factories);
               if (created != null) {
                  result = created;
                  break found;
               }
            }

            // Mask 3 clears both the cause and the hint, so this call throws the
            // IllegalStateException asking for the Main dispatcher module.
            result = MissingDispatchers.createMissingDispatcherWithDefaults((Throwable)null, (String)null, 3, (Object)null);
         } catch (Throwable e) {
            // Mask 2 keeps e and drops only the hint, so e itself is rethrown.
            result = MissingDispatchers.createMissingDispatcherWithDefaults(e, (String)null, 2, (Object)null);
         }
      }

      return (MainCoroutineDispatcher)result;
   }
}
