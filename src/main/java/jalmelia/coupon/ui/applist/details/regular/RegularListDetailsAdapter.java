/*
 * Shows the items of a regular list as swipeable rows and lets the user complete or remove them. A
 * right swipe reaches action, which tells the presenter the item is completed; the checkbox path
 * in onCheckedChanged reports completion either way. A removal swipe reaches pendingAction, which
 * puts the item in pendingItems, redraws the row in its undo state and schedules removeItem on the
 * inherited handler after 2500 ms. The inherited pendingRemovals map keeps that runnable under the
 * item id. The undo button's onClick uses it to cancel the removal, and bindItem reads
 * pendingItems to choose which state to draw.
 */
package jalmelia.coupon.ui.applist.details.regular;

import app.coupon.regularlist.RegularListPresenter;
import app.ui.adapter.SwipeableAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jalmelia.coupon.R;
import jalmelia.coupon.model.applist.RegularListItem;
import jalmelia.coupon.view.recyclerview.BindableViewHolder;

public class RegularListDetailsAdapter extends SwipeableAdapter implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {

    /**
     * Presenter that receives completion changes and final deletions, and the receiver of every
     * persistent change made here.
     */
    public final RegularListPresenter listener;
    public final List<RegularListItem> items;
    /**
     * Items whose removal is scheduled but not yet run; an item is in here exactly while its row
     * shows the undo state.
     */
    public final List<RegularListItem> pendingItems;

    /**
     * The adapter keeps its own list, so a null initialItems simply gives an empty list and later
     * changes to the caller's collection are not seen.
     */
    public RegularListDetailsAdapter(RegularListPresenter listener, Collection<RegularListItem> initialItems) {
        this.listener = listener;
        this.items = new ArrayList<>();
        this.pendingItems = new ArrayList<>();
        if (initialItems != null) {
            this.items.addAll(initialItems);
        }
    }

    /**
     * Called by RecyclerView to display the data at the specified position
     */
    @Override public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
        bindItem((ItemViewHolder) genericHolder, position);
    }

    /**
     * Inflates the row layout of an item
     */
    @Override public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ItemViewHolder(inflater.inflate(2131558633, parent, false));
    }

    /**
     * Returns the number of items
     */
    @Override public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the whole data set and redraws every row; entries already in pendingItems stay
     * there.
     */
    public void setItems(Collection<RegularListItem> newItems) {
        this.items.clear();
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * returns true if the given position is blocked or its item is waiting for removal
     */
    @Override public boolean isPendingAction(int position) {
        // Positions outside the list count as pending so the swipe layer blocks them.
        if (isInvalidPosition(position)) {
            return true;
        }
        RegularListItem item = items.get(position);
        return pendingItems.contains(item);
    }

    /**
     * Called when a removal swipe is made on the row at position.
     */
    @Override public void pendingAction(int position) {
        RegularListItem item = items.get(position);
        // A second swipe on an item already waiting is ignored, so only one timer and one map
        // entry exist per item.
        if (pendingItems.contains(item)) {
            return;
        }
        // The item must be in pendingItems before notifyItemChanged, because bindItem checks that
        // list to draw the undo row.
        pendingItems.add(item);
        // this will redraw row in "undo" state
        notifyItemChanged(position);
        // and remove the item from dataset after 2.5 seconds
        Runnable pendingRemovalRunnable = () -> dismissItem(item);
        // Example: a swipe at time t removes the item at t + 2.5 s unless the undo button cancels
        // the runnable first.
        handler.postDelayed(pendingRemovalRunnable, 2500);
        // Keyed by item id so onClick and removeItem can find and drop this runnable later.
        pendingRemovals.put(item.getId(), pendingRemovalRunnable);
    }

    /**
     * Target of the delayed runnable, kept as a method so the lambda captures only the item.
     */
    public final void dismissItem(RegularListItem item) {
        removeItem(item);
    }

    public final void removeItem(RegularListItem item) {
        // Clears the pending state first so a later rebind of the same item draws it as normal.
        pendingRemovals.remove(item.getId());
        pendingItems.remove(item);
        int position = items.indexOf(item);
        // The item may already be gone, for example after setItems; then only the presenter call
        // below happens.
        if (position > -1) {
            // remove the item from the data set
            items.remove(position);
            // remove the item from the view
            notifyItemRemoved(position);
        }
        // The presenter is told to delete the item even when it was no longer in the adapter's
        // list.
        listener.deleteItem(item);
    }

    /**
     * A right swipe means completing, so it is allowed only on valid rows that are not already
     * completed.
     */
    @Override public boolean isSwipeToRightEnabled(int position) {
        if (isInvalidPosition(position)) {
            return false;
        }
        return !items.get(position).isCompleted();
    }

    /**
     * Marks the item at the given position as completed
     */
    @Override public void action(int position) {
        // Guards against stale positions from the swipe layer, where items.get would throw.
        if (isInvalidPosition(position)) {
            return;
        }
        final RegularListItem item = items.get(position);
        // mark it completed
        listener.setItemCompleted(item, true);
        // redraw the view as done
        notifyItemChanged(position);
    }

    /**
     * Bind data to the ViewHolder to be displayed.
     */
    public void bindItem(ItemViewHolder itemHolder, int position) {
        // Reads everything from items, so the row reflects the current list even when the holder
        // is recycled.
        final RegularListItem item = items.get(position);
        boolean completed = item.isCompleted();
        // set data to the views
        itemHolder.titleView.setText(item.getName());
        // The listener is removed before setChecked so that restoring a recycled checkbox's state
        // does not fire onCheckedChanged and send a false completion change to the presenter.
        itemHolder.checkBoxView.setOnCheckedChangeListener(null);
        itemHolder.checkBoxView.setChecked(completed);
        // Both tags carry the item to the shared handlers, because this adapter is the single
        // listener for every row.
        itemHolder.checkBoxView.setTag(item);
        itemHolder.checkBoxView.setOnCheckedChangeListener(this);
        // The undo button is tagged and wired on every bind, in both states, so clicks always
        // resolve to the row's current item.
        itemHolder.undoButton.setTag(item);
        itemHolder.undoButton.setOnClickListener(this);
        // completed items are styled differently
        setStrikeThrough(itemHolder.titleView, 2131100446,
                2131100264, !completed);

        // Content is made INVISIBLE rather than GONE so the row keeps its height while the undo
        // container is shown over it.
        if (pendingItems.contains(item)) {
            // we need to show the "undo" state of the row
            itemHolder.contentContainer.setVisibility(View.INVISIBLE);
            itemHolder.undoContainer.setVisibility(View.VISIBLE);
            itemHolder.rootView.setBackgroundColor(
                    ContextCompat.getColor(itemHolder.rootView.getContext(), 2131100444)
            );
        } else {
            itemHolder.contentContainer.setVisibility(View.VISIBLE);
            itemHolder.undoContainer.setVisibility(View.GONE);
            // A color of 0 is fully transparent, which undoes the undo-state background on a
            // recycled row.
            itemHolder.rootView.setBackgroundColor(0);
        }
    }

    /**
     * Called when checkbox is checked or unchecked. We should update the item
     */
    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Relies on the tag set in bindItem to know which item the checkbox belongs to.
        RegularListItem item = (RegularListItem) buttonView.getTag();
        listener.setItemCompleted(item, isChecked);
        // Finds the title among the checkbox parent's children, so the title and the checkbox must
        // share a direct parent.
        TextView titleView = (TextView) ((View) buttonView.getParent()).findViewById(R.id.item_title_view);
        // If the title is not found, the presenter is still updated but the strike-through waits
        // for the next bind.
        if (titleView == null) {
            return;
        }
        // Mirrors bindItem: checked means completed, so the last argument is false.
        setStrikeThrough(titleView, 2131100446,
                2131100264, !isChecked);
    }

    @Override public void onClick(View v) {
        // Only views tagged in bindItem carry an item; any other click is ignored.
        RegularListItem item = (RegularListItem) v.getTag();
        if (item == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.undo_button) {
            // No runnable means the removal has already run or was never scheduled, so undo does
            // nothing.
            Runnable pendingRemovalRunnable = (Runnable) pendingRemovals.get(item.getId());
            if (pendingRemovalRunnable != null) {
                handler.removeCallbacks(pendingRemovalRunnable);
                pendingRemovals.remove(item.getId());
                pendingItems.remove(item);
                // this will redraw row in "normal" state
                int position = items.indexOf(item);
                // The item's position is looked up again, because rows above it may have been
                // removed while it was pending.
                if (position >= 0) {
                    notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * Row holder whose views are filled in by
     * RegularListDetailsAdapter$ItemViewHolder_ViewBinding; rootView comes from
     * BindableViewHolder.
     */
    public static class ItemViewHolder extends BindableViewHolder {
        /**
         * Clicks on this button reach the adapter's onClick and cancel a pending removal.
         */
        @BindView(R.id.undo_button) View undoButton;
        @BindView(R.id.content_container) View contentContainer;
        @BindView(R.id.undo_container) View undoContainer;
        @BindView(R.id.item_title_view) TextView titleView;
        @BindView(R.id.checkbox_view) CheckBox checkBoxView;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
