/*
 * Shows grocery categories and their items as one flat RecyclerView list and reports picks to a
 * GroceryItemPickPresenter. addCategories flattens each map entry into a category header, its
 * items and a Footer marker, and indexes the categories by id. getItemViewType maps each element's
 * class to a view type, with one extra add row after the last element. Binding colors each item
 * row from its category and the presenter's selection state. onClick reads back the view tags set
 * during binding to toggle an item, pick a category or ask for the empty state.
 */
package jalmelia.coupon.ui.applist.groceryitempick;

import app.grocery.GroceryItemPickPresenter;

import android.content.Context;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jalmelia.coupon.R;
import jalmelia.coupon.model.applist.GroceryCategory;
import jalmelia.coupon.model.applist.GroceryItem;

/**
 * Acts as its own OnClickListener, so every bound row shares this one handler.
 */
public class GroceryItemPickAdapter extends RecyclerView.Adapter<GroceryItemPickAdapter.BaseViewHolder> implements View.OnClickListener {
    private static final int VIEW_TYPE_SECTION = 0;
    private static final int VIEW_TYPE_ITEMS = 1;
    private static final int VIEW_TYPE_FOOTER = 2;
    private static final int VIEW_TYPE_ADD = 3;

    /**
     * Maps category id to category and is filled alongside items, so item and footer rows can find
     * their category's color.
     */
    public final LongSparseArray<GroceryCategory> categoriesById;
    public final GroceryItemPickPresenter listener;
    public final int defaultColor;
    /**
     * Raw list that mixes GroceryCategory, GroceryItem and Footer objects; the element order
     * defines the adapter positions.
     */
    public final List items;

    /**
     * The check rejects only item rows, so callers must pass a position that holds a
     * GroceryCategory.
     */
    public final GroceryCategory getCategory(int position) {
        if (getItemViewType(position) == VIEW_TYPE_ITEMS) {
            throw new IllegalStateException("Wrong type at position: " + position + ". Expected VIEW_TYPE_SECTION, but found VIEW_TYPE_ITEMS");
        }

        return (GroceryCategory) items.get(position);
    }

    public final GroceryItem getItem(int position) {
        if (getItemViewType(position) == VIEW_TYPE_SECTION) {
            throw new IllegalStateException("Wrong type at position: " + position + ". Expected VIEW_TYPE_ITEMS, but found VIEW_TYPE_SECTION");
        }

        return (GroceryItem) items.get(position);
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing at all, not even the add row.
        if (items.size() == 0) {
            return 0;
        }

        // Example: one category with two items gives [category, item, item, Footer], size 4, so
        // the count is 5 and position 4 is the add row.
        return items.size() + 1; // show plus
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to size is the trailing add row that getItemCount adds.
        if (items.size() == position) {
            return VIEW_TYPE_ADD;
        }
        if (items.size() > position) {
            Object item = items.get(position);
            if (item instanceof GroceryCategory) {
                return VIEW_TYPE_SECTION;
            } else if (item instanceof Footer) {
                return VIEW_TYPE_FOOTER;
            }
            return VIEW_TYPE_ITEMS;
        }
        // Any position past the add row is invalid.
        throw new IllegalStateException("getItemViewType: position " + position + " is out of bounds: content size is " +
                items.size());
    }

    public GroceryItemPickAdapter(GroceryItemPickPresenter listener,
                                  Context context,
                                  Map<GroceryCategory, List<GroceryItem>> categories) {
        this.listener = listener;
        this.items = new ArrayList();
        this.categoriesById = new LongSparseArray<>();

        addCategories(categories);

        // Used as the unselected card background and as the selected text color in
        // applySelectionColors.
        defaultColor = ContextCompat.getColor(context, R.color.card_background);
    }

    /**
     * Appends rather than replaces, and sections follow the map's iteration order. A repeated
     * category id overwrites the earlier entry in categoriesById.
     */
    public final void addCategories(Map<GroceryCategory, List<GroceryItem>> categories) {
        Set<Map.Entry<GroceryCategory, List<GroceryItem>>> entries = categories.entrySet();
        for (Map.Entry<GroceryCategory, List<GroceryItem>> entry : entries) {
            this.items.add(entry.getKey());
            this.items.addAll(entry.getValue());
            // The Footer ends a category's block and is bound as that category's add-item row.
            this.items.add(new Footer()); // separate categories
            this.categoriesById.put(entry.getKey().getId(), entry.getKey());
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_SECTION) {
            return new SectionViewHolder(inflater.inflate(R.layout.item_grocery_pick_category, parent, false));
        }
        if (viewType == VIEW_TYPE_FOOTER) {
            // Footers reuse the item row layout, so FooterViewHolder gets the same text and card
            // views.
            return new FooterViewHolder(inflater.inflate(R.layout.item_grocery_pick, parent, false));
        }
        if (viewType == VIEW_TYPE_ADD) {
            return new AddViewHolder(inflater.inflate(R.layout.item_grocery_pick_add, parent, false));
        }
        return new ItemsViewHolder(inflater.inflate(R.layout.item_grocery_pick, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        if (holder instanceof AddViewHolder) {
            holder.itemView.setOnClickListener(this);
        } else if (holder instanceof SectionViewHolder) {
            SectionViewHolder viewHolder = (SectionViewHolder) holder;
            GroceryCategory category = getCategory(position);
            viewHolder.textView.setText(category.getName());
            viewHolder.textView.setTextColor(category.getColor());
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder viewHolder = (FooterViewHolder) holder;

            GroceryCategory category;
            int alphaColor;
            // The element before a footer is the category itself when it has no items, otherwise
            // its last item, whose categoryId leads back to the category.
            Object categoryHint = items.get(position - 1);
            if (categoryHint instanceof GroceryCategory) {
                category = (GroceryCategory) categoryHint;
                alphaColor = ColorUtils.setAlphaComponent(category.getColor(), 90); // 35% of 255
            } else {
                GroceryItem item = (GroceryItem) categoryHint;
                category = categoriesById.get(item.getCategoryId());
                alphaColor = ColorUtils.setAlphaComponent(category.getColor(), 90); // 35% of 255
            }

            viewHolder.textView.setText(R.string.txt_add_grocery);
            viewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_grocery_add, 0, 0, 0);
            viewHolder.cardView.setCardElevation(2f);
            viewHolder.cardView.setCardBackgroundColor(alphaColor);
            // Only the category tag is set here, so onClick finds no item tag and routes a footer
            // click to onCategorySelected.
            viewHolder.itemView.setTag(R.id.tag_app_list_category, category);
            viewHolder.itemView.setOnClickListener(this);
        } else if (holder instanceof ItemsViewHolder) {
            ItemsViewHolder viewHolder = (ItemsViewHolder) holder;

            GroceryItem item = getItem(position);
            GroceryCategory category = categoriesById.get(item.getCategoryId());
            viewHolder.textView.setText(item.getName());
            applySelectionColors(listener.isItemSelected(item), category, viewHolder.textView, viewHolder.cardView);
            // onClick reads these tags back; the tag keys reuse view ids.
            viewHolder.itemView.setTag(R.id.text, item);
            viewHolder.itemView.setTag(R.id.tag_app_list_category, category);
            viewHolder.itemView.setOnClickListener(this);
        }
    }

    /**
     * Swaps the two colors: a selected row gets a category-colored card with defaultColor text,
     * and an unselected row gets the reverse.
     */
    public final void applySelectionColors(boolean isSelected, GroceryCategory category, TextView textView, CardView cardView) {
        if (isSelected) {
            textView.setTextColor(defaultColor);
            cardView.setCardBackgroundColor(category.getColor());
        } else {
            textView.setTextColor(category.getColor());
            cardView.setCardBackgroundColor(defaultColor);
        }
    }

    /**
     * Clears both the list and the id index before rebuilding, so no categories from the old map
     * remain, then redraws every row.
     */
    public void replaceCategories(Map<GroceryCategory, List<GroceryItem>> categories) {
        this.items.clear();
        this.categoriesById.clear();
        addCategories(categories);
        notifyDataSetChanged();
    }

    /**
     * indexOf relies on GroceryItem.equals; an item that is not in the list is ignored.
     */
    public void refreshItem(GroceryItem item) {
        final int index = items.indexOf(item);
        if (index > -1) {
            notifyItemChanged(index);
        }
    }

    @Override
    public void onClick(View v) {
        GroceryItem item = (GroceryItem) v.getTag(R.id.text);
        GroceryCategory category = (GroceryCategory) v.getTag(R.id.tag_app_list_category);
        // The add row is recognised by the clicked view's id, not by a tag.
        if (v.getId() == R.id.add_category_container) {
            listener.showEmptyState();
        } else if (item != null) {
            listener.toggleItem(item); // item selection
            // Recolors the clicked row in place from the presenter's new selection state after
            // toggling, instead of rebinding it.
            View titleView = v.findViewById(R.id.text);
            View cardView = v.findViewById(R.id.tag_app_list_category);
            applySelectionColors(listener.isItemSelected(item), category, (TextView) titleView, (CardView) cardView);
        } else {
            listener.onCategorySelected(category); // add item to specific category
        }
    }

    public static final class AddViewHolder extends BaseViewHolder {
        public AddViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemsViewHolder extends BaseViewHolder {
        @BindView(R.id.text) TextView textView;
        @BindView(R.id.tag_app_list_category) CardView cardView;

        public ItemsViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static final class FooterViewHolder extends ItemsViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static final class SectionViewHolder extends BaseViewHolder {
        @BindView(R.id.text) TextView textView;

        public SectionViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;

        public BaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }
    }

    /**
     * Empty marker type; only its class matters, to getItemViewType.
     */
    public static final class Footer {
    }
}
