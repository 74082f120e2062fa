/*
 * Renders AlvoVelItem entries in a RecyclerView through the ViewDelegate contract. The Factory
 * pairs the item class with a delegate built around the app-wide image loader. createViewHolder
 * inflates one of two layouts chosen by compact, and bindViewHolder casts and hands off to
 * bindAlvoVelItem, which fills the image, merchant, title, age and city views. Since compact is
 * fixed at construction, one delegate always produces the same layout.
 */
package app.coupon.alvovel;

import image.ImageLoader;

import app.ui.adapter.ViewDelegate;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.di.AppComponent;

import jalmelia.coupon.R;

import app.ui.inflation.ViewExtensions;

import delegates.DealViewHolder;

import kotlin.Pair;

import ui.ViewVisibility;

import kotlin.text.StringsKt;

import jalmelia.coupon.domain.repository.content.free.AlvoVelItem;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AlvoVelItemDelegate implements ViewDelegate {
    public static final Factory FACTORY = new Factory(null);
    public final boolean compact;
    public final ImageLoader imageLoader;

    public static final class Factory {
        public Factory() {}

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * The parameter named injector is the Context used to reach the AppComponent and its image
         * loader. The returned pair maps the item class to a fresh delegate for registration.
         */
        public final Pair create(Context injector, boolean compact) {
            Intrinsics.checkNotNullParameter(injector, "injector");
            ImageLoader imageLoader = AppComponent.from(injector).getImageLoader();
            Intrinsics.checkNotNullExpressionValue(imageLoader, "getImageLoader(...)");
            return new Pair(AlvoVelItem.class, new AlvoVelItemDelegate(imageLoader, compact));
        }
    }

    public AlvoVelItemDelegate(ImageLoader imageLoader, boolean compact) {
        Intrinsics.checkNotNullParameter(imageLoader, "imageLoader");
        this.imageLoader = imageLoader;
        this.compact = compact;
    }

    // Default-argument constructor: bit 2 of mask makes compact default to false.
    public AlvoVelItemDelegate(ImageLoader imageLoader, boolean compact, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // For example, mask 2 with compact true still gives false, while mask 0 keeps the value
        // passed in.
        this(imageLoader, (mask & 2) != 0 ? false : compact);
    }

    @Override
    public DealViewHolder createViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Both layouts must contain the views DealViewHolder looks up. The title view may be
        // absent, hence the null checks that follow.
        DealViewHolder dealViewHolder = new DealViewHolder(ViewExtensions.inflate(parent, this.compact ? R.layout.list_item_alvovel_compact : R.layout.view_alvovel_item2));
        // The title is clipped to at most two lines with a trailing ellipsis.
        TextView titleView = dealViewHolder.getTitleView();
        if (titleView != null) {
            titleView.setMaxLines(2);
        }
        TextView titleView2 = dealViewHolder.getTitleView();
        if (titleView2 != null) {
            titleView2.setEllipsize(TextUtils.TruncateAt.END);
        }
        // In compact mode the image is forced to a square whose side is alvovel_view_logo_size
        // pixels.
        if (this.compact) {
            dealViewHolder.getImageView().getLayoutParams().height = parent.getContext().getResources().getDimensionPixelSize(R.dimen.alvovel_view_logo_size);
            dealViewHolder.getImageView().getLayoutParams().width = parent.getContext().getResources().getDimensionPixelSize(R.dimen.alvovel_view_logo_size);
        }
        return dealViewHolder;
    }

    public void bindAlvoVelItem(AlvoVelItem data, DealViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // A null URL sets the default thumbnail explicitly, so a recycled holder never keeps the
        // previous item's picture.
        if (data.getImageUrl() != null) {
            this.imageLoader.load(data.getImageUrl(), viewHolder.getImageView());
        } else {
            viewHolder.getImageView().setImageResource(R.drawable.default_article_thumb);
        }
        TextView merchantView = viewHolder.getMerchantView();
        if (merchantView != null) {
            // The merchant line shows only when both title and description are non-blank.
            // Otherwise the title view below already carries the title. For example, title "Shop"
            // with a blank description hides this line and puts "Shop" in the title view.
            ViewVisibility.setVisible(merchantView, !StringsKt.isBlank(data.getTitle()) && !StringsKt.isBlank(data.getDescription()));
        }
        TextView merchantView2 = viewHolder.getMerchantView();
        if (merchantView2 != null) {
            merchantView2.setText(data.getTitle());
        }
        TextView titleView = viewHolder.getTitleView();
        if (titleView != null) {
            titleView.setText(!StringsKt.isBlank(data.getDescription()) ? data.getDescription() : data.getTitle());
        }
        TextView firstInfoView = viewHolder.getFirstInfoView();
        if (firstInfoView != null) {
            // This visibility is provisional; the age check below can hide the view again.
            ViewVisibility.setVisible(firstInfoView, data.getAddedTime() != 0);
        }
        TextView secondInfoView = viewHolder.getSecondInfoView();
        if (secondInfoView != null) {
            ViewVisibility.setVisible(secondInfoView, data.getCity() != null);
        }
        // Age is counted in whole hours by integer division, and only more than 6 shows the
        // relative time. For example, 6h59m gives 6 and hides the view, while 7h gives 7 and shows
        // it. A zero or future time also hides it.
        if (data.getAddedTime() != 0 && ((System.currentTimeMillis() - data.getAddedTime()) / 1000) / 60 / 60 > 6) {
            TextView firstInfoView2 = viewHolder.getFirstInfoView();
            if (firstInfoView2 != null) {
                firstInfoView2.setText(DateUtils.getRelativeTimeSpanString(data.getAddedTime()));
            }
        } else {
            TextView firstInfoView3 = viewHolder.getFirstInfoView();
            if (firstInfoView3 != null) {
                ViewVisibility.setVisible(firstInfoView3, false);
            }
        }
        // City text is written only when present; otherwise the view was hidden above.
        if (data.getCity() != null) {
            TextView secondInfoView2 = viewHolder.getSecondInfoView();
            if (secondInfoView2 != null) {
                secondInfoView2.setText(data.getCity());
            }
        }
    }

    @Override
    public void bindViewHolder(Object item, RecyclerView.ViewHolder holder) {
        // The casts rely on the binding routing only AlvoVelItem here, with holders made by
        // createViewHolder.
        bindAlvoVelItem((AlvoVelItem) item, (DealViewHolder) holder);
    }
}
