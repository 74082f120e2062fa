/*
 * Predicate passing only present Optionals; JsWebEngine uses it to drop JS messages its dispatcher
 * could not parse into a callback.
 */
package webengine;

import app.log.Optional;

import io.reactivex.rxjava3.functions.Predicate;

public final class ConvertedCallbackFilter implements Predicate{
  public static final ConvertedCallbackFilter instance= new ConvertedCallbackFilter();

  public final boolean hasContent(Optional it){
    return it.isPresent();
  }

  @Override
  public boolean test(Object optional){
    return hasContent((Optional) optional);
  }
}
