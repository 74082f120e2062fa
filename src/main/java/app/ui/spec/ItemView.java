/*
 * Combines the Selectable, Clickable and Enableable contracts with a layout resource and a method
 * that creates the item's view.
 */
package app.ui.spec;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import item.Clickable;
import item.Enableable;
import item.Selectable;

public interface ItemView extends Selectable, Clickable, Enableable {

  @Override
  boolean isSelected();

  @Override
  boolean isSelectable();

  @Override
  boolean isEnabled();

  int getLayoutRes();

  View createView(Context context, ViewGroup parent);

}
