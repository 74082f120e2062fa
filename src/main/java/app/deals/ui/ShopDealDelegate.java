/*
 * Binds ShopDeal items into list rows and owns the adult-content preference those rows switch. The
 * factory pulls the image loader and app preferences from the component graph and pairs a new
 * delegate with ShopDeal.class. createViewHolder inflates one of two layouts and gives the holder
 * two function references back to this delegate. bindViewHolder then sets the text, the image and
 * the reveal and hide controls from the item and the current preference.
 */
package app.deals.ui;

import app.ui.adapter.ViewDelegate;
import app.di.AppComponent;
import image.ImageLoader;
import app.ui.inflation.ViewExtensions;
import app.settings2.AppPreferences;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import ui.ViewKt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jalmelia.coupon.feature.content.dranetro.model.ShopDeal;

public final class ShopDealDelegate implements ViewDelegate {
    public static final ShopDealDelegateFactory factory = new ShopDealDelegateFactory(null);
    public final ImageLoader imageLoader;
    public final boolean useCompactLayout;
    public final AppPreferences settingsProvider;

    public static final class ShopDealDelegateFactory {
        public ShopDealDelegateFactory() {
        }

        /**
         * Default-argument helper. Bit 2 in mask means the caller left out useCompactLayout, which
         * then becomes false; for example, mask 2 forces false, while mask 0 keeps the passed
         * value.
         */
        public static Pair createDefault(ShopDealDelegateFactory factory, Context context, boolean useCompactLayout, int mask, Object marker) {
            if ((mask & 2) != 0) {
                useCompactLayout = false;
            }
            return factory.create(context, useCompactLayout);
        }

        public final Pair create(Context injector, boolean useCompactLayout) {
            Intrinsics.checkNotNullParameter(injector, "injector");
            ImageLoader imageLoader = AppComponent.from(injector).getImageLoader();
            Intrinsics.checkNotNullExpressionValue(imageLoader, "getImageLoader(...)");
            AppPreferences settingsProvider = AppComponent.from(injector).getAppPreferences();
            Intrinsics.checkNotNullExpressionValue(settingsProvider, "getAppPreferences(...)");
            return new Pair(ShopDeal.class, new ShopDealDelegate(imageLoader, useCompactLayout, settingsProvider));
        }

        public ShopDealDelegateFactory(DefaultConstructorMarker marker) {
            this();
        }
    }

    public ShopDealDelegate(ImageLoader imageLoader, boolean useCompactLayout, AppPreferences settingsProvider) {
        Intrinsics.checkNotNullParameter(imageLoader, "imageLoader");
        Intrinsics.checkNotNullParameter(settingsProvider, "settingsProvider");
        this.imageLoader = imageLoader;
        this.useCompactLayout = useCompactLayout;
        this.settingsProvider = settingsProvider;
    }

    /**
     * Static entry points that the function-reference handlers use to reach the instance methods.
     */
    public static final void onAdultContentAllowed(ShopDealDelegate delegate) {
        delegate.allowAdultContent();
    }

    public static final void onAdultContentHidden(ShopDealDelegate delegate) {
        delegate.hideAdultContent();
    }

    @Override
    public void bindViewHolder(Object item, RecyclerView.ViewHolder holder) {
        bindViewHolder((ShopDeal) item, (ShopDealViewHolder) holder);
    }

    public void bindViewHolder(ShopDeal data, ShopDealViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        viewHolder.getTitleView().setText(data.getTitle());
        viewHolder.getDescriptionView().setText(data.getDescription());
        viewHolder.getPriceView().setText(data.getPrice());
        TextView descriptionView = viewHolder.getDescriptionView();
        String description = data.getDescription();
        // Null and whitespace-only descriptions both count as blank, so the description view is
        // hidden for them.
        boolean isNullOrBlank = description != null ? StringsKt.isBlank(description) : true;
        int visible = 0;
        ViewKt.setVisible(descriptionView, !isNullOrBlank);
        this.imageLoader.load(data.getImage(), viewHolder.getImageView());
        // isAdultContent() may be null, and only an exact TRUE marks adult content; null or false
        // leaves both controls off. For an adult item the preference selects exactly one of
        // needsReveal and canHide.
        final boolean needsReveal = Intrinsics.areEqual(data.isAdultContent(), Boolean.TRUE) && !this.settingsProvider.isFenmeLioAdultContentAllowed();
        final boolean canHide = Intrinsics.areEqual(data.isAdultContent(), Boolean.TRUE) && this.settingsProvider.isFenmeLioAdultContentAllowed();
        ViewKt.setVisible(viewHolder.getRevealButton(), needsReveal);
        // While a reveal is needed the overlay is kept invisible; otherwise it is set to 0,
        // View.VISIBLE.
        View adultContentOverlay = viewHolder.getAdultContentOverlay();
        // 4 is View.INVISIBLE
        adultContentOverlay.setVisibility(needsReveal ? 4 : visible);
        View hideButton = viewHolder.getHideButton();
        // The hide button may be missing from the layout, since the holder looks it up without a
        // null check.
        if (hideButton != null) {
            ViewKt.setVisible(hideButton, canHide);
        }
    }

    @Override
    public ShopDealViewHolder createViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // useCompactLayout chooses between two layout resources. Each holder gets new handlers
        // bound to this delegate, so its clicks update the shared preference.
        return new ShopDealViewHolder(ViewExtensions.inflate(parent, this.useCompactLayout ? 2131558819 : 2131558820), new AllowAdultContentHandler(this), new HideAdultContentHandler(this));
    }

    public final void allowAdultContent() {
        // Changes only the stored preference. The clicked row updates its own views in the holder,
        // and other rows show the new state only when they are bound again.
        this.settingsProvider.setFenmeLioAdultContentAllowed(true);
    }

    public final void hideAdultContent() {
        this.settingsProvider.setFenmeLioAdultContentAllowed(false);
    }
}
