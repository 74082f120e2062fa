/*
 * Holds a row with nothing to bind; ItemAdapterDelegate wraps a bare View in it for spacer items.
 */
package app.feed.coupon;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(@NotNull View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
    }
}
