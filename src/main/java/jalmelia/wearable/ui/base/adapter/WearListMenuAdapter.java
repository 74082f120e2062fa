package jalmelia.wearable.ui.base.adapter;

import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jalmelia.wearable.R;

/**
 * List of the watch menu: one row per entry of the given array, showing its text. The screen tells
 * the chosen entry by that text (ItemViewHolder.textView).
 */
public class WearListMenuAdapter extends WearableListView.Adapter {
    private final String[] mItems;

    public static class ItemViewHolder extends WearableListView.ViewHolder {
        public TextView textView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
        }
    }

    public WearListMenuAdapter(String[] items) {
        mItems = items;
    }

    @Override
    public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wear_menu_list, parent, false));
    }

    @Override
    public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).textView.setText(mItems[position]);
    }

    @Override
    public int getItemCount() {
        return mItems.length;
    }
}
