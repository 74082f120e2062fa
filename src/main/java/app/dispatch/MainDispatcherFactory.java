package app.dispatch;

import V9.t0_2;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public interface MainDispatcherFactory {
   /**
    * Higher values win; when several factories tie, the first one found is kept.
    */
   int loadPriority();

   t0_2 createDispatcher(final List allFactories)
      throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;

   String hintOnError();
}
