/*
 * Shows the blocked stores' names from the list passed in. A row layout is inflated only when no
 * recycled row is given, and each bind sets that row's name and its remove button again. The
 * button calls BlockedStoresActivity.removeBlockedStore with the name the row shows.
 */
package jalmelia.coupon.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jalmelia.coupon.R;

/**
 * The blocked stores' names, one row each with a remove button that asks the activity to unblock
 * the store.
 */
public class BlockedStoresAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final BlockedStoresActivity activity;
    private final List<String> storeNames;

    public BlockedStoresAdapter(Context context, BlockedStoresActivity activity, List<String> storeNames) {
        this.inflater = LayoutInflater.from(context);
        this.activity = activity;
        this.storeNames = storeNames;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are asked for and getItem is never reached.
        return storeNames == null ? 0 : storeNames.size();
    }

    @Override
    public String getItem(int position) {
        return storeNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.blocked_store_list_item, parent, false);
        final String name = getItem(position);
        ((TextView) view.findViewById(R.id.name)).setText(name);
        // The listener is set again on each bind, so a recycled row removes the store it shows
        // now, not the one it was first inflated for.
        view.findViewById(R.id.delete).setOnClickListener(v -> activity.removeBlockedStore(name));
        return view;
    }
}
