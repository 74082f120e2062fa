/*
 * Shows app lists as rows with an icon, name, creation date and delete, share and notification
 * buttons. Row clicks, long clicks and every button click go to the two listeners passed in. Each
 * clickable view carries its AppList as a tag, so those listeners can tell which list was hit.
 * Icons are picked by position, then remembered per list id. selectionMode switches rows between
 * showing the delete button and the notification toggle.
 */
package jalmelia.coupon.ui.applist.list;

import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jalmelia.coupon.R;
import jalmelia.coupon.model.applist.AppList;
import jalmelia.coupon.model.applist.AppListType;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {
    /**
     * Maps list id to the drawable chosen the first time that list was bound, so its icon stays
     * the same after rows move.
     */
    public final LongSparseArray<Integer> iconCache;
    public final View.OnClickListener clickListener;
    public final View.OnLongClickListener longClickListener;

    public final List<AppList> items;
    public boolean selectionMode;

    public AppListAdapter(View.OnClickListener clickListener,
            View.OnLongClickListener longClickListener, Collection<AppList> categories) {
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.items = new ArrayList<>();
        // Adds the given lists to the adapter's own list, so later adds or removes on the caller's
        // collection do not change the rows.
        this.items.addAll(categories);
        this.iconCache = new LongSparseArray<>();
    }

    /**
     * indexOf returns -1 for a missing list, which counts as out of bounds here.
     */
    private boolean isOutOfBounds(int index) {
        return index < 0 || index >= this.items.size();
    }

    @Override public AppListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list, parent, false);
        return new ViewHolder(view, clickListener, this.longClickListener);
    }

    @Override public void onBindViewHolder(ViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * Builds a new formatter on each call. The pattern gives the full weekday and month names, the
     * day, the year and a 12-hour time with an AM/PM marker, in US English.
     */
    public final String formatDate(Date createDate) {
        return new SimpleDateFormat("EEEE MMMM d, y hh:mma", Locale.US).format(createDate);
    }

    /**
     * get defaults to 0, which means no cache entry, and resource ids are positive, so any cached
     * icon is returned before the position-based pick.
     */
    public final int getIconResource(boolean isGrocery, long id, int position) {
        int existing = iconCache.get(id, 0);
        if (existing > 0) {
            return existing;
        }
        // Icons cycle by position: position 20 gives 20 % 18 = 2, the utencils icon.
        switch (position % 18) {
            case 0:
                return isGrocery ? R.drawable.ic_category_default : R.drawable.ic_list_category_hq;
            case 1:
                return isGrocery ? R.drawable.ic_category_food : R.drawable.ic_list_category_food;
            case 2:
                return isGrocery ? R.drawable.ic_category_utencils : R.drawable.ic_list_category_utencils;
            case 3:
                return isGrocery ? R.drawable.ic_category_electronics : R.drawable.ic_list_category_electronics;
            case 4:
                return isGrocery ? R.drawable.ic_category_plant : R.drawable.ic_list_category_plant;
            case 5:
                return isGrocery ? R.drawable.ic_category_fashion : R.drawable.ic_list_category_fashion;
            case 6:
                return isGrocery ? R.drawable.ic_category_drugstore : R.drawable.ic_list_category_drugstore;
            case 7:
                return isGrocery ? R.drawable.ic_category_trip : R.drawable.ic_list_category_trip;
            case 8:
                return isGrocery ? R.drawable.ic_category_travel : R.drawable.ic_list_category_travel;
            case 9:
                return isGrocery ? R.drawable.ic_category_retail : R.drawable.ic_list_category_retail;
            case 10:
                return isGrocery ? R.drawable.ic_category_gas : R.drawable.ic_list_category_gas;
            case 11:
                return isGrocery ? R.drawable.ic_category_athletic : R.drawable.ic_list_category_athletic;
            case 12:
                return isGrocery ? R.drawable.ic_category_groceries : R.drawable.ic_list_category_groceries;
            case 13:
                return isGrocery ? R.drawable.ic_category_autos : R.drawable.ic_list_category_autos;
            case 14:
                return isGrocery ? R.drawable.ic_category_pets : R.drawable.ic_list_category_pets;
            case 15:
                return isGrocery ? R.drawable.ic_category_music : R.drawable.ic_list_category_music;
            case 16:
                return isGrocery ? R.drawable.ic_category_phones : R.drawable.ic_list_category_phones;
            case 17:
                return isGrocery ? R.drawable.ic_category_services : R.drawable.ic_list_category_services;
            default:
                // Reached only for a negative position, since position % 18 is otherwise 0 to 17.
                return R.drawable.ic_category_default;
        }
    }

    public final int getNotificationIcon(AppList appList) {
        return appList.isNotificationsEnabled() ? R.drawable.ic_notifications
                : R.drawable.ic_notifications_muted;
    }

    public void bindHolder(ViewHolder holder, int position) {
        final AppList item = this.items.get(position);
        int viewResId = getIconResource(item.getType() == AppListType.GROCERY.getType(), item.getId(), position);

        // Stores the icon on every bind, which makes the first position-based pick stick for this
        // id.
        iconCache.put(item.getId(), viewResId);
        holder.text.setText(item.getName());
        holder.image.setImageResource(viewResId);
        holder.image.setTag(viewResId);
        // The tags let the shared click listener recover the AppList from whichever view was
        // clicked.
        holder.itemView.setTag(item);
        holder.deleteButton.setTag(item);
        holder.shareButton.setTag(item);
        holder.notificationButton.setTag(item);
        // The notification toggle shows only for grocery lists, and only outside selection mode.
        holder.notificationButton.setVisibility(
                selectionMode || item.getType() != AppListType.GROCERY.getType() ? View.GONE
                        : View.VISIBLE);

        if (selectionMode) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
            // The icon follows isNotificationsEnabled. It is set only outside selection mode, the
            // only mode in which the button can be visible.
            holder.notificationButton.setImageResource(getNotificationIcon(item));
        }

        if (item.getCreateDate() != null) {
            holder.dateView.setText(formatDate(item.getCreateDate()));
            holder.dateView.setVisibility(View.VISIBLE);
        } else {
            holder.dateView.setVisibility(View.GONE);
        }

        // One listener handles row, delete, share and notification clicks; setting it on every
        // bind also covers recycled views.
        holder.deleteButton.setOnClickListener(this.clickListener);
        holder.shareButton.setOnClickListener(this.clickListener);
        holder.notificationButton.setOnClickListener(this.clickListener);
    }

    @Override public int getItemCount() {
        return this.items.size();
    }

    /**
     * A list that is not present is ignored; otherwise only the removed row is animated out.
     */
    public void removeItem(AppList item) {
        int index = this.items.indexOf(item);
        if (isOutOfBounds(index)) {
            return;
        }
        this.items.remove(index);
        notifyItemRemoved(index);
    }

    public void replaceItems(Collection<AppList> categories) {
        this.items.clear();
        this.items.addAll(categories);
        notifyDataSetChanged();
    }

    /**
     * Redraws only on a real change, since the buttons on every row depend on the mode.
     */
    public void setSelectionMode(boolean selectionMode) {
        if (this.selectionMode != selectionMode) {
            this.selectionMode = selectionMode;
            notifyDataSetChanged();
        }
    }

    /**
     * Relies on AppList.equals; a list that is not present is ignored.
     */
    public void refreshItem(AppList item) {
        final int index = items.indexOf(item);
        if (index > -1) {
            notifyItemChanged(index);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image) ImageView image;
        @BindView(R.id.text) TextView text;
        @BindView(R.id.date) TextView dateView;
        @BindView(R.id.button_delete) View deleteButton;
        @BindView(R.id.button_share) View shareButton;
        @BindView(R.id.button_notifications) ImageView notificationButton;
        public View itemView;

        /**
         * The row's click and long-click listeners are attached once here; bindHolder only wires
         * the buttons.
         */
        public ViewHolder(View itemView, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
            itemView.setOnClickListener(clickListener);
            itemView.setOnLongClickListener(longClickListener);
        }
    }
}
