/*
 * Unwraps an Optional to its String, throwing if empty; JsWebEngine applies it only after
 * RawCallbackFilter has dropped empty values.
 */
package webengine;

import app.log.Optional;

import io.reactivex.rxjava3.functions.Function;

public final class StringValueMapper implements Function{
  public static final StringValueMapper instance = new StringValueMapper();

  public final String extractString(Optional raw){
    return (String) raw.getOrThrow();
  }
  @Override
  public Object apply(Object rawCallback){
    return extractString((Optional) rawCallback);
  }
}
