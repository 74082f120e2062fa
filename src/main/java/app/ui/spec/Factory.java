/*
 * Builds a value of type T from a ComponentContext.
 */
package app.ui.spec;

import component.ComponentContext;

public interface Factory<T> {
  T create(ComponentContext c);
}
