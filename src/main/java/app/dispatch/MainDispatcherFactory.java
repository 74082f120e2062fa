/*
 * Contract for a source of the main coroutine dispatcher: the loader keeps the highest
 * loadPriority, passes all found factories to createDispatcher and reads hintOnError on failure.
 */
package app.dispatch;

import kotlinx.coroutines.MainCoroutineDispatcher;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public interface MainDispatcherFactory {
   int loadPriority();

   MainCoroutineDispatcher createDispatcher(final List allFactories)
      throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;

   String hintOnError();
}
