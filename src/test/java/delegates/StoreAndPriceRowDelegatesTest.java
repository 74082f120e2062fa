/*
 * Binds real view holders, created over a bare FrameLayout, through the store delegate and the
 * price adapter, and reads back the texts, visibility and drawables. Each test reuses one holder
 * for two binds, so the second bind must overwrite everything the first one set. The price rows
 * come from the anonymous PriceEntry built by price().
 */
package delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import app.coupon.ui.CouponAmountAdapter;
import app.coupon.ui.SummaryViewHolder;
import app.pricing.PriceEntry;

import image.ImageLoader;

import java.util.Date;

import jalmelia.coupon.domain.model.store.StoreV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;

/** The store row of the search results and the price row of a product's history, bound as their adapters do. */
@RunWith(AppTestRunner.class)
public class StoreAndPriceRowDelegatesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storeRowTellsAutoPromoStoresFromOthersAndShowsThePlaceholderWithoutLogo() {
        StoreAdapterDelegate delegate = new StoreAdapterDelegate(ImageLoader.getInstance());
        // A single holder is bound twice below, so every field checked after the second bind was
        // rewritten rather than left over.
        StoreViewHolder holder = delegate.createViewHolder(new FrameLayout(context));

        // The first store's flag is true and its logo is null. It should get the auto-promo texts
        // and a placeholder drawable in place of a loaded logo.
        delegate.bindViewHolder(new StoreV2(1L, "Shop", "shop", "https://shop.example", "https://shop.example/a", true, null), holder);
        assertEquals(context.getString(jalmelia.coupon.R.string.store_auto_promo_title), holder.getTitleView().getText().toString());
        assertEquals(context.getString(jalmelia.coupon.R.string.store_auto_promo_button), holder.getActionButton().getText().toString());
        assertNotNull(holder.getImageView().getDrawable());

        // With the flag false and an empty logo, the row switches to the ordinary promo texts.
        delegate.bindViewHolder(new StoreV2(2L, "Other", "other", "https://other.example", "https://other.example/a", false, ""), holder);
        assertEquals(context.getString(jalmelia.coupon.R.string.store_promo_title), holder.getTitleView().getText().toString());
        assertEquals(context.getString(jalmelia.coupon.R.string.store_promo_button), holder.getActionButton().getText().toString());
    }

    @Test
    public void priceRowIsShownOnlyStrictlyBelowTheThreshold() {
        // 10.0 is the threshold that bound prices are compared against.
        CouponAmountAdapter adapter = new CouponAmountAdapter(10.0);
        SummaryViewHolder holder = adapter.createViewHolder(new FrameLayout(context));

        adapter.bindViewHolder(price(9.99), holder);
        assertEquals(View.VISIBLE, holder.getRoot().getVisibility());
        // The value is formatted with two decimals after a dollar sign, using the default locale.
        assertEquals(String.format("$%.2f", 9.99), holder.getValueText().getText().toString());

        // A price equal to the threshold hides the row, so the comparison is strictly less than.
        adapter.bindViewHolder(price(10.0), holder);
        assertEquals(View.GONE, holder.getRoot().getVisibility());
    }

    /**
     * Minimal PriceEntry with its date at the epoch; only the value matters to the adapter.
     */
    private static PriceEntry price(double value) {
        return new PriceEntry() {
            @Override public Date getDate() { return new Date(0L); }
            @Override public double getValue() { return value; }
        };
    }
}
