/*
 * Sets up the render adapter so that every row view is wrapped in an ItemViewHolder after a null
 * check.
 */
package app.ui.list;

import app.render.RenderAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class ItemAdapter extends RenderAdapter {
  
  public ItemAdapter() {
    setViewHolderFactory(view -> {
      Intrinsics.checkNotNull(view);
      return new ItemViewHolder(view);
    });
  }
  
}
