/*
 * Compares BaseElement items for list diffing. The item check uses full equality through
 * Intrinsics.areEqual, and the contents check compares only the two elements' ids. The Object and
 * RenderItem overrides cast their arguments to BaseElement and forward to those two methods, so
 * any other item type fails with a ClassCastException.
 */
package app.ui.list;

import app.render.EqualityDiffCallback;
import app.render.RenderItem;

import elements.BaseElement;

import kotlin.jvm.internal.Intrinsics;

public final class ItemDiffCallback extends EqualityDiffCallback {

  @Override
  public boolean isSameItem(final Object oldItem, final Object newItem) {
    return isSameItem((BaseElement) oldItem, (BaseElement) newItem);
  }

  @Override
  public boolean hasSameId(final Object oldItem, final Object newItem) {
    return hasSameId((BaseElement) oldItem, (BaseElement) newItem);
  }

  @Override
  public boolean itemsMatch(final RenderItem oldItem, final RenderItem newItem) {
    return isSameItem((BaseElement) oldItem, (BaseElement) newItem);
  }

  @Override
  public boolean contentsMatch(final RenderItem oldItem, final RenderItem newItem) {
    return hasSameId((BaseElement) oldItem, (BaseElement) newItem);
  }

  public boolean isSameItem(final BaseElement oldItem, final BaseElement newItem) {
    Intrinsics.checkNotNullParameter(oldItem, "oldItem");
    Intrinsics.checkNotNullParameter(newItem, "newItem");
    // areEqual defers to the elements' equals, so what counts as the same item depends on how
    // BaseElement defines equality.
    return Intrinsics.areEqual(oldItem, newItem);
  }

  public boolean hasSameId(final BaseElement oldItem, final BaseElement newItem) {
    Intrinsics.checkNotNullParameter(oldItem, "oldItem");
    Intrinsics.checkNotNullParameter(newItem, "newItem");
    return oldItem.getId() == newItem.getId();
  }
}
