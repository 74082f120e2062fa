/*
 * Robolectric tests of the coupon details screen on a 411x891dp screen with native graphics,
 * started from an intent built by the activity's companion for a generated coupon. The first test
 * checks the header texts, the pager's page count, how the store products are paged in through the
 * view model, that a recreated activity keeps them, and that the open button starts a view of the
 * coupon's link; it also writes a screenshot. The second test calls the click handlers directly
 * with an embedded coupon, a product and an unknown object.
 */
package jalmelia.coupon.feature.content.coupon.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import jalmelia.coupon.R;
import jalmelia.coupon.feature.content.dynamic_feed.model.FenmeLioSimplifiedCoupon;
import jalmelia.coupon.feature.content.dynamic_feed.model.ImageUrl;
import jalmelia.coupon.model.EmbeddedCoupon;
import jalmelia.coupon.model.Product;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CouponDetailsActivityTest {

    /**
     * Product i has the title "Product i" and the link /p/i, so a click on the first product can
     * be checked against /p/1; the coupon also carries exactly one embedded coupon.
     */
    private static FenmeLioSimplifiedCoupon coupon(int products) {
        List<Product> feed = new ArrayList<>();
        for (int i = 1; i <= products; i++) {
            Product p = new Product(null, null);
            p.setTitle("Product " + i);
            p.setDescription("Sold at Corner Shoes");
            p.setUrl("https://shop.example/p/" + i);
            feed.add(p);
        }
        return new FenmeLioSimplifiedCoupon("c-42", "20% off all boots", true, "https://deals.example/go/c-42",
                new ImageUrl(null, null, null), "Corner Shoes", new ImageUrl(null, null, null), true, false,
                feed, Arrays.asList(new EmbeddedCoupon("Free socks with boots", "https://deals.example/go/c-43")),
                "Added today", false, 7L, false);
    }

    @Test
    public void showsTheCouponItsPagesAndTheStoreProductsPageByPage() throws Exception {
        // A plain activity serves only as the context for createIntent.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = CouponDetailsActivity.Companion.createIntent(coupon(25), launcher, false);
        ActivityController<CouponDetailsActivity> controller = Robolectric.buildActivity(CouponDetailsActivity.class, intent).setup();
        CouponDetailsActivity activity = controller.get();
        // Idling runs the work posted during setup, among it the request for the second page.
        ShadowLooper.idleMainLooper();

        assertEquals("Corner Shoes", ((TextView) activity.findViewById(R.id.coupon_details_store_name)).getText().toString());
        assertEquals("Added today", ((TextView) activity.findViewById(R.id.coupon_details_added_time)).getText().toString());
        // Two pages: the coupon itself and its one embedded coupon.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.coupon_details_pager)).getAdapter().getCount());
        RecyclerView products = activity.findViewById(R.id.coupon_details_products);
        // The first page fits on the screen, so the list's scroll listener asks for the second.
        assertEquals(2 * CouponDetailsViewModel.PAGE_SIZE, products.getAdapter().getItemCount());
        screenshot(activity, "target/shots/coupon-details.png");

        // One more load brings in the rest, so all 25 products show; a second load at the end adds
        // nothing, and the count stays 25 with no duplicates.
        activity.getViewModel().loadStoreProducts();
        assertEquals(25, products.getAdapter().getItemCount());
        activity.getViewModel().loadStoreProducts();
        assertEquals(25, products.getAdapter().getItemCount());

        // A recreated screen (rotation) keeps the view model, and with it the products already paged in.
        activity = controller.recreate().get();
        // The list is looked up again because the old view belongs to the destroyed activity.
        products = activity.findViewById(R.id.coupon_details_products);
        assertEquals(25, products.getAdapter().getItemCount());

        // The open button is expected to start an ACTION_VIEW intent whose data is the coupon's
        // link.
        activity.findViewById(R.id.coupon_details_open).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://deals.example/go/c-42", opened.getDataString());
    }

    @Test
    public void itemClicksOpenEmbeddedCouponsAndProductsAndIgnoreUnknownItems() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        CouponDetailsActivity activity = Robolectric.buildActivity(CouponDetailsActivity.class,
                CouponDetailsActivity.Companion.createIntent(coupon(1), launcher, false)).setup().get();

        // An embedded coupon opens its own link, and a product from the coupon's feed opens its
        // product link.
        new ItemClickHandlerRef(activity).invoke(new EmbeddedCoupon("Free socks", "https://deals.example/go/c-43"));
        assertEquals("https://deals.example/go/c-43", shadowOf(activity).getNextStartedActivity().getDataString());
        new ItemClickCallback(activity).invoke(coupon(1).getEmbeddedFeed().get(0));
        assertEquals("https://shop.example/p/1", shadowOf(activity).getNextStartedActivity().getDataString());
        // An object of no known item type starts nothing, so no next activity is found.
        activity.handleItemClick("not a coupon");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Draws the whole window into a PNG at the given path, creating its folders as needed.
     */
    static void screenshot(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        ShadowLooper.idleMainLooper();
        // Math.max keeps both sizes at least 1, since createBitmap throws on a zero width or
        // height when the view has not been laid out.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File(path);
        out.getParentFile().mkdirs();
        // try-with-resources closes the file even if compress throws.
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }
}
