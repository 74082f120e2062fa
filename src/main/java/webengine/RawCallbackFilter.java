/*
 * Predicate passing only present Optionals; JsWebEngine applies it first, so only raw JS values
 * with content reach StringValueMapper.
 */
package webengine;

import app.log.Optional;

import io.reactivex.rxjava3.functions.Predicate;

public final class RawCallbackFilter implements Predicate {
  public static final RawCallbackFilter instance= new RawCallbackFilter();

  public final boolean hasContent(Optional raw){
    return raw.isPresent();
  }

  @Override
  public boolean test(Object rawCallback){
    return hasContent((Optional) rawCallback);
  }
}
