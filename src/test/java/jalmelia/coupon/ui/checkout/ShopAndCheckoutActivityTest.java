package jalmelia.coupon.ui.checkout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import jalmelia.coupon.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Checkout: the store's site opens in the WebView, and the scan script carries the store's promo codes. */
@RunWith(RobolectricTestRunner.class)
public class ShopAndCheckoutActivityTest {
    @Test
    public void opensTheStoreSiteAndBuildsTheScanScript() {
        ShopAndCheckoutActivity activity = Robolectric.buildActivity(ShopAndCheckoutActivity.class,
                ShopAndCheckoutActivity.Companion.createIntent("https://www.harborshoes.example/", "Harbor Shoes",
                        RuntimeEnvironment.getApplication())).setup().get();

        assertEquals("https://www.harborshoes.example/", shadowOf((WebView) activity.findViewById(R.id.wvShop)).getLastLoadedUrl());
        assertEquals("Loading Harbor Shoes...", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("var promoCodes = [\"SAVE10\", \"FREESHIP\"]; initScan(promoCodes);",
                activity.buildPromoScript(Arrays.asList("SAVE10", "FREESHIP")));
    }
}
