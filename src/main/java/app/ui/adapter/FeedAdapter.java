package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics3.Analytics;

import java.util.HashMap;
import java.util.Map;

import l8.F_2;

import jalmelia.coupon.feature.content.dynamic_feed.model.FenmeLioSimplifiedCoupon;
import jalmelia.coupon.model.Event;

import functions.l_2;

import z8.k_2;
import z8.t_2;

public final class FeedAdapter extends ListAdapter {
    public static final Companion Companion = new Companion(null);
    public final Analytics analytics;
    public final l_2 onItemClick;
    public final ViewDelegate.DelegateFactory factory;

    public final Map delegateCache;

    public FeedAdapter(final ViewDelegate.DelegateFactory delegateFactory, Analytics analytics, l_2 onItemClick, int mask, k_2 marker) {
        // Bit 2 in mask drops analytics and bit 4 drops onItemClick; either one becomes null.
        this(delegateFactory, (mask & 2) != 0 ? null : analytics, (mask & 4) != 0 ? null : onItemClick);
    }

    public FeedAdapter(final ViewDelegate.DelegateFactory factory, Analytics analytics, l_2 onItemClick) {
        super(new FenmeLioDiffCallback());
        t_2.g(factory, "factory");
        this.factory = factory;
        this.analytics = analytics;
        this.onItemClick = onItemClick;
        this.delegateCache = new HashMap();
    }

    /**
     * One delegate per view type, created lazily and reused, so createDelegate runs at most once
     * per type.
     */
    public final ViewDelegate getDelegate(final int viewType) {
        Map map = this.delegateCache;
        Object value = map.get(viewType);
        if (value == null) {
            value = this.factory.createDelegate(viewType);
            map.put(viewType, value);
        }
        return (ViewDelegate)value;
    }

    /**
     * Returns null instead of throwing for positions outside 0 until getItemCount().
     */
    public final Object getItemAt(final int position) {
        if (position >= 0 && position < this.getItemCount()) {
            return this.getItem(position);
        }
        return null;
    }

    /**
     * A negative position logs the "no adapter position" event. A valid item with a listener is
     * passed to that listener, and nothing is logged.
     */
    public static final void onBindViewHolder$lambda$0(final RecyclerView.ViewHolder viewHolder, final FeedAdapter this$0, final View view) {
        final int adapterPosition = viewHolder.getAdapterPosition();
        if (adapterPosition >= 0) {
            final Object itemAt = this$0.getItemAt(adapterPosition);
            if (itemAt != null) {
                final l_2 onItemClick = this$0.onItemClick;
                F_2 unit = null;
                if (onItemClick != null) {
                    onItemClick.invoke(itemAt);
                    unit = F_2.a;
                }
                // A non-null unit means the listener ran, so no error event is logged.
                if (unit != null) {
                    return;
                }
            }
            // Reaching this point means either no item was at the position or onItemClick is null.
            // Both cases log the same out-of-bounds event with the adapter size and click
            // position.
            Analytics analytics = this$0.analytics;
            // Without analytics, both error cases are dropped silently.
            if (analytics != null) {
                analytics.logEvent(new Event.Builder("Error_Controller_Adapter_Click_Position_Out_Of_Bounds").addParameter("Adapter_Size",
                        String.valueOf(this$0.getItemCount())).addParameter("Click_Position", String.valueOf(adapterPosition)).build());
                F_2 instance = F_2.a;
            }
        }
        else {
            Analytics analytics2 = this$0.analytics;
            if (analytics2 != null) {
                analytics2.logEvent(new Event.Builder("Error_Controller_Adapter_Click_No_Adapter_Position").addParameter("Adapter_Size", String.valueOf(this$0.getItemCount())).build());
                F_2 instance2 = F_2.a;
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int n) {
        t_2.g((Object)viewHolder, "holder");
        final Object item = this.getItem(n);
        final ViewDelegate viewDelegate = this.getDelegate(this.getItemViewType(n));
        // The listener is set again on every bind because holders are recycled. It reads the
        // position when clicked, not n.
        viewHolder.itemView.setOnClickListener(view -> onBindViewHolder$lambda$0(viewHolder, this, view));
        t_2.d(item);
        viewDelegate.bindViewHolder(item, viewHolder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        t_2.g((Object)viewGroup, "parent");
        return this.getDelegate(viewType).createViewHolder(viewGroup);
    }

    @Override
    public int getItemViewType(int n) {
        final ViewDelegate.DelegateFactory factory = this.factory;
        final Object item = this.getItem(n);
        t_2.f(item, "getItem(...)");
        return factory.getViewType(item);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(k_2 marker) {
            this();
        }
    }

    public static final class FenmeLioDiffCallback extends DiffUtil.ItemCallback {
        @Override
        public boolean b(final Object o, final Object obj) {
            t_2.g(o, "oldItem");
            t_2.g(obj, "newItem");
            final boolean isCoupon = o instanceof FenmeLioSimplifiedCoupon;
            if (isCoupon && obj instanceof FenmeLioSimplifiedCoupon) {
                return t_2.b(((FenmeLioSimplifiedCoupon)o).getCouponText(), ((FenmeLioSimplifiedCoupon)obj).getCouponText());
            }
            // Any other pair, including a coupon paired with a different type, is compared with
            // t_2.b on the items themselves.
            return t_2.b(o, obj);
        }

        @Override
        public boolean a(final Object o, final Object i) {
            t_2.g(o, "oldItem");
            t_2.g(i, "newItem");
            // Unlike b, this method has no coupon special case and compares whole items.
            return t_2.b(o, i);
        }
    }
}
