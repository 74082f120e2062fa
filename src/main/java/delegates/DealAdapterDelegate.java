/*
 * Binds Deal objects to DealViewHolder rows in a list adapter: createViewHolder inflates the
 * configured layout and wraps it, and bindDeal copies the title, merchant name, price and an image
 * into whichever of the holder's views exist. Every view except the image may be null, so each is
 * checked before use. The image URL comes from pickImageUrl, and with no usable URL a fixed
 * placeholder drawable is shown. ProductAdapterDelegate reuses bindDeal and createViewHolder and
 * then overrides some of the same views.
 */
package delegates;

import app.ui.adapter.ViewDelegate;

import android.view.ViewGroup;
import android.widget.TextView;

import image.ImageLoader;

import app.ui.inflation.ViewExtensions;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.Merchant;

import ui.ViewKt;

public final class DealAdapterDelegate implements ViewDelegate<Deal, DealViewHolder> {
    public static final Companion Companion = new Companion(null);
    public final ImageLoader imageLoader;
    public final int layoutRes;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }

        /**
         * Pairs the Deal class with a delegate that uses the default layout; mask 2 in the call
         * below selects that default, so the 0 passed as the layout is ignored.
         */
        public final Pair create(ImageLoader imageLoader) {
            Intrinsics.checkNotNullParameter(imageLoader, "imageLoader");
            return new Pair(Deal.class, new DealAdapterDelegate(imageLoader, 0, 2, null));
        }
    }

    /**
     * Bit 2 of the mask replaces the given layout with the default one; no other bit has any
     * effect.
     */
    public DealAdapterDelegate(ImageLoader imageLoader, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(imageLoader, (i2 & 2) != 0 ? 2131558811 : i);
    }

    public DealAdapterDelegate(ImageLoader imageLoader, int i) {
        Intrinsics.checkNotNullParameter(imageLoader, "imageLoader");
        this.imageLoader = imageLoader;
        this.layoutRes = i;
    }

    @Override
    public void bindViewHolder(Deal deal, DealViewHolder dealViewHolder) {
        bindDeal(deal, dealViewHolder);
    }

    public void bindDeal(Deal data, DealViewHolder viewHolder) {
        String name;
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        TextView titleView = viewHolder.getTitleView();
        boolean z = false;
        if (titleView != null) {
            titleView.setText(data.getTitle());
        }
        TextView merchantView = viewHolder.getMerchantView();
        if (merchantView != null) {
            Merchant merchant = data.getMerchant();
            merchantView.setText(merchant != null ? merchant.getName() : null);
        }
        TextView priceView2 = viewHolder.getPriceView();
        if (priceView2 != null) {
            priceView2.setText(data.getPrice());
        }
        // The price view is shown only when the price is non-null and non-empty, so an empty price
        // is set as text but hidden. Visibility is set both ways on every bind, so a recycled
        // holder never keeps an earlier item's state.
        TextView priceView3 = viewHolder.getPriceView();
        if (priceView3 != null) {
            if (data.getPrice() != null) {
                CharSequence price = data.getPrice();
                if (price != null && price.length() > 0) {
                    z = true;
                }
            }
            ViewKt.setVisible(priceView3, z);
        }
        TextView merchantView2 = viewHolder.getMerchantView();
        if (merchantView2 != null) {
            ViewKt.setVisible(merchantView2, data.hasMerchantName());
        }
        // A null or empty URL shows the placeholder; otherwise loading is handed to the
        // ImageLoader, which targets the image view that the holder guarantees to be present.
        String imageUrl = pickImageUrl(data);
        if (imageUrl == null || (name = imageUrl.toString()) == null || name.length() <= 0) {
            viewHolder.getImageView().setImageResource(2131231254);
        } else {
            this.imageLoader.load(imageUrl, viewHolder.getImageView());
        }
    }

    @Override
    public DealViewHolder createViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new DealViewHolder(ViewExtensions.inflate(parent, this.layoutRes));
    }

    /**
     * Returns the large picture if it is non-empty, else the regular picture if that is non-empty,
     * else null; for example, an empty large picture and a picture of "p.jpg" give "p.jpg".
     */
    public final String pickImageUrl(Deal deal) {
        CharSequence largePicture = deal.getLargePicture();
        if (largePicture != null && largePicture.length() > 0) {
            return deal.getLargePicture();
        }
        CharSequence picture = deal.getPicture();
        if (picture != null && picture.length() > 0) {
            return deal.getPicture();
        }
        return null;
    }
}
