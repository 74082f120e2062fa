/*
 * Backs a RecyclerView of grocery list items with swipe-to-delete that the user can undo. items
 * holds the rows in display order, categories maps category ids to the color of each row's bar,
 * and deals maps item ids to deal lists whose first entry supplies the coupon icon. A swipe that
 * calls pendingAction marks the item in pendingItems, redraws the row as an undo view and
 * schedules removePendingItem; the undo button cancels that task through pendingRemovals and
 * handler before it runs. Checks, swipe actions, deletions and deal taps are passed on to the
 * presenter.
 */
package jalmelia.coupon.ui.applist.details;

import image.ImageLoader;

import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.valroto.ValroToPresenter;
import app.ui.adapter.SwipeableAdapter;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import androidx.core.content.ContextCompat;

import jalmelia.coupon.R;
import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.applist.GroceryCategory;
import jalmelia.coupon.model.applist.GroceryListItem;
import jalmelia.coupon.view.recyclerview.BindableViewHolder;

public class GroceryListDetailsAdapter extends SwipeableAdapter
    implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	public final ValroToPresenter presenter;
	public final List<GroceryListItem> items;
	/**
	 * Items swiped away but not yet removed; bindItemViewHolder draws these as undo rows and
	 * isPendingAction reports them.
	 */
	public final List<GroceryListItem> pendingItems;
	/**
	 * Null until setDeals is called, and while null getDealForItem returns null for every item.
	 */
	public LongSparseArray<List<Deal>> deals;
	public final LongSparseArray<GroceryCategory> categories;

	public final ImageLoader imageLoader;

	public GroceryListDetailsAdapter(
			ValroToPresenter presenter, ImageLoader imageLoader,
		Collection<GroceryListItem> items,
			Collection<GroceryCategory> categories) {
		this.presenter = presenter;
		this.imageLoader = imageLoader;
		this.items = new ArrayList<>();
		this.pendingItems = new ArrayList<>();
		this.categories = new LongSparseArray<>();

		// A null items collection starts the adapter with no rows.
		if (items != null)
			this.items.addAll(items);

		for (GroceryCategory category : categories)
			this.categories.put(category.getId(), category);
	}

	@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItemViewHolder((ItemViewHolder) holder, position);
	}

	/**
	 * Returns the first deal listed for the item id, or null when no deal map is set or the map
	 * has no entry for the id.
	 */
	public final Deal getDealForItem(long itemId) {
		if (deals == null)
			return null;

		List<Deal> dealsList = deals.get(itemId);

		return dealsList != null ? dealsList.get(0) : null;
	}

	/**
	 * Runs from the delayed task posted in pendingAction: it drops the pending mark, then removes
	 * the row and reports the deletion.
	 */
	public final void removePendingItem(GroceryListItem item) {
		pendingItems.remove(item);
		removeItem(item);
	}

	public void bindItemViewHolder(ItemViewHolder holder, int position) {
		final GroceryListItem item = items.get(position);
		GroceryCategory category = categories.get(item.getGroceryItem().getCategoryId());
		boolean completed = item.isCompleted();

		holder.coloredBar.setBackgroundColor(category.getColor());
		holder.titleView.setText(item.getGroceryItem().getName());
		holder.countView.setText(String.valueOf(item.getCount()));

		// The listener is detached while the checked state is restored, so binding a recycled row
		// does not reach onCheckedChanged and report a check to the presenter.
		holder.checkBoxView.setOnCheckedChangeListener(null);
		holder.checkBoxView.setChecked(completed);
		holder.checkBoxView.setTag(item); // Store item in the view tag
		holder.checkBoxView.setOnCheckedChangeListener(this); // Re-register listener

		// The tags let the shared onClick and onCheckedChanged handlers find the item of whichever
		// row was touched.
		holder.undoButton.setTag(item);
		holder.undoButton.setOnClickListener(this);

		// The flag passed is the inverse of completed, so completed and open items are styled
		// differently; onCheckedChanged applies the same calls when the box is toggled.
		setStrikeThrough(holder.titleView, 2131100446,
			2131100264, !completed);
		setStrikeThrough(holder.countView, 2131100448,
			2131100264, !completed);

		Deal deal = getDealForItem(item.getItemId());

		if (deal == null) {
			holder.relatedCouponIconView.setVisibility(View.GONE);
		} else {
			holder.relatedCouponIconView.setVisibility(View.VISIBLE);
			imageLoader.load(deal.getLargeFallbackPicture(),
				holder.relatedCouponIconView);
		}

		holder.relatedCouponIconView.setTag(deal); // Store deal in the view tag
		holder.relatedCouponIconView.setOnClickListener(this); // Register listener

		// Pending items show the undo view instead of their content
		if (pendingItems.contains(item)) {
			// INVISIBLE rather than GONE keeps the content's space, so the row keeps its height
			// while the undo view is shown.
			holder.contentContainer.setVisibility(View.INVISIBLE);
			holder.undoContainer.setVisibility(View.VISIBLE);
			holder.rootView.setBackgroundColor(ContextCompat.getColor(holder.rootView.getContext(),
				2131100444));
		} else {
			holder.contentContainer.setVisibility(View.VISIBLE);
			holder.undoContainer.setVisibility(View.GONE);
			// Resets a background that this recycled holder may have received while showing a
			// pending item.
			holder.rootView.setBackgroundColor(0);
		}
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent,
		int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		// Every row is inflated from the same layout; viewType is not used.
		return new ItemViewHolder(inflater.inflate(2131558607, parent, false));
	}

	/**
	 * Clears the item's pending removal entry, removes the item by equality with an animated
	 * removal, and reports the deletion to the presenter even when the item was not found in the
	 * list.
	 */
	public final void removeItem(GroceryListItem item) {
		pendingRemovals.remove(item.getId());
		int position = items.indexOf(item);

		if (position > -1) {
			items.remove(position);
			notifyItemRemoved(position);
		}

		presenter.onItemDeleted(item);
	}

	/**
	 * Replaces items and categories together and redraws every row; the deal map is left as it
	 * was.
	 */
	public void setData(Collection<GroceryListItem> items,
		Collection<GroceryCategory> categories) {

		// Replace existing items with the new ones
		this.items.clear();
		this.items.addAll(items);

		// Re-create listing of categories
		this.categories.clear();
		for (GroceryCategory category : categories)
			this.categories.put(category.getId(), category);

		notifyDataSetChanged();
	}

	/**
	 * Only stores the map; no notify call is made, so rows show new icons on their next bind.
	 */
	public void setDeals(LongSparseArray<List<Deal>> data) {
		deals = data;
	}

	/**
	 * Swipe completion: for a valid position it tells the presenter the item is checked and
	 * redraws the row; the items list itself is not changed here.
	 */
	@Override public void action(int position) {
		if (!isInvalidPosition(position)) {
			GroceryListItem item = items.get(position);
			presenter.onItemChecked(item, true);

			// Notify for item change
			notifyItemChanged(position);
		}
	}

	/**
	 * Positions outside the list are reported as pending.
	 */
	@Override public boolean isPendingAction(int position) {
		if (isInvalidPosition(position))
			return true;

		GroceryListItem item = items.get(position);

		return pendingItems.contains(item);
	}

	/**
	 * Only open items can be swiped right; positions outside the list report false.
	 */
	@Override public boolean isSwipeToRightEnabled(int position) {
		if (isInvalidPosition(position))
			return false;

		return !items.get(position).isCompleted();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The tag holds the item set by bindItemViewHolder, and the title and count are found
		// through the check box's parent so the row is restyled without a rebind.
		final GroceryListItem item = (GroceryListItem) buttonView.getTag();
		presenter.onItemChecked(item, isChecked);

		TextView nameText = (TextView) ((View) buttonView.getParent()).findViewById(R.id.item_title);
		TextView itemCount = (TextView) ((View) buttonView.getParent()).findViewById(R.id.item_count);

		if (nameText != null) {
			setStrikeThrough(nameText, 2131100446,
				2131100264, !isChecked);
			setStrikeThrough(itemCount, 2131100448,
				2131100264, !isChecked);
		}
	}

	@Override public void onClick(View v) {
		if (v.getId() == R.id.undo_button) {
			// user wants to undo the removal, let's cancel the pending task
			final GroceryListItem item = (GroceryListItem) v.getTag();

			if (item == null)
				return;

			// No entry means the removal already ran or was cancelled, so the tap does nothing.
			Runnable pendingRemovalRunnable = (Runnable) pendingRemovals.get(item.getId());
			if (pendingRemovalRunnable != null) {
				// Cancelling the posted task and dropping both records returns the item to normal;
				// clearing only pendingItems would still let the task delete it.
				handler.removeCallbacks(pendingRemovalRunnable);
				pendingRemovals.remove(item.getId());
				pendingItems.remove(item);

				// This will redraw row in its normal state
				int position = items.indexOf(item);
				if (position >= 0)
					notifyItemChanged(position);
			}
		} else if (v.getId() == R.id.deal_icon) {
			// The tag is the deal set in bindItemViewHolder, which is null for rows without a
			// deal.
			Deal deal = (Deal) v.getTag();

			presenter.onDealSelected(deal);
		}
	}

	@Override public void pendingAction(int position) {
		// Set current item as "pending" state
		GroceryListItem item = items.get(position);

		// A second swipe on an item that is already pending is ignored, so one removal task exists
		// per item.
		if (!pendingItems.contains(item)) {
			pendingItems.add(item);

			// This will redraw row in "undo" state
			notifyItemChanged(position);

			// Schedule action to happen later...
			Runnable runnable = () -> removePendingItem(item);
			// Posted on the handler with a delay of 2500; the undo button must be tapped before
			// the task runs.
			handler.postDelayed(runnable, 2500);

			// Add the runnable to pending removals so it can be undone
			pendingRemovals.put(item.getId(), runnable);
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Its fields are filled by GroceryListDetailsAdapter$ItemViewHolder_ViewBinding; rootView
	 * comes from BindableViewHolder.
	 */
	public static class ItemViewHolder extends BindableViewHolder {
		@BindView(R.id.color_bar) View coloredBar;
		@BindView(R.id.undo_button) View undoButton;
		@BindView(R.id.content_container) View contentContainer;
		@BindView(R.id.undo_container) View undoContainer;
		@BindView(R.id.item_title) TextView titleView;
		@BindView(R.id.item_count) TextView countView;
		@BindView(R.id.item_check) CheckBox checkBoxView;
		@BindView(R.id.deal_icon) ImageView relatedCouponIconView;

		public ItemViewHolder(View view) {
			super(view);
		}
	}
}
