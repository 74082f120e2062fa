/*
 * Picks a value of type T given a ComponentContext.
 */
package app.ui.spec;

import component.ComponentContext;

public interface Selector<T> {
  T select(ComponentContext c);
}
