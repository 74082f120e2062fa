/*
 * Adapter delegate for Restaurant rows. createViewHolder inflates either a grid or a list layout
 * into a RestaurantViewHolder, and bind writes the restaurant's name, address, savings and
 * distance into the holder's text views and hands the image and image view to the ImageLoader. The
 * companion's create() takes the ImageLoader from the app component reached through the given
 * Context and pairs the Restaurant class with the new delegate.
 */
package app.restaurant.list;

import image.ImageLoader;

import app.ui.adapter.ViewDelegate;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.di.AppComponent;

import kotlin.Pair;

import app.ui.inflation.ViewExtensions;

import jalmelia.coupon.R;
import jalmelia.coupon.feature.content.restaurant.model.Restaurant;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RestaurantDelegate implements ViewDelegate {
    public static final Companion Companion = new Companion(null);
    public final ImageLoader imageLoader;
    /**
     * Fixed for the life of the delegate; every holder it creates uses the same layout, so grid
     * and list rows need separate delegates.
     */
    public final boolean grid;

    public RestaurantDelegate(ImageLoader imageLoader, boolean grid) {
        Intrinsics.checkNotNullParameter(imageLoader, "imageLoader");
        this.imageLoader = imageLoader;
        this.grid = grid;
    }

    @Override // app.ui.adapter.ViewDelegate
    public void bindViewHolder(Object obj, RecyclerView.ViewHolder viewHolder) {
        bind((Restaurant) obj, (RestaurantViewHolder) viewHolder);
    }

    public void bind(Restaurant data, RestaurantViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        viewHolder.getNameView().setText(data.getName());
        viewHolder.getAddressView().setText(data.getAddress());
        viewHolder.getSavingsView().setText(data.getSavings());
        viewHolder.getDistanceView().setText(data.getDistance());
        // The picture is handed to the ImageLoader rather than set here, so how and when it
        // appears depends on that loader.
        this.imageLoader.load(data.getImage(), viewHolder.getImageView());
    }

    @Override // app.ui.adapter.ViewDelegate
    public RestaurantViewHolder createViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new RestaurantViewHolder(ViewExtensions.inflate(parent, this.grid ? R.layout.list_item_restaurant_grid : R.layout.list_item_restaurant));
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The Context is used only to reach the app component; the loader it returns must not be
         * null.
         */
        public final Pair create(Context injector, boolean grid) {
            Intrinsics.checkNotNullParameter(injector, "injector");
            ImageLoader imageLoader = AppComponent.from(injector).getImageLoader();
            Intrinsics.checkNotNullExpressionValue(imageLoader, "getImageLoader(...)");
            return new Pair(Restaurant.class, new RestaurantDelegate(imageLoader, grid));
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
