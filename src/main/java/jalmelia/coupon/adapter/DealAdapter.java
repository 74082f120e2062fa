/*
 * Binds a list of deals to carousel rows. Two lists are kept: deals, the full list that favourite
 * marking and filtering read, and shown, which list positions index. They are the same list until
 * a filter publishes its results. The notes map decides which deals start as favourites. A star
 * tap goes to carouselListener after the flag is flipped, and to listener with the deal, or to
 * both when both are set. The adapter is also the list's scroll listener, pausing image loads
 * while it flings.
 */
package jalmelia.coupon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jalmelia.coupon.R;
import jalmelia.coupon.data.DataQueries;
import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.Note;
import jalmelia.coupon.view.CarouselListView;

/**
 * The deals of the carousel (CarouselActivity, CarouselFragment): one row per deal with its picture,
 * title, description, price and a favourite star. A deal counts as a favourite when its flag is set
 * or its store has a note (the notes are keyed by store name, lower-cased). The search filter keeps
 * the deals whose title, description or store holds the query. Image loads pause while the list
 * flings.
 */
public class DealAdapter extends BaseAdapter implements Filterable, AbsListView.OnScrollListener {
    private final Context context;
    private final CarouselListView listView;
    private final List<Deal> deals;
    /**
     * getView, getItem and getDeal index this list, not deals.
     */
    private List<Deal> shown;
    /**
     * Keys are lower-cased store names; while null, no deal has a note.
     */
    private Map<String, Note> notes;
    private final int rowLayout;
    private CarouselListener carouselListener;
    private CarouselListener listener;

    public DealAdapter(Context context, CarouselListView listView, List<Deal> deals, Map<String, Note> notes) {
        this(context, listView, deals, notes, R.layout.item_carousel_deals_new_layout_adapter);
    }

    public DealAdapter(Context context, CarouselListView listView, List<Deal> deals, Map<String, Note> notes, int rowLayout) {
        this.context = context;
        this.listView = listView;
        this.deals = deals;
        this.shown = deals;
        this.notes = notes;
        this.rowLayout = rowLayout;
        markStoresWithNotes();
    }

    /** The screen that keeps the favourite flags itself: told of each switched flag. */
    public void setCarouselListener(CarouselListener carouselListener) {
        this.carouselListener = carouselListener;
    }

    /** The screen that keeps favourites as store notes: handed the deal whose star was tapped. */
    public void setListener(CarouselListener listener) {
        this.listener = listener;
    }

    /** The deal at a position of the list. */
    public Deal getDeal(int position) {
        return shown.get(position);
    }

    /** Reads the store notes again and marks the deals of the stores that have one. */
    public void updateFavorites() {
        // Replaces the map. Unlike the constructor's marking, this pass also clears the flag of
        // deals whose store has no note. Rows are not redrawn here; refresh does that.
        notes = DataQueries.getNotes(context, false, true);
        for (Deal deal : deals) {
            deal.setFavorited(hasNote(deal));
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Only sets flags to true, so a deal already flagged keeps its flag even when its store has no
     * note.
     */
    private void markStoresWithNotes() {
        for (Deal deal : deals) {
            if (hasNote(deal)) {
                deal.setFavorited(true);
            }
        }
    }

    private boolean hasNote(Deal deal) {
        String store = deal.getMerchantName();
        // Keys are matched in the default locale's lower case: a deal from "Corner Shop" matches
        // the key "corner shop".
        return notes != null && store != null && notes.containsKey(store.toLowerCase(Locale.getDefault()));
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return getDeal(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(rowLayout, parent, false);
        final Deal deal = getDeal(position);
        ((TextView) row.findViewById(R.id.deal_title)).setText(deal.getTitle());
        ((TextView) row.findViewById(R.id.deal_description)).setText(deal.getDescription());
        TextView price = row.findViewById(R.id.deal_price);
        // The text is cleared as well as hidden, so a recycled row never shows the previous deal's
        // price.
        price.setText(deal.hasPrice() ? deal.getPrice() : "");
        price.setVisibility(deal.hasPrice() ? View.VISIBLE : View.GONE);
        ImageLoader.getInstance().displayImage(deal.getPicture(), (ImageView) row.findViewById(R.id.deal_image));
        ImageButton favorite = row.findViewById(R.id.deal_favorite);
        favorite.setImageResource(deal.isFavorited() ? R.drawable.ic_action_important : R.drawable.ic_action_not_important);
        // A new listener is bound on each getView, so the tap acts on the deal this row shows now.
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carouselListener != null) {
                    // The flag is flipped before the call, so the listener gets the new value; the
                    // redraw then swaps the star icon.
                    deal.setFavorited(!deal.isFavorited());
                    carouselListener.onFavoriteClicked(deal);
                    notifyDataSetChanged();
                }
                // On this path the flag is left unchanged and nothing is redrawn; only the deal is
                // handed over.
                if (listener != null) {
                    listener.shareDeal(deal);
                }
            }
        });
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The query is trimmed and lower-cased, and an empty one keeps every deal. E.g. "
                // Pizza " becomes "pizza", which matches the title "Pizza night".
                String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.getDefault());
                List<Deal> kept = new ArrayList<>();
                // The full list is searched each time, so a narrower query after a wider one still
                // sees all deals.
                for (Deal deal : deals) {
                    if (TextUtils.isEmpty(query) || holds(deal.getTitle(), query) || holds(deal.getDescription(), query)
                            || holds(deal.getMerchantName(), query)) {
                        kept.add(deal);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = kept;
                results.count = kept.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Only shown is replaced; deals stays whole for the next filter, and the list
                // jumps back to its first row.
                shown = (List<Deal>) results.values;
                notifyDataSetChanged();
                listView.setSelection(0);
            }
        };
    }

    private static boolean holds(String text, String query) {
        return text != null && text.toLowerCase(Locale.getDefault()).contains(query);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads pause only during a fling; the idle and touch-scroll states resume them.
        if (scrollState == SCROLL_STATE_FLING) {
            ImageLoader.getInstance().pause();
        } else {
            ImageLoader.getInstance().resume();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
