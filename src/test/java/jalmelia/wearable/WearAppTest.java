package jalmelia.wearable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.wearable.activity.ConfirmationActivity;
import android.support.wearable.view.WearableListView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.wearable.MessageEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import jalmelia.coupon.shared.model.WearProtos;
import jalmelia.wearable.ui.base.presenter.WearAbstractLoadingPresenter;
import jalmelia.wearable.ui.coupondetails.activity.WearCouponDetailsActivity;
import jalmelia.wearable.ui.coupons.activity.WearCouponsActivity;
import jalmelia.wearable.ui.gasstationdetails.activity.WearGasStationDetailsActivity;
import jalmelia.wearable.ui.gasstations.activity.WearGasStationsActivity;
import jalmelia.wearable.ui.main.WearMainActivity;
import jalmelia.wearable.ui.map.activity.WearMapActivity;

/**
 * The watch screens as the watch runs them. The Play services link can't connect here, so each
 * screen first takes the code's connection-failure path; the phone's replies are then handed to
 * the screen's presenter as the Message API would deliver them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w227dp-h227dp-round-watch-hdpi")
public class WearAppTest {

    @Test
    public void mainMenuReportsMissingPlayServicesAndOpensTheChosenList() {
        WearMainActivity activity = Robolectric.buildActivity(WearMainActivity.class).setup().get();
        linkFails(activity.getPresenter());
        TextView error = activity.findViewById(R.id.error_msg);
        assertEquals("Google Play services are not available", error.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_indicator).getVisibility());

        WearableListView list = activity.findViewById(R.id.wearable_list);
        assertEquals(2, list.getAdapter().getItemCount());
        activity.onClick(row(list, 0));
        assertEquals(WearGasStationsActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        activity.onClick(row(list, 1));
        assertEquals(WearCouponsActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void couponListIsFilledFromThePhoneReplyAndOpensDetails() {
        WearCouponsActivity activity = Robolectric.buildActivity(WearCouponsActivity.class).setup().get();
        linkFails(activity.getPresenter());
        WearProtos.Coupons coupons = WearProtos.Coupons.newBuilder()
                .addCoupon(coupon("20% off shoes", "Shoe Mart"))
                .addCoupon(coupon("Free coffee", "Bean Bar")).build();
        activity.getPresenter().onMessageReceived(message("/coupons", coupons.toByteArray()));

        WearableListView list = activity.findViewById(R.id.wearable_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.error_msg).getVisibility());
        WearableListView.ViewHolder second = row(list, 1);
        assertEquals("Free coffee", ((TextView) second.itemView.findViewById(R.id.text)).getText().toString());

        activity.onClick(second);
        Intent details = nextStarted(activity);
        assertEquals(WearCouponDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertArrayEquals(coupons.getCoupon(1).toByteArray(), details.getByteArrayExtra("Coupon"));
    }

    @Test
    public void listRepliesThatAreEmptyUnreadableOrForAnotherPathShowTheirErrors() {
        WearCouponsActivity coupons = Robolectric.buildActivity(WearCouponsActivity.class).setup().get();
        linkFails(coupons.getPresenter());
        coupons.getPresenter().onMessageReceived(message("/gasStations", new byte[0]));
        assertEquals("Google Play services are not available", text(coupons, R.id.error_msg));
        coupons.getPresenter().onMessageReceived(message("/coupons", new byte[0]));
        assertEquals("No coupons nearby", text(coupons, R.id.error_msg));
        coupons.getPresenter().onMessageReceived(message("/coupons", new byte[]{(byte) 0xff}));
        assertEquals("Could not get data from your phone", text(coupons, R.id.error_msg));

        WearGasStationsActivity stations = Robolectric.buildActivity(WearGasStationsActivity.class).setup().get();
        linkFails(stations.getPresenter());
        stations.getPresenter().onMessageReceived(message("/gasStations", new byte[0]));
        assertEquals("No gas stations nearby", text(stations, R.id.error_msg));
    }

    @Test
    public void gasStationListShowsCheapestPriceAndDistanceAndOpensDetails() {
        WearGasStationsActivity activity = Robolectric.buildActivity(WearGasStationsActivity.class).setup().get();
        linkFails(activity.getPresenter());
        WearProtos.GasStations.GasStation station = station(true);
        activity.getPresenter().onMessageReceived(message("/gasStations",
                WearProtos.GasStations.newBuilder().addGasStation(station).build().toByteArray()));

        WearableListView.ViewHolder first = row(activity.findViewById(R.id.wearable_list), 0);
        assertEquals("$3.29 · 1.2 mi", ((TextView) first.itemView.findViewById(R.id.text)).getText().toString());
        activity.onClick(first);
        Intent details = nextStarted(activity);
        assertEquals(WearGasStationDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertArrayEquals(station.toByteArray(), details.getByteArrayExtra("GasStation"));
    }

    @Test
    public void couponDetailsPagesShowTheCouponAndOpenOnPhoneNeedsAConnectedPhone() {
        Intent intent = new Intent().putExtra("Coupon", coupon("Free coffee", "Bean Bar").toByteArray());
        WearCouponDetailsActivity activity = Robolectric.buildActivity(WearCouponDetailsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Free coffee with any pastry", text(activity, R.id.text));

        swipeLeft(activity);
        assertEquals("Remind me", text(activity, R.id.action_title));
        swipeLeft(activity);
        assertEquals("Open on phone", text(activity, R.id.action_title));
        activity.findViewById(R.id.action_button).performClick();
        Intent confirmation = nextStarted(activity);
        assertEquals(ConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());
        assertEquals(ConfirmationActivity.FAILURE_ANIMATION, confirmation.getIntExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, 0));
        assertEquals("No connected phone", confirmation.getStringExtra(ConfirmationActivity.EXTRA_MESSAGE));

        WearCouponDetailsActivity empty = Robolectric.buildActivity(WearCouponDetailsActivity.class).setup().get();
        assertEquals("Could not load the coupon", text(empty, R.id.error_msg));
    }

    @Test
    public void gasStationDetailsShowPricesAndTheMapPageOpensTheMapAtTheStation() {
        Intent intent = new Intent().putExtra("GasStation", station(true).toByteArray());
        WearGasStationDetailsActivity activity = Robolectric.buildActivity(WearGasStationDetailsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Mid-grade", text(activity, R.id.regular_title));
        assertEquals("$3.29", text(activity, R.id.regular_price));
        assertEquals("$3.99", text(activity, R.id.diesel_price));
        assertEquals("1.2 mi away", text(activity, R.id.distance));

        swipeLeft(activity);
        assertEquals("Show on map", text(activity, R.id.action_title));
        activity.findViewById(R.id.action_button).performClick();
        Intent map = nextStarted(activity);
        assertEquals(WearMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(40.75, map.getDoubleExtra(WearMapActivity.EXTRA_LATITUDE, 0), 0);
        assertEquals(-73.99, map.getDoubleExtra(WearMapActivity.EXTRA_LONGITUDE, 0), 0);

        // Without a diesel price its column goes and the regular one takes its room.
        intent = new Intent().putExtra("GasStation", station(false).toByteArray());
        activity = Robolectric.buildActivity(WearGasStationDetailsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.diesel_price_container).getVisibility());
    }

    @Test
    public void mapScreenTakesTheStationLocationAndShowsTheExitHint() {
        Intent intent = new Intent().putExtra(WearMapActivity.EXTRA_LATITUDE, 40.75).putExtra(WearMapActivity.EXTRA_LONGITUDE, -73.99);
        WearMapActivity activity = Robolectric.buildActivity(WearMapActivity.class, intent).setup().get();
        assertEquals(40.75, activity.getPresenter().getLocation().latitude, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dismiss_overlay_view).getVisibility());
        assertEquals(null, activity.getPresenter().getMap());
    }

    private static WearProtos.Coupons.Coupon coupon(String title, String merchant) {
        return WearProtos.Coupons.Coupon.newBuilder().setTitle(title).setMerchant(merchant)
                .setDescription(title + " with any pastry").setDistance("0.4 mi").build();
    }

    private static WearProtos.GasStations.GasStation station(boolean diesel) {
        WearProtos.GasStations.GasStation.Builder builder = WearProtos.GasStations.GasStation.newBuilder()
                .setName("Corner Gas").setAddress("12 Main St").setDistance("1.2 mi").setCheapest(3.289)
                .setLocation(WearProtos.Location.newBuilder().setLatitude(40.75).setLongitude(-73.99).build())
                .addPrice(price("premium", 3.79)).addPrice(price("mid-grade", 3.289));
        if (diesel) {
            builder.addPrice(price("Diesel Fuel", 3.99));
        }
        return builder.build();
    }

    private static WearProtos.GasStations.GasPrice price(String type, double amount) {
        return WearProtos.GasStations.GasPrice.newBuilder().setType(type).setAmount(amount).build();
    }

    private static MessageEvent message(final String path, final byte[] data) {
        return new MessageEvent() {
            public int getRequestId() { return 1; }
            public String getPath() { return path; }
            public byte[] getData() { return data; }
            public String getSourceNodeId() { return "phone"; }
        };
    }

    /**
     * Waits out the Play services client's own connection attempt, which fails here before the
     * watch stub has inflated its views (on a watch it answers after the first frame), then gives
     * the presenter that failure again as the client would.
     */
    private static void linkFails(WearAbstractLoadingPresenter<?> presenter) {
        for (int i = 0; i < 200 && presenter.getGoogleApiClient().isConnecting(); i++) {
            ShadowLooper.idleMainLooper();
            SystemClock.sleep(25);
        }
        ShadowLooper.idleMainLooper();
        presenter.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_INVALID));
    }

    private static WearableListView.ViewHolder row(WearableListView list, int position) {
        WearableListView.Adapter adapter = (WearableListView.Adapter) list.getAdapter();
        WearableListView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static void swipeLeft(Activity activity) {
        View pager = activity.findViewById(R.id.view_pager);
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 150, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 150, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 150, 0));
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }
}

