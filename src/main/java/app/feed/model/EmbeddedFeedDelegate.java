package app.feed.model;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Map;

import app.ui.adapter.ControllerAdapter;
import app.ui.adapter.FeedAdapter;
import app.ui.adapter.ViewDelegate;
import app.ui.inflation.ViewExtensions;

import jalmelia.coupon.R;

/**
 * A section of the dynamic feed (an EmbeddedFeed): its title, its call to action when it has one,
 * and its items side by side in a strip, each shown by the delegate given for its class.
 */
public final class EmbeddedFeedDelegate implements ViewDelegate<EmbeddedFeed, EmbeddedFeedViewHolder> {
    private final Map<Class<?>, ViewDelegate<?, ?>> itemDelegates;

    public EmbeddedFeedDelegate(Map<Class<?>, ViewDelegate<?, ?>> itemDelegates) {
        this.itemDelegates = itemDelegates;
    }

    @Override
    public EmbeddedFeedViewHolder createViewHolder(ViewGroup parent) {
        EmbeddedFeedViewHolder holder = new EmbeddedFeedViewHolder(ViewExtensions.inflate(parent, R.layout.list_item_embedded_feed));
        holder.getRecyclerView().setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
        holder.getRecyclerView().setAdapter(new FeedAdapter(new ControllerAdapter((Map) itemDelegates), null, null));
        return holder;
    }

    @Override
    public void bindViewHolder(EmbeddedFeed feed, EmbeddedFeedViewHolder holder) {
        holder.getTitleView().setText(feed.getTitle());
        holder.getSecondaryTextView().setText(feed.getCallToActionMsg());
        holder.getSecondaryTextView().setVisibility(feed.getCallToActionMsg() == null ? View.GONE : View.VISIBLE);
        ((FeedAdapter) holder.getRecyclerView().getAdapter()).submitList(feed.getData());
    }
}
