/*
 * Contract for one item type: create a holder for a parent and bind an item into it;
 * DelegateFactory maps items to view types and delegates.
 */
package app.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewDelegate<T, VH extends RecyclerView.ViewHolder> {
    VH createViewHolder(ViewGroup viewGroup);

    void bindViewHolder(T obj, VH viewHolder);

    public interface DelegateFactory {
        ViewDelegate createDelegate(int viewType);

        int getViewType(Object item);
    }
}
