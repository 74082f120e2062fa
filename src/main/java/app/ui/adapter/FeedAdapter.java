/*
 * Shows feed items in a RecyclerView through ListAdapter, which diffs each submitted list with
 * FenmeLioDiffCallback. The factory maps each item to a view type, and delegateCache keeps one
 * ViewDelegate per type for creating and binding holders. A click is resolved in handleItemClick,
 * which looks up the item at the holder's current position and passes it to onItemClick. When the
 * click cannot be delivered, the optional Analytics instance records an error event with the
 * adapter size and, where known, the click position.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics3.Analytics;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import jalmelia.coupon.feature.content.dynamic_feed.model.FenmeLioSimplifiedCoupon;
import jalmelia.coupon.model.Event;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FeedAdapter extends ListAdapter {
    public static final Companion Companion = new Companion(null);
    public final Analytics analytics;
    public final Function1 onItemClick;
    public final ViewDelegate.DelegateFactory factory;

    /**
     * Filled lazily by getDelegate, so each view type costs one factory call per adapter.
     */
    public final Map delegateCache;

    public FeedAdapter(final ViewDelegate.DelegateFactory delegateFactory, Analytics analytics, Function1 onItemClick, int mask, DefaultConstructorMarker marker) {
        // Bit value 2 drops analytics and bit value 4 drops onItemClick; mask 6 drops both,
        // leaving clicks with no handler and no error logging.
        this(delegateFactory, (mask & 2) != 0 ? null : analytics, (mask & 4) != 0 ? null : onItemClick);
    }

    public FeedAdapter(final ViewDelegate.DelegateFactory factory, Analytics analytics, Function1 onItemClick) {
        super(new FenmeLioDiffCallback());
        Intrinsics.checkNotNullParameter(factory, "factory");
        this.factory = factory;
        this.analytics = analytics;
        this.onItemClick = onItemClick;
        this.delegateCache = new HashMap();
    }

    public final ViewDelegate getDelegate(final int viewType) {
        Map cache = this.delegateCache;
        Object value = cache.get(viewType);
        if (value == null) {
            value = this.factory.createDelegate(viewType);
            cache.put(viewType, value);
        }
        return (ViewDelegate)value;
    }

    public final Object getItemAt(final int position) {
        // An out-of-range position gives null instead of the exception getItem would raise; for
        // example, position 3 in a three-item list returns null.
        if (position >= 0 && position < this.getItemCount()) {
            return this.getItem(position);
        }
        return null;
    }

    public static final void handleItemClick(final RecyclerView.ViewHolder viewHolder, final FeedAdapter adapter, final View view) {
        final int adapterPosition = viewHolder.getAdapterPosition();
        // getAdapterPosition returns NO_POSITION, which is negative, when the holder has no
        // position; that case goes to the else branch.
        if (adapterPosition >= 0) {
            final Object itemAt = adapter.getItemAt(adapterPosition);
            if (itemAt != null) {
                final Function1 onItemClick = adapter.onItemClick;
                Unit unit = null;
                if (onItemClick != null) {
                    onItemClick.invoke(itemAt);
                    unit = Unit.INSTANCE;
                }
                // unit stays null when onItemClick is null, so a click with no listener falls
                // through to the out-of-bounds event even though the position is valid.
                if (unit != null) {
                    return;
                }
            }
            Analytics analytics = adapter.analytics;
            if (analytics != null) {
                // Example: a click at position 5 in a three-item adapter finds no item and logs
                // Adapter_Size "3" and Click_Position "5".
                analytics.logEvent(new Event.Builder("Error_Controller_Adapter_Click_Position_Out_Of_Bounds").addParameter("Adapter_Size",
                        String.valueOf(adapter.getItemCount())).addParameter("Click_Position", String.valueOf(adapterPosition)).build());
                Unit instance = Unit.INSTANCE;
            }
        }
        else {
            Analytics analytics2 = adapter.analytics;
            if (analytics2 != null) {
                // Only the size is logged here, because there is no position to report.
                analytics2.logEvent(new Event.Builder("Error_Controller_Adapter_Click_No_Adapter_Position").addParameter("Adapter_Size", String.valueOf(adapter.getItemCount())).build());
                Unit instance2 = Unit.INSTANCE;
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int n) {
        Intrinsics.checkNotNullParameter((Object)viewHolder, "holder");
        final Object item = this.getItem(n);
        final ViewDelegate viewDelegate = this.getDelegate(this.getItemViewType(n));
        // The listener captures the holder, not n, so if the row moves later, the new position is
        // used at click time.
        viewHolder.itemView.setOnClickListener(view -> handleItemClick(viewHolder, this, view));
        // checkNotNull throws here if the item is null, rather than passing null to the delegate.
        Intrinsics.checkNotNull(item);
        viewDelegate.bindViewHolder(item, viewHolder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        Intrinsics.checkNotNullParameter((Object)viewGroup, "parent");
        return this.getDelegate(viewType).createViewHolder(viewGroup);
    }

    @Override
    public int getItemViewType(int n) {
        final ViewDelegate.DelegateFactory factory = this.factory;
        final Object item = this.getItem(n);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
        return factory.getViewType(item);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final class FenmeLioDiffCallback extends DiffUtil.ItemCallback {
        @Override
        public boolean areItemsTheSame(final Object oldItem, final Object newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            // Coupons count as the same item when their text matches, even if other fields differ;
            // areContentsTheSame then decides whether the row is rebound.
            final boolean isCoupon = oldItem instanceof FenmeLioSimplifiedCoupon;
            if (isCoupon && newItem instanceof FenmeLioSimplifiedCoupon) {
                return Intrinsics.areEqual(((FenmeLioSimplifiedCoupon)oldItem).getText(), ((FenmeLioSimplifiedCoupon)newItem).getText());
            }
            // Any other pair, including a coupon paired with a different type, is compared with
            // Intrinsics.areEqual on the items themselves.
            return Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
        public boolean areContentsTheSame(final Object oldItem, final Object newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            // Unlike areItemsTheSame, this method has no coupon special case and compares whole items.
            return Intrinsics.areEqual(oldItem, newItem);
        }
    }
}
