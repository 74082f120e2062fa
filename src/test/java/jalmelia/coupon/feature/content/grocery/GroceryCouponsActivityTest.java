/*
 * Drives the grocery coupons screen through a logged-out visit. The controller from
 * InteractorLocator owns a hidden WebView. The test fakes that page finishing on the sign-in URL,
 * posts the page's state-script reply through the "android" JavaScript interface, then fills in
 * and submits the login form. The controller and screen react on the main looper, so each step
 * waits with await on a controller subject or a view's visibility.
 */
package jalmelia.coupon.feature.content.grocery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.webkit.WebView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import databinding.GroceryCouponsBinding;
import jalmelia.coupon.AppTestRunner;
import locator.InteractorLocator;
import site.login.Site;
import webengine.JsWebEngine;

/**
 * The store-coupons screen as the main screen opens it (the controller built by GroceryFeature.prefetch): the
 * hidden page lands on the store's sign-in page, its state script says logged out, the login form shows, and
 * signing in hands the credentials to the page (the screen waits again).
 */
@RunWith(AppTestRunner.class)
public class GroceryCouponsActivityTest {

    @Test
    public void loggedOutStorePageShowsTheLoginFormAndSignInSubmitsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // init runs before getGroceryInteractor and before the activity is built.
        InteractorLocator.INSTANCE.init(app);
        GroceryCouponsController controller = InteractorLocator.INSTANCE.getGroceryInteractor(app);
        GroceryCouponsActivity screen = Robolectric.buildActivity(GroceryCouponsActivity.class).setup().get();
        GroceryCouponsBinding binding = screen.getBinding();
        // The loader shows first, while no page state is known yet.
        await(() -> binding.loadingView.getVisibility() == View.VISIBLE);

        WebView page = (WebView) controller.engine.webView.get();
        // Robolectric only records the load, so the test supplies the page's outcome itself.
        assertEquals(Site.CouponsSite.INSTANCE.getUrl(), shadowOf(page).getLastLoadedUrl());
        // Finishing on the sign-in URL acts as the store redirecting there; the controller turns
        // that into Site.SignInSite in pageSubject.
        shadowOf(page).getWebViewClient().onPageFinished(page, Site.SignInSite.INSTANCE.getUrl());
        await(() -> controller.pageSubject.getValue() instanceof Site.SignInSite);
        // The object registered as "android" is what page scripts call, so the test can post
        // script results straight to the controller.
        JsWebEngine.JsValueCallback bridge = (JsWebEngine.JsValueCallback) shadowOf(page).getJavascriptInterface("android");
        // The envelope names the script and carries its result in "json" as a string of JSON,
        // escaped once for Java and once for the nesting; isLoggedIn false leads to the login
        // form.
        bridge.onReceiveValue("{\"script\": \"page_state\", \"json\": \"{ \\\"isLoggedIn\\\": false }\"}");
        // Both must hold together: the form showing and the loader gone.
        await(() -> binding.loginFormView.getVisibility() == View.VISIBLE && binding.loadingView.getVisibility() == View.GONE);
        assertEquals(View.GONE, binding.loginViewError.getVisibility());

        binding.loginViewUsername.setText("ann@example.com");
        binding.loginViewPassword.setText("secret");
        // Submitting hands the credentials to the page, so the controller turns Busy and the
        // loader shows again.
        binding.loginViewButton.performClick();
        await(() -> controller.stateSubject.getValue() instanceof GroceryCouponsController.ControllerState.Busy
                && binding.loadingView.getVisibility() == View.VISIBLE);
    }

    /**
     * Polls at most 300 times with 20 ms sleeps, about 6 s, idling the main looper each time so
     * posted work runs; the last assertTrue fails the test if the condition never held.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before idling, so one already true returns at once.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
