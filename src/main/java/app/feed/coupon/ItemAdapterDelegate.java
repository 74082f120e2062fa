/*
 * Gives spacer items a row with no content. createDelegate pairs SpacerItem with a new delegate,
 * createViewHolder wraps a View built from the parent's context, and binding only checks its
 * arguments.
 */
package app.feed.coupon;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ViewDelegate;

import app.banner2.SpacerItem;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ItemAdapterDelegate implements ViewDelegate {

    @NotNull
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final Pair createDelegate() {
            return new Pair(SpacerItem.class, new ItemAdapterDelegate());
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * No SpacerItem field is read; the null checks are all this method does.
     */
    public void bindItem(@NotNull SpacerItem data, @NotNull EmptyViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
    }

    @Override
    public void bindViewHolder(Object obj, RecyclerView.ViewHolder viewHolder) {
        // Both casts throw ClassCastException if another item type or a holder from another
        // delegate arrives.
        bindItem((SpacerItem) obj, (EmptyViewHolder) viewHolder);
    }

    @NotNull
    @Override
    public EmptyViewHolder createViewHolder(@NotNull ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // No layout is inflated, so the row is a plain View with no children.
        return new EmptyViewHolder(new View(parent.getContext()));
    }
}
