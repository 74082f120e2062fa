/*
 * Binds deal items into recycler rows: title, description, both prices and discount text are
 * copied into the holder's views, the image is loaded when present, and the discount label shows
 * only for non-blank text. The compact and withImage flags, fixed at construction, pick one of
 * four row layouts, all bound through the same DealViewHolder. The constructor taking a mask lets
 * unset flags default to false, which the one-argument constructor relies on.
 */
package app.groupon.view;

import image.ImageLoader;

import kotlin.text.StringsKt;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ViewDelegate;

import app.ui.inflation.ViewExtensions;

import app.di.AppComponent;

import kotlin.Pair;

import jalmelia.coupon.feature.content.groupon.model.GrouponDeal;

import ui.ViewKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GrouponDealDelegate implements ViewDelegate {

    public final ImageLoader imageLoader;

    /**
     * Together with withImage it selects the layout in createViewHolder; bindData writes the same
     * fields either way.
     */
    public final boolean compact;

    public final boolean withImage;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Pairs the deal class with a delegate built from the context's app component image loader
         * and the two flags.
         */
        public final Pair createDelegate(Context injector, boolean compact, boolean withImage) {
            return new Pair(GrouponDeal.class, new GrouponDealDelegate(AppComponent.from(injector).getImageLoader(), compact, withImage));
        }
    }

    /**
     * Mask 6 sets bits 2 and 4, so both flags default to false.
     */
    public GrouponDealDelegate(ImageLoader imageLoader) {
        this(imageLoader, false, false, 6, null);
    }

    @Override
    public void bindViewHolder(Object obj, RecyclerView.ViewHolder holder) {
        bindData((GrouponDeal) obj, (DealViewHolder) holder);
    }

    public void bindData(GrouponDeal data, DealViewHolder viewHolder) {
        viewHolder.getTitle().setText(data.getTitle());
        viewHolder.getDescription().setText(data.getDescription());
        viewHolder.getPriceOriginal().setText(data.getPriceOriginal());
        viewHolder.getPriceWithDiscount().setText(data.getPriceWithDiscount());
        viewHolder.getDiscountText().setText(data.getDiscountText());
        if (data.getImage() != null) {
            this.imageLoader.load(data.getImage(), viewHolder.getImage());
        } else {
            // Clearing the drawable keeps a recycled row from showing the previous deal's image.
            viewHolder.getImage().setImageDrawable(null);
        }
        TextView discountText = viewHolder.getDiscountText();
        String discountText2 = data.getDiscountText();
        boolean visible = false;
        // Hidden for null discount text and whenever StringsKt.isBlank accepts it. Visibility is set on every
        // bind, so recycled rows never keep stale state.
        if (discountText2 != null && !StringsKt.isBlank(discountText2)) {
            visible = true;
        }
        ViewKt.setVisible(discountText, visible);
    }

    @Override
    public DealViewHolder createViewHolder(ViewGroup parent) {
        // Layout depends on the compact and image variants.
        return new DealViewHolder(ViewExtensions.inflate(parent, this.compact ? this.withImage ? 2131558582 : 2131558581 : this.withImage ? 2131558583 : 2131558584));
    }

    public GrouponDealDelegate(ImageLoader imageLoader, boolean compact, boolean withImage) {
        this.imageLoader = imageLoader;
        this.compact = compact;
        this.withImage = withImage;
    }

    /**
     * Bit 2 of mask replaces compact with false and bit 4 replaces withImage; for example mask 4
     * with compact true gives compact true, withImage false.
     */
    public GrouponDealDelegate(ImageLoader imageLoader, boolean compact, boolean withImage, int mask, DefaultConstructorMarker marker) {
        this(imageLoader, (mask & 2) != 0 ? false : compact, (mask & 4) != 0 ? false : withImage);
    }
}
