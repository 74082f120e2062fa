/*
 * Adapter delegate that shows a DailyCheckInBanner row. createViewHolder inflates the banner
 * layout into a BannerViewHolder, and bindViewHolder casts the list item and holder, then copies
 * the banner's title, description and action text into the holder's views. The companion's
 * create() pairs the banner class with a new delegate, so a registry can pick this delegate by
 * item type.
 */
package app.banner;

import app.ui.adapter.ViewDelegate;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Pair;

import app.ui.inflation.ViewExtensions;

import jalmelia.coupon.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BannerDelegate implements ViewDelegate {
    public static final Companion Companion = new Companion(null);

    @Override // app.ui.adapter.ViewDelegate
    public void bindViewHolder(Object obj, RecyclerView.ViewHolder viewHolder) {
        // The casts throw ClassCastException if the item is not a DailyCheckInBanner or the holder
        // was made by another delegate.
        bind((DailyCheckInBanner) obj, (BannerViewHolder) viewHolder);
    }

    public static final class Companion {
        public Companion() {
        }

        public final Pair create() {
            return new Pair(DailyCheckInBanner.class, new BannerDelegate());
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public void bind(DailyCheckInBanner data, BannerViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        viewHolder.getTitleView().setText(data.getTitle());
        viewHolder.getDescriptionView().setText(data.getDescription());
        viewHolder.getActionButton().setText(data.getActionText());
    }

    @Override // app.ui.adapter.ViewDelegate
    public BannerViewHolder createViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new BannerViewHolder(ViewExtensions.inflate(parent, R.layout.list_item_banner));
    }
}
