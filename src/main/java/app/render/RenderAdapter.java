/*
 * RecyclerView adapter that maps item classes to registered ViewRenderers and serves items from
 * one of two lists: a plain ArrayList that is replaced wholesale, or an AsyncListDiffer once
 * rebuildDiffer has set useDiffer. registerRenderer appends parallel entries to types and
 * renderers. The index of an item's exact class in types is both its view type and the renderer
 * that creates and binds its holder. Binding goes through bindHolder, which either applies
 * payloads or does a full bind, and each bound holder stays in boundHolders until onViewRecycled
 * releases it. The attached RecyclerView is held weakly so that a saved layout-manager state can
 * be restored once a RecyclerView is available.
 */
package app.render;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Assertions;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class RenderAdapter extends RecyclerView.Adapter {

    /**
     * Bundle kept until a RecyclerView is attached; onAttachedToRecyclerView retries restoreState
     * with it.
     */
    public Bundle savedState;
    public DiffCallbackBase diffCallback;
    // Built before mainExecutor below is assigned.
    public AsyncListDiffer differ = createDiffer(diffCallback = new EqualityDiffCallback(), false);
    public final Collection pendingItems = new LinkedList<>();
    public final MainThreadExecutor mainExecutor = new MainThreadExecutor();
    /**
     * Backing list for the plain path; getCurrentList exposes it read-only.
     */
    public final ArrayList<RenderItem> items = new ArrayList<>();
    public final ArrayList<ItemRenderer> renderers = new ArrayList<>();
    /**
     * Parallel to renderers: position i holds the item class that renderers.get(i) handles, and i
     * is also the view type.
     */
    public final ArrayList<Type> types = new ArrayList<>();
    public final HashMap states = new HashMap<>();
    /**
     * Holders that are bound and not yet recycled, each listed at most once.
     */
    public final ArrayList<RenderViewHolder> boundHolders = new ArrayList<>();
    /**
     * Weak so the adapter does not keep a detached RecyclerView alive; null while no RecyclerView
     * is attached.
     */
    public WeakReference<RecyclerView> recyclerViewRef = null;
    public ListUpdateCallback updateListener = null;
    public DefaultItem emptyItem = new DefaultItem();
    public RecyclerView.RecycledViewPool holderPool = null;

    /**
     * Makes getCurrentList use the differ's list instead of items; only rebuildDiffer sets it.
     */
    public boolean useDiffer = false;

    public boolean pending = false;
    /**
     * True from a differ submission until the next update callback runs dispatchPending, which
     * clears it.
     */
    public boolean pendingDiff = false;

    public static void dispatchPendingOf(RenderAdapter adapter) {
        adapter.dispatchPending();
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        recyclerViewRef = new WeakReference<>(recyclerView);

        // Applies a state that could not be restored earlier because no RecyclerView was attached
        // then.
        restoreState(savedState);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RenderViewHolder renderViewHolder = (RenderViewHolder) holder;
        // Reached through super.onBindViewHolder in bindHolder, because RecyclerView's
        // three-argument bind calls this two-argument one; onBind is the hook for subclasses.
        onBind(renderViewHolder, position);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        RenderViewHolder renderViewHolder = (RenderViewHolder) holder;

        bindHolder(renderViewHolder, position, payloads);
    }

    @Override
    public void onDetachedFromRecyclerView(final RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        if (recyclerViewRef != null) {
            recyclerViewRef.clear();
            recyclerViewRef = null;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        RenderViewHolder renderViewHolder = (RenderViewHolder) holder;
        releaseHolder(renderViewHolder);
    }

    public void releaseRenderer(RenderViewHolder holder) {
        if (holder.hasStateId()) {
            getRendererForType(holder.getType()).createViewState();
        }
    }

    /**
     * Runs before a full bind; a holder without a state id needs no work.
     */
    public void detachHolder(RenderViewHolder holder) {
        if (!holder.hasStateId()) {
            return;
        }

        Assertions.check(states.get(holder.getStateId()));

        releaseRenderer(holder);

        // shouldDetachState returns false here, so this branch runs only in subclasses that
        // override it.
        if (shouldDetachState(holder)) {
            Assertions.check(holder);

            findNestedAdapter(null).clearStates();
        }
    }

    public void clearStates() {
        states.clear();
    }

    /**
     * Each differ gets a fresh update callback tied to this adapter and a config that wraps the
     * given callback.
     */
    public final AsyncListDiffer createDiffer(DiffCallbackBase callback, boolean sync) {
        return new AsyncListDiffer(createUpdateCallback(), buildConfig(callback, sync));
    }

    /**
     * Runs at the start of every differ update callback and after a plain submit. It clears
     * pendingDiff first and returns at once when pendingItems is empty.
     */
    public final void dispatchPending() {
        pendingDiff = false;

        if (pendingItems.isEmpty()) {
            return;
        }

        Iterator iterator = pendingItems.iterator();
        if (iterator.hasNext()) {
            Assertions.check(iterator.next());
            throw null;
        }
    }

    /**
     * The new differ starts with an empty list, and the change is notified. Items submitted before
     * must be submitted again.
     */
    public void rebuildDiffer(boolean sync) {
        useDiffer = true;
        differ = createDiffer(diffCallback, sync);
        notifyDataSetChanged();
    }

    public ArrayList<RenderViewHolder> getBoundHolders() {
        // Returns a copy, so detachNested can release holders while it iterates; releaseHolder
        // removes them from boundHolders, which would otherwise throw
        // ConcurrentModificationException.
        return new ArrayList<>(boundHolders);
    }

    public RenderAdapter findNestedAdapter(BaseViewHolder viewHolder) {
        throw null;
    }

    public final AsyncDifferConfig buildConfig(final DiffCallbackBase callback, boolean sync) {
        // Typed ItemCallback that forwards all three checks to the callback given here. A later
        // setDiffCallback builds a new differ instead of changing this one.
        AsyncDifferConfig.Builder<RenderItem> builder = new AsyncDifferConfig.Builder<RenderItem>(
                new DiffUtil.ItemCallback<RenderItem>() {
            @Override
            public boolean areContentsTheSame(RenderItem oldItem, RenderItem newItem) {
                return callback.areContentsTheSame(oldItem, newItem);
            }

            @Override
            public boolean areItemsTheSame(RenderItem oldItem, RenderItem newItem) {
                return callback.areItemsTheSame(oldItem, newItem);
            }

            @Override
            public Object getChangePayload(RenderItem oldItem, RenderItem newItem) {
                return callback.getChangePayload(oldItem, newItem);
            }
        });

        // With sync false, diff results are posted to the main looper through mainExecutor;
        // otherwise the differ falls back to its own default main-thread executor.
        if (!sync) {
            builder.setMainThreadExecutor(mainExecutor);
        }

        return builder.build();
    }

    public RenderItem getItemAt(int position) {
        // An out-of-range position throws IndexOutOfBoundsException from the list.
        return getCurrentList().get(position);
    }

    public ListUpdateCallback createUpdateCallback() {
        // Each callback runs dispatchPending first, then the optional updateListener, then the
        // matching notify call so the RecyclerView animates the change.
        return new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                dispatchPendingOf(RenderAdapter.this);
                if (updateListener != null)
                    updateListener.onInserted(position, count);
                notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                dispatchPendingOf(RenderAdapter.this);
                if (updateListener != null)
                    updateListener.onRemoved(position, count);
                notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                dispatchPendingOf(RenderAdapter.this);
                if (updateListener != null)
                    updateListener.onChanged(position, count, payload);
                notifyItemRangeChanged(position, count, payload);
            }

            @Override
            public void onMoved(int position, int count) {
                dispatchPendingOf(RenderAdapter.this);
                if (updateListener != null)
                    updateListener.onMoved(position, count);
                notifyItemMoved(position, count);
            }
        };
    }

    /**
     * The plain path wraps items in an unmodifiable view, so callers cannot change the adapter's
     * list through it.
     */
    public List<RenderItem> getCurrentList() {
        if (useDiffer) {
            return differ.getCurrentList();
        } else {
            return Collections.unmodifiableList(items);
        }
    }

    public ViewRenderer getRendererFor(RenderItem item) {
        return (ViewRenderer) renderers.get(getItemTypeIndex(item));
    }

    public ViewRenderer getRendererForType(Type type) {
        return (ViewRenderer) renderers.get(getTypeIndex(type));
    }

    public int getViewType(int position) {
        return getItemTypeIndex(getItemAt(position));
    }

    public int getItemTypeIndex(RenderItem item) {
        // Looks up the exact runtime class, so a subclass of a registered item class is found only
        // if it is registered itself.
        return getTypeIndex(item.getClass());
    }

    public int getTypeIndex(Type type) {
        // indexOf compares with equals. For example, with renderers for A and then B registered, a
        // B item yields index 1.
        int index = types.indexOf(type);
        if (index == -1) {
            throw new RuntimeException("ViewRenderer not registered for this type: " + type);
        }
        return index;
    }

    public boolean shouldDetachState(RenderViewHolder holder) {
        return false;
    }

    public boolean isExclusive(ViewRenderer renderer) {
        return false;
    }

    public void onBind(RenderViewHolder rvh, int i) {
    }

    public void bindHolder(RenderViewHolder holder, int position, List payloads) {

        super.onBindViewHolder(holder, position, payloads);

        RenderItem item = getItemAt(position);
        ViewRenderer renderer = getRendererFor(item);

        // Non-empty payloads mean a partial update: the renderer applies them without resetting
        // the holder's type or state id.
        if (payloads != null && !payloads.isEmpty()) {
            renderer.bindWithPayloads(item, holder, payloads);
        } else {
            // A full bind releases the old state first. bindWithType then records the new item
            // class and state id on the holder before saveHolderState reads them.
            detachHolder(holder);

            renderer.bindWithType(item, holder);

            saveHolderState(holder);
        }

        // Remove-then-add keeps one entry per holder and moves a rebound holder to the end.
        boundHolders.remove(holder);
        boundHolders.add(holder);
    }

    public void detachNested(RenderAdapter nestedAdapter) {
        ArrayList<RenderViewHolder> list = nestedAdapter.getBoundHolders();
        for (RenderViewHolder holder : list) {
            nestedAdapter.releaseHolder(holder);
        }
    }

    @Override
    public RenderViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // viewType is the index that registerRenderer gave the renderer, as returned by
        // getItemViewType.
        ViewRenderer renderer = (ViewRenderer) renderers.get(viewType);

        if (isExclusive(renderer) && holderPool != null) {
            Assertions.check(renderer);
            throw null;
        }

        // The renderer stores the parent's context before it creates the holder.
        return renderer.onCreateViewHolder(parent);
    }

    public void releaseHolder(RenderViewHolder holder) {
        super.onViewRecycled(holder);

        // Finds the renderer through the item class recorded on the holder at its last full bind.
        getRendererForType(holder.getType()).recycle(holder);

        // A holder no longer at an adapter position skips the state steps but is still removed
        // from boundHolders.
        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            if (shouldDetachState(holder)) {
                Assertions.check(holder);

                detachNested(findNestedAdapter(null));
            }

            onHolderRecycled(holder);
        }

        boundHolders.remove(holder);
    }

    @Override
    public int getItemCount() {
        return getCurrentList().size();
    }

    /**
     * Registration order sets the view types: the first renderer is type 0, the second type 1, and
     * so on. A second renderer for a type that is already registered throws.
     */
    public void registerRenderer(ViewRenderer renderer) {
        Type type = renderer.getType();

        if (types.contains(type)) {
            throw new RuntimeException("ViewRenderer already registered for this type: " + type);
        }

        types.add(type);
        renderers.add(renderer);
    }

    public void setViewHolderFactory(ViewHolderFactory.ViewFactory factory) {
        // The factory is a static field, so it applies to every adapter and to every
        // ViewHolderFactory.holderFor call.
        ViewHolderFactory.setFactory(factory);
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    /**
     * A null bundle changes nothing. The layout-manager state is read under a fixed key; if no
     * RecyclerView is attached or the bundle lacks that key, the bundle is kept in savedState for
     * the next attach.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            Parcelable state = savedInstanceState.getParcelable("renderer_adapter_recycler_view_state_key");
            if (state != null && recyclerViewRef != null && recyclerViewRef.get() != null) {
                recyclerViewRef.get().getLayoutManager().onRestoreInstanceState(state);

                savedState = null;
            } else {

                savedState = savedInstanceState;
            }
        }
    }

    public void saveHolderState(RenderViewHolder holder) {
        if (holder.hasStateId()) {
            Assertions.check(states.get(holder.getStateId()));
        }
    }

    public void onHolderRecycled(RenderViewHolder holder) {
        getRendererForType(holder.getType()).createViewState();
    }

    public void setDiffCallback(DiffCallbackBase callback) {
        // Passes sync false, so results post through mainExecutor. The adapter switches to the
        // differ even if it was using the plain list.
        setDiffCallbackAndRebuild(callback, false);
    }

    public void setDiffCallbackAndRebuild(DiffCallbackBase callback, boolean sync) {
        diffCallback = callback;
        rebuildDiffer(sync);
    }

    /**
     * The differ gets a copy, so later caller edits do not reach the diff. The plain path replaces
     * items in place and notifies a change of the whole list.
     */
    public void submitItems(List<RenderItem> items2) {
        // The differ computes the diff; pendingDiff stays true until it reports its first change.
        if (useDiffer) {
            pendingDiff = true;
            differ.submitList(new ArrayList<>(items2));
        } else {
            // The plain path computes no diff, so notifyDataSetChanged rebinds every visible row.
            items.clear();
            items.addAll(items2);
            notifyDataSetChanged();
            dispatchPending();
        }

        pending = false;
    }
}
