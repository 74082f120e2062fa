/*
 * Shows a fixed list of items in a RecyclerView by handing each item type to a ViewDelegate. The
 * factory maps an item to an integer view type and creates one delegate per type. delegateCache
 * keeps that delegate and reuses it for both creating and binding holders. Clicks go through
 * handleItemClick, which forwards the clicked item to the optional click listener.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DelegateAdapter extends RecyclerView.Adapter {
    public final List content;
    public final ViewDelegate.DelegateFactory factory;
    public final Function1 clickListener;

    /**
     * Keyed by view type and filled lazily in getDelegate, so the factory is asked for each type
     * at most once per adapter.
     */
    public final Map delegateCache;

    public DelegateAdapter(final ViewDelegate.DelegateFactory delegateFactory, List content, Function1 clickListener, int mask, DefaultConstructorMarker marker) {
        // Bit value 4 marks the third argument, clickListener, as omitted; for example, mask 4
        // builds an adapter with no click handling.
        this(delegateFactory, content, (mask & 4) != 0 ? null : clickListener);
    }

    public DelegateAdapter(final ViewDelegate.DelegateFactory factory, List content, Function1 function1) {
        Intrinsics.checkNotNullParameter(factory, "factory");
        Intrinsics.checkNotNullParameter(content, "content");
        this.factory = factory;
        this.content = content;
        this.clickListener = function1;
        this.delegateCache = new HashMap();
    }

    private final ViewDelegate getDelegate(final int viewType) {
        Map map = this.delegateCache;
        Object value = map.get(viewType);
        if (value == null) {
            value = this.factory.createDelegate(viewType);
            map.put(viewType, value);
        }
        return (ViewDelegate)value;
    }

    private final Object getItem(final int position) {
        return content.get(position);
    }

    public static final void handleItemClick(final DelegateAdapter adapter, final RecyclerView.ViewHolder holder, final View view) {
        final Function1 clickListener = adapter.clickListener;
        // The position is read at click time, not bind time, so the clicked item is the one now at
        // that row. NO_POSITION means the holder has no current position, and the click is
        // dropped.
        final int position = holder.getAdapterPosition();
        if (clickListener != null && position != RecyclerView.NO_POSITION) {
            clickListener.invoke(adapter.content.get(position));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int n) {
        Intrinsics.checkNotNullParameter((Object)viewHolder, "holder");
        final Object item = this.getItem(n);
        final ViewDelegate viewDelegate = this.getDelegate(this.getItemViewType(n));
        // A fresh listener is set on every bind, replacing any listener left from a previous item
        // on a recycled view.
        viewHolder.itemView.setOnClickListener(view -> handleItemClick(this, viewHolder, view));
        viewDelegate.bindViewHolder(item, viewHolder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        Intrinsics.checkNotNullParameter((Object)viewGroup, "parent");
        return this.getDelegate(viewType).createViewHolder(viewGroup);
    }

    /** Shows these items in place of the ones shown (content is the list the adapter was given). */
    public void submitItems(List items) {
        // content must be a mutable list; clear and addAll also change the caller's list.
        content.clear();
        content.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return content.size();
    }

    @Override
    public int getItemViewType(int position) {
        return this.factory.getViewType(this.getItem(position));
    }
}
