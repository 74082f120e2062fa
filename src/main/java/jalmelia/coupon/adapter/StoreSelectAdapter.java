/*
 * Shows selectable store logos and tracks which stores are selected. The constructor copies the
 * name-to-store map and uses its keys, in the map's iteration order, as the row list. Each row
 * shows its store's logo, plus an overlay when its name is in selectedStores. Tapping a row
 * toggles that name, updates the overlay at once, and then forwards the click to the supplied
 * listener.
 */
package jalmelia.coupon.adapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import jalmelia.coupon.R;
import jalmelia.coupon.model.Store;

/**
 * Adapter to show stores selection options
 */
public class StoreSelectAdapter extends RecyclerView.Adapter {

    public View.OnClickListener clickListener;

    /**
     * Logos are cached on disk only, and the view is cleared before each load, so a recycled row
     * does not show the previous store's logo while loading.
     */
    public final DisplayImageOptions imageOptions;

    /**
     * The selection is a list, not a set, so a name can appear more than once when added through
     * addSelections.
     */
    public final List<String> selectedStores;

    public final List<String> storeNames;

    public final Map<String, Store> storesByName ;

    public StoreSelectAdapter(View.OnClickListener clickListener, Map<String, Store> data) {
        this.clickListener = clickListener;
        storeNames = new ArrayList<>();
        selectedStores = new ArrayList<>();
        storesByName = new LinkedHashMap<>();
        storesByName.putAll(data);
        Set<String> keys = data.keySet();
        for (String key : keys) {
            storeNames.add(key);
        }
        imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .resetViewBeforeLoading(true)
            .showImageOnLoading(R.drawable.img_placeholder_list_big)
            .build();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStoreItem((ViewHolder) holder, position);
    }

    /**
     * remove drops only the first copy, so after a duplicate add one toggle leaves the name
     * selected.
     */
    public final void toggleSelection(String normalizedName) {
        if (selectedStores.contains(normalizedName)) {
            selectedStores.remove(normalizedName);
        } else {
            selectedStores.add(normalizedName);
        }
    }

    /**
     * Returns the live list, so changes made by the caller alter the adapter's selection.
     */
    public List<String> getSelectedStores() {
        return selectedStores;
    }

    public final void onItemClick(ViewHolder holder, View view) {
        // bindStoreItem put the name in the overlay's tag, so it matches the row currently bound
        // to this holder.
        String normalizedName = (String) holder.mSelectedPopOverView.getTag();
        toggleSelection(normalizedName);
        holder.mSelectedPopOverView.setVisibility(selectedStores.contains(normalizedName) ? View.VISIBLE : View.GONE);
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    public void bindStoreItem(ViewHolder holder, int position) {
        String store = storeNames.get(position);
        // The lookup uses the lowercased name, but storeNames keeps the original keys. A logo is
        // found only when the map key is lowercase under the default locale; otherwise the image
        // is cleared.
        String storeKey = store.toLowerCase(Locale.getDefault());
        String logoUrl = null;
        if(storesByName.containsKey(storeKey)){
            logoUrl = storesByName.get(storeKey).getUrl();
        }
        holder.mImageView.setTag(store);

        if (!TextUtils.isEmpty(logoUrl)) {
            ImageLoader.getInstance().displayImage(logoUrl, holder.mImageView, imageOptions);
        } else {
            holder.mImageView.setImageBitmap(null);
        }

        holder.mSelectedPopOverView.setVisibility(selectedStores.contains(store) ? View.VISIBLE : View.GONE);
        holder.mSelectedPopOverView.setTag(store);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_store, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(view1 -> onItemClick(holder, view1));

        return holder;
    }

    /**
     * When every store is already selected, the refresh is skipped.
     */
    public void selectAll() {
        int length = selectedStores.size();
        // Size alone is not enough, because duplicates can make the sizes equal while a store is
        // missing, so containsAll is checked too.
        if (length == storeNames.size() && selectedStores.containsAll(storeNames)) {
            return;
        }
        selectedStores.clear();
        selectedStores.addAll(storeNames);

        notifyDataSetChanged();
    }

    public void addSelections(Collection<String> selections) {
        // No refresh is triggered, so rows already on screen keep their old overlay until they are
        // rebound.
        selectedStores.addAll(selections);
    }

    @Override
    public int getItemCount() {
        return storeNames.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img)
        protected ImageView mImageView;

        @BindView(R.id.selectedPopOverView)
        View mSelectedPopOverView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
