package app.feed.coupon;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ViewDelegate;

import app.banner2.SpacerItem;

import l8.Pair;

import org.jetbrains.annotations.NotNull;

import z8.DefaultConstructorMarker;
import z8.Intrinsics;

/**
 * Renders SpacerItem as a bare View built in code, with no layout inflated and nothing bound.
 */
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
     * Nothing from the SpacerItem is shown.
     */
    public void bindItem(@NotNull SpacerItem data, @NotNull EmptyViewHolder viewHolder) {
        Intrinsics.g(data, "data");
        Intrinsics.g(viewHolder, "viewHolder");
    }

    @Override
    public void bindViewHolder(Object obj, RecyclerView.ViewHolder viewHolder) {
        bindItem((SpacerItem) obj, (EmptyViewHolder) viewHolder);
    }

    @NotNull
    @Override
    public EmptyViewHolder createViewHolder(@NotNull ViewGroup parent) {
        Intrinsics.g(parent, "parent");
        // No layout params are set here.
        return new EmptyViewHolder(new View(parent.getContext()));
    }
}
