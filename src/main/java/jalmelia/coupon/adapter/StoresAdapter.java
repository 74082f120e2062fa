/*
 * Shows saved store keywords as rows, each with the matching store's logo, a display name and a
 * remove button, and narrows the rows by typed text. It keeps two lists: allKeywords holds every
 * keyword still saved, and visibleKeywords holds the ones the last filter passed, which is what
 * the RecyclerView reads. findStore feeds both displayName and the logo, and displayName feeds
 * both the row title and the filter match. removeKeyword edits both lists, so a later filter
 * cannot bring a removed keyword back. The remove tap itself is handled by the listener passed in,
 * which finds the row's Keyword in the button's tag.
 */
package jalmelia.coupon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jalmelia.coupon.Keyword;
import jalmelia.coupon.R;
import jalmelia.coupon.model.Store;

/**
 * The user's favourite stores (saved store keywords) on the stores screen: each row shows the
 * store's logo and name when the keyword names a known store, else the keyword itself, and a
 * remove button tagged with its Keyword for the screen's click listener. Filterable by text.
 */
public class StoresAdapter extends RecyclerView.Adapter<StoresAdapter.ViewHolder> implements Filterable {
    public final Context context;
    /**
     * A copy of the constructor's list, so later changes to the caller's list do not reach the
     * adapter; every filter pass searches this list.
     */
    public final List<Keyword> allKeywords;
    /**
     * The rows in position order; publishResults replaces its contents wholesale.
     */
    public final List<Keyword> visibleKeywords;
    public final Map<String, Store> storeMap;
    public final View.OnClickListener clickListener;
    public final Filter filter = new KeywordFilter();

    public StoresAdapter(Context context, List<Keyword> keywords, Map<String, Store> storeMap, View.OnClickListener clickListener) {
        this.context = context;
        this.allKeywords = new ArrayList<>(keywords);
        this.visibleKeywords = new ArrayList<>(keywords);
        this.storeMap = storeMap;
        this.clickListener = clickListener;
    }

    /** The store a keyword names: looked up by the keyword as saved, then lowercased. */
    public Store findStore(Keyword keyword) {
        if (keyword.keyword == null) {
            return null;
        }
        Store store = storeMap.get(keyword.keyword);
        // Example: a keyword saved as "Target" with the map keyed "target" misses on the first get
        // and is found on the lowercased one.
        return store != null ? store : storeMap.get(keyword.keyword.toLowerCase(Locale.getDefault()));
    }

    /**
     * Chooses the row text: the store's name when the store is found and its name is non-empty,
     * else a non-empty title, else the raw keyword, which may be null.
     */
    public String displayName(Keyword keyword) {
        Store store = findStore(keyword);
        if (store != null && !TextUtils.isEmpty(store.getName())) {
            return store.getName();
        }
        return !TextUtils.isEmpty(keyword.title) ? keyword.title : keyword.keyword;
    }

    /** Drops the keyword with this id from the list, whether it is filtered out or shown. */
    public void removeKeyword(Long id) {
        // The keyword leaves the full list in every case, but only a change to the shown rows
        // needs a redraw; a null id removes nothing from either list.
        removeById(allKeywords, id);
        if (removeById(visibleKeywords, id)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Removes every keyword with a matching id, not just the first, and reports whether any went.
     */
    private static boolean removeById(List<Keyword> keywords, Long id) {
        boolean removed = false;
        for (Iterator<Keyword> it = keywords.iterator(); it.hasNext(); ) {
            Keyword keyword = it.next();
            if (id != null && keyword.keywordId == id) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_keyword, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Keyword keyword = visibleKeywords.get(position);
        holder.titleView.setText(displayName(keyword));
        Store store = findStore(keyword);
        // A recycled row must not keep an earlier store's logo.
        if (store != null && !TextUtils.isEmpty(store.getUrl())) {
            ImageLoader.getInstance().displayImage(store.getUrl(), holder.logoView);
        } else {
            holder.logoView.setImageResource(R.drawable.placeholder_store_logo);
        }
        // All rows share one remove listener; the tag is how it learns which Keyword was tapped.
        holder.removeButton.setTag(keyword);
        holder.removeButton.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return visibleKeywords.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView logoView;
        public final TextView titleView;
        public final View removeButton;

        public ViewHolder(View itemView) {
            super(itemView);
            this.logoView = itemView.findViewById(R.id.store_keyword_logo);
            this.titleView = itemView.findViewById(R.id.store_keyword_title);
            this.removeButton = itemView.findViewById(R.id.btn_remove_keyword);
        }
    }

    /** Keeps the keywords whose shown name holds the text, case ignored; empty text keeps all. */
    private class KeywordFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence text) {
            // Null text counts as empty, and an empty string is contained in every name, so every
            // keyword with a non-null name passes.
            String match = text == null ? "" : text.toString().toLowerCase(Locale.getDefault());
            List<Keyword> found = new ArrayList<>();
            // Filter runs this on its worker thread, so the loop walks a snapshot of allKeywords
            // rather than the list itself.
            for (Keyword keyword : new ArrayList<>(allKeywords)) {
                String name = displayName(keyword);
                if (name != null && name.toLowerCase(Locale.getDefault()).contains(match)) {
                    found.add(keyword);
                }
            }
            FilterResults results = new FilterResults();
            results.values = found;
            results.count = found.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence text, FilterResults results) {
            // Runs on the main thread; the list is cleared first, so a missing or non-list result
            // leaves no rows.
            visibleKeywords.clear();
            if (results != null && results.values instanceof List) {
                visibleKeywords.addAll((List<Keyword>) results.values);
            }
            notifyDataSetChanged();
        }
    }
}
