/*
 * Runs the weekly-coupon clipping flow end to end. The test puts the page on the coupons site and
 * emits WeeklyAdsAvailable, then requestClipAds starts GroceryCouponsNotificationService. The test
 * builds that service from the recorded start intent and feeds the page's messages through the
 * "android" bridge. The notification counts from the coupon being clipped, and each clipped
 * message moves it on. A cancel command clears the notification, stops the service and leaves the
 * controller in ClippingWeeklyAdsCancelled. A second run ends with the finished message that the
 * controller's own injected script would post.
 */
package jalmelia.coupon.feature.content.grocery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import jalmelia.coupon.AppTestRunner;
import locator.InteractorLocator;
import site.login.Site;
import webengine.JsWebEngine;

/**
 * A clipping run on the store's coupons page as the user starts it: the controller starts the notification
 * service, the page reports each clipped coupon and then the end through window.android.onReceiveValue.
 */
@RunWith(AppTestRunner.class)
public class GroceryCouponsNotificationServiceTest {
    /**
     * One weekly_ad_clipped_next message, whose "json" field is an escaped JSON object; it is
     * reused for every clip because the test checks only counts and titles.
     */
    private static final String CLIPPED = "{\"script\": \"weekly_ad_clipped_next\", \"json\": \"{\\\"productId\\\": \\\"101\\\", "
            + "\\\"image\\\": \\\"https://img/1.png\\\", \\\"savingsTitle\\\": \\\"$1.00 off\\\", \\\"brandName\\\": \\\"\\\", "
            + "\\\"savingsText\\\": \\\"Soap\\\", \\\"validDate\\\": \\\"Exp 12/31\\\"}\"}";

    @Test
    public void clippingShowsEachCouponOfTheRunThenTheEndAndCancelRemovesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InteractorLocator.INSTANCE.init(app);
        GroceryCouponsController controller = InteractorLocator.INSTANCE.getGroceryInteractor(app);
        WebView page = (WebView) controller.engine.webView.get();
        JsWebEngine.JsValueCallback bridge = (JsWebEngine.JsValueCallback) shadowOf(page).getJavascriptInterface("android");
        // Finishing on the coupons URL puts Site.CouponsSite into pageSubject, which the await
        // below confirms before clipping starts.
        shadowOf(page).getWebViewClient().onPageFinished(page, Site.CouponsSite.INSTANCE.getUrl());
        await(() -> controller.pageSubject.getValue() instanceof Site.CouponsSite);
        List<String> ids = Arrays.asList("101", "102");
        // Gives the controller the two coupon ids that requestClipAds then asks for.
        controller.emitState(new GroceryCouponsController.ControllerState.WeeklyAdsAvailable(ids));

        // Robolectric records the service start instead of running it, so the intent is taken from
        // the application's shadow.
        assertTrue(controller.requestClipAds(ids));
        Intent start = shadowOf(app).getNextStartedService();
        ServiceController<GroceryCouponsNotificationService> service =
                Robolectric.buildService(GroceryCouponsNotificationService.class, start).create().startCommand(0, 1);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Before any message the text reads 1 out of 2: the count names the coupon being clipped,
        // not those done.
        await(() -> text(notifications).equals("Clipping 1 out of 2 total..."));

        bridge.onReceiveValue(CLIPPED);
        // After one clipped message, the text moves to 2 out of 2 and the title shows 2 − 1 = 1
        // remaining.
        await(() -> text(notifications).equals("Clipping 2 out of 2 total..."));
        assertEquals("Clipping weekly CVS coupons (1 remaining)",
                String.valueOf(notifications.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));

        // The cancel arrives as a new command (startId 2) on the same service instance.
        service.withIntent(new Intent(app, GroceryCouponsNotificationService.class).setAction("action_cancel_clip"))
                .startCommand(0, 2);
        // The notification is removed, not just updated.
        assertEquals(0, notifications.size());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(controller.stateSubject.getValue() instanceof GroceryCouponsController.ControllerState.ClippingWeeklyAdsCancelled);

        // a second run, to its end: the page's last message as its script builds it
        controller.emitState(new GroceryCouponsController.ControllerState.WeeklyAdsAvailable(Arrays.asList("101")));
        assertTrue(controller.requestClipAds(Arrays.asList("101")));
        // A fresh service for the second run, built from the next recorded start intent.
        ServiceController<GroceryCouponsNotificationService> second = Robolectric.buildService(
                GroceryCouponsNotificationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        bridge.onReceiveValue(CLIPPED);
        // The last script evaluated in the page is the clipping script; finishedMessage pulls out
        // what its reportFinished posts.
        bridge.onReceiveValue(finishedMessage(shadowOf(page).getLastEvaluatedJavascript()));
        await(() -> text(notifications).equals("All coupons have been clipped!"));
        assertTrue(shadowOf(second.get()).isStoppedBySelf());
    }

    /** What the clipping script's reportFinished() hands to window.android.onReceiveValue (its template literal). */
    private static String finishedMessage(String clippingScript) {
        // DOTALL lets .*? cross line breaks, and the lazy groups take the first template literal
        // after reportFinished's opening brace.
        Matcher m = Pattern.compile("function reportFinished\\(\\) \\{.*?var result = `(.*?)`;", Pattern.DOTALL).matcher(clippingScript);
        assertTrue(m.find());
        // Drops one backslash before any character, undoing the literal's escaping; for example \"
        // becomes ".
        return m.group(1).replaceAll("\\\\(.)", "$1");
    }

    /**
     * Gives "" when no notification exists, so awaiting a text never dereferences an empty list;
     * only the first notification is read.
     */
    private static String text(ShadowNotificationManager notifications) {
        List<Notification> all = notifications.getAllNotifications();
        return all.isEmpty() ? "" : String.valueOf(all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /**
     * At most 250 polls of 20 ms, about 5 s.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
