package jalmelia.coupon.ui.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;

import jalmelia.coupon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import static jalmelia.coupon.ViewTexts.texts;

/**
 * Checkout: the store's site opens in the WebView; the store's checkout script (fetched and decrypted
 * with the user's ID token) runs on each page, and what the page's scan reports through the script
 * bridge drives the savings sheet with the store's promo codes.
 */
@RunWith(AppTestRunner.class)
public class ShopAndCheckoutActivityTest {
    @Test
    public void opensTheStoreSiteAndRunsItsCheckoutScript() throws Exception {
        backend.BackendServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
        ShopAndCheckoutActivity activity = Robolectric.buildActivity(ShopAndCheckoutActivity.class,
                ShopAndCheckoutActivity.Companion.createIntent("https://www.harborshoes.example/", "Harbor Shoes",
                        RuntimeEnvironment.getApplication())).setup().get();
        WebView webView = activity.findViewById(R.id.wvShop);
        ShadowWebView page = shadowOf(webView);
        assertEquals("https://www.harborshoes.example/", page.getLastLoadedUrl());
        assertEquals("Loading Harbor Shoes...", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());

        // The script has come when the snackbar tells of the automatic check.
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 100 && !texts(root).contains("we'll automatically check"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(texts(root), texts(root).contains("we'll automatically check for any additional promo code savings"));

        // Each page that finishes loading runs the script.
        page.getWebViewClient().onPageFinished(webView, "https://www.harborshoes.example/cart");
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith("javascript:(function () {")
                && page.getLastLoadedUrl().contains("android.onApplyPromoCodesDialogCanBeDisplayed()"));

        // The script finds a checkout: the sheet opens; Apply starts the scan with the store's codes.
        ShopAndCheckoutActivity.PromoJsBridge bridge = (ShopAndCheckoutActivity.PromoJsBridge) page.getJavascriptInterface("android");
        bridge.onApplyPromoCodesDialogCanBeDisplayed();
        ShadowLooper.idleMainLooper();
        Fragment sheet = activity.getSupportFragmentManager().getFragments().get(0);
        sheet.requireView().findViewById(R.id.cta_apply).performClick();
        assertEquals("javascript:var promoCodes = [\"RUN15\", \"SHIPFREE\"]; initScan(promoCodes);", page.getLastLoadedUrl());

        bridge.onCodeCheck("RUN15");
        ShadowLooper.idleMainLooper();
        assertEquals("***RUN15***", ((TextView) sheet.requireView().findViewById(R.id.promo_code)).getText().toString());
        bridge.onCodeScanComplete("RUN15", 80.0, "68.0");
        ShadowLooper.idleMainLooper();
        assertEquals("You saved $12.00", ((TextView) sheet.requireView().findViewById(R.id.amount_saved)).getText().toString());
    }
}
