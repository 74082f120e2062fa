package jalmelia.coupon.feature.content.dynamic_feed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.R;
import jalmelia.coupon.feature.content.coupon.details.CouponDetailsActivity;

/** The LATEST tab: the coupons of the backend's feed, newest first, with their pictures, and a tap that opens one. */
@RunWith(AppTestRunner.class)
public class FenmeLioFragmentTest {

    @Test
    public void listsBackendCouponsAndOpensTheTappedOne() throws Exception {
        backend.BackendServer.start();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FenmeLioFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.fenmelio_feed_list);
        for (int i = 0; i < 150 && list.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the expired deal of the feed is not served; the others come newest first
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, host.findViewById(R.id.fenmelio_feed_loading).getVisibility());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        String[] texts = {"Pizza night", "Coffee 2 for 1", "20% off shoes"};
        for (int i = 0; i < 3; i++) {
            assertEquals(texts[i], ((TextView) list.getChildAt(i).findViewById(R.id.dynamic_feed_coupon_text)).getText().toString());
        }
        // a card's picture (the backend's image of the deal) shows
        ImageView picture = list.getChildAt(0).findViewById(R.id.dynamic_feed_coupon_image);
        for (int i = 0; i < 100 && picture.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(picture.getDrawable());

        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CouponDetailsActivity.class.getName(), started.getComponent().getClassName());
    }
}
