/*
 * View holder for form rows that adds only a null check on the item view to CachingViewHolder.
 */
package app.ui.list;

import android.view.View;

import app.render.CachingViewHolder;

import kotlin.jvm.internal.Intrinsics;

public final class ItemViewHolder extends CachingViewHolder {
  
  public ItemViewHolder(View itemView) {
    super(itemView);
    Intrinsics.checkNotNullParameter(itemView, "itemView");
  }
  
}
