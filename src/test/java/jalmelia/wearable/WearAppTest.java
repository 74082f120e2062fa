/*
 * Runs each watch screen in a round-watch configuration and drives it as a user would, by swiping
 * the pages and tapping the action button. Requests go out over the host's data layer, and the
 * replies come back either from BackendServer or, in some tests, as MessageEvents built here and
 * handed straight to a presenter. The intents the screens start are read back in order from the
 * application's shadow, whether the watch or the phone side started them. Tests that need the
 * phone's answer start BackendServer first, and ScreenWait polls until the list shows.
 */
package jalmelia.wearable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.wearable.activity.ConfirmationActivity;
import android.support.wearable.view.WearableListView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.wearable.MessageEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;


import app.data.KeywordStore;
import app.log.LocationCache;
import backend.BackendServer;
import jalmelia.coupon.host.ShadowFusedLocationProviderClient;
import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.LoaderActivity;
import jalmelia.coupon.activity.ScreenWait;
import jalmelia.coupon.host.ShadowWearable;
import jalmelia.coupon.shared.model.WearProtos;
import jalmelia.wearable.ui.coupondetails.activity.WearCouponDetailsActivity;
import jalmelia.wearable.ui.coupons.activity.WearCouponsActivity;
import jalmelia.wearable.ui.gasstationdetails.activity.WearGasStationDetailsActivity;
import jalmelia.wearable.ui.gasstations.activity.WearGasStationsActivity;
import jalmelia.wearable.ui.main.WearMainActivity;
import jalmelia.wearable.ui.map.activity.WearMapActivity;

/**
 * The watch screens as the watch runs them, linked to the phone app (WearableService) through the
 * host's data layer: the watch asks, the phone answers from the app's data (the backend stand-in).
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w227dp-h227dp-round-watch-hdpi")
public class WearAppTest {
    /**
     * The single application both sides run in; nextStarted reads started intents from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mainMenuFindsThePhoneAndOpensTheChosenList() {
        WearMainActivity activity = Robolectric.buildActivity(WearMainActivity.class).setup().get();
        // Runs the queued main-thread work so the phone lookup settles before the indicator and
        // error are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.loading_indicator).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.error_msg).getVisibility());

        WearableListView list = activity.findViewById(R.id.wearable_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Row 0 opens the gas station list and row 1 the coupon list.
        activity.onClick(row(list, 0));
        assertEquals(WearGasStationsActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.onClick(row(list, 1));
        assertEquals(WearCouponsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void withoutAPhoneTheWatchSaysItIsNotConnected() {
        // Set before the activity is built, so its first phone lookup already finds no paired
        // phone.
        ShadowWearable.setPhonePaired(false);
        WearMainActivity main = Robolectric.buildActivity(WearMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Your phone is not connected", text(main, R.id.error_msg));

        // The coupon goes in as its serialized proto bytes under the "Coupon" extra, the same form
        // the list passes on a click.
        Intent intent = new Intent().putExtra("Coupon", coupon("Free coffee", "Bean Bar").toByteArray());
        WearCouponDetailsActivity details = Robolectric.buildActivity(WearCouponDetailsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // Two swipes reach the third page; its action fails at once because no phone is connected.
        swipeLeft(details);
        swipeLeft(details);
        tapAction(details);
        Intent confirmation = nextStarted();
        // Without a phone the screen starts a ConfirmationActivity with the failure animation
        // instead of sending anything.
        assertEquals(ConfirmationActivity.FAILURE_ANIMATION, confirmation.getIntExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, 0));
        assertEquals("No connected phone", confirmation.getStringExtra(ConfirmationActivity.EXTRA_MESSAGE));
    }

    @Test
    public void couponsComeFromThePhoneWhichOpensAndRemembersTheChosenOne() throws Exception {
        BackendServer.start();
        WearCouponsActivity coupons = Robolectric.buildActivity(WearCouponsActivity.class).setup().get();
        WearableListView list = coupons.findViewById(R.id.wearable_list);
        // The list becomes visible only once the phone's reply has been parsed, so this waits for
        // it rather than idling once.
        ScreenWait.until(() -> list.getVisibility() == View.VISIBLE);
        // the phone's answer: the feed's deals of the stores with a logo, newest first
        WearableListView.ViewHolder first = row(list, 0);
        assertEquals("Coffee 2 for 1", ((TextView) first.itemView.findViewById(R.id.text)).getText().toString());
        coupons.onClick(first);
        Intent chosen = nextStarted();
        assertEquals(WearCouponDetailsActivity.class.getName(), chosen.getComponent().getClassName());
        // The details screen is built from the exact intent the list started.
        WearCouponDetailsActivity details = Robolectric.buildActivity(WearCouponDetailsActivity.class, chosen).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Any size, all week", text(details, R.id.text));
        // One swipe shows the reminder page.
        swipeLeft(details);
        assertEquals("Remind me", text(details, R.id.action_title));
        tapAction(details);
        assertEquals("Reminder added", nextStarted().getStringExtra(ConfirmationActivity.EXTRA_MESSAGE));
        // Adding the reminder stores one keyword entry for the coupon's merchant, which this
        // search finds.
        assertEquals(1, KeywordStore.getInstance(app).searchByKeyword("Maple Grocer").getCount());

        // The next page opens the coupon on the phone; the phone side starts LoaderActivity with
        // the open_coupon action and the coupon title.
        swipeLeft(details);
        tapAction(details);
        Intent opened = nextStarted();
        assertEquals(LoaderActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("open_coupon", opened.getAction());
        assertEquals("Coffee 2 for 1", opened.getStringExtra("extra_coupon_title"));
        // The confirmation is started after the phone's intent, so it is the next one in the
        // queue.
        assertEquals("Opened on phone", nextStarted().getStringExtra(ConfirmationActivity.EXTRA_MESSAGE));
    }

    @Test
    public void gasStationsComeFromThePhoneWhichNavigatesToTheChosenOne() throws Exception {
        BackendServer.start();
        // the phone's last location, and the fix that its directions start from
        LocationCache.cacheLatLng(app, new LatLng(40.7580, -73.9855));
        // The cached LatLng is what the list's distances come from, while this fix is the start
        // point the directions use; both are set to the same point.
        ShadowFusedLocationProviderClient.geoFix(40.7580, -73.9855);

        WearGasStationsActivity stations = Robolectric.buildActivity(WearGasStationsActivity.class).setup().get();
        WearableListView list = stations.findViewById(R.id.wearable_list);
        ScreenWait.until(() -> list.getVisibility() == View.VISIBLE);
        WearableListView.ViewHolder first = row(list, 0);
        // The row joins the price and the distance with a middle dot.
        assertEquals("$3.49 · 0.1 mi", ((TextView) first.itemView.findViewById(R.id.text)).getText().toString());
        stations.onClick(first);

        // One swipe on the list is not needed here: the click's started intent carries the station
        // into the details screen.
        WearGasStationDetailsActivity details = Robolectric.buildActivity(WearGasStationDetailsActivity.class, nextStarted()).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("0.1 mi away", text(details, R.id.distance));
        swipeLeft(details);
        swipeLeft(details);
        assertEquals("Navigate on phone", text(details, R.id.action_title));
        tapAction(details);
        Intent maps = nextStarted();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // saddr is the fix written as doubles (40.7580 prints as 40.758), and daddr is the
        // station's position with its comma URL-encoded as %2C.
        assertEquals("https://maps.google.com/maps?saddr=40.758,-73.9855&daddr=40.759%2C-73.988", maps.getDataString());
        // The intent must carry FLAG_ACTIVITY_NEW_TASK; masking lets other flags be present.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, maps.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals("Navigation opened on phone", nextStarted().getStringExtra(ConfirmationActivity.EXTRA_MESSAGE));
    }

    @Test
    public void repliesFillTheListsOrShowTheirErrors() {
        // Unpaired, the screen starts in its not-connected state; the replies below are then fed
        // to the presenter by hand.
        ShadowWearable.setPhonePaired(false);
        WearCouponsActivity coupons = Robolectric.buildActivity(WearCouponsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // A reply on the gas stations path does not change the coupon screen, which keeps its
        // not-connected message.
        coupons.getPresenter().onMessageReceived(message("/gasStations", new byte[0]));
        assertEquals("Your phone is not connected", text(coupons, R.id.error_msg));
        // An empty coupons reply means no coupons, which gives a different message from a reply
        // that fails to parse.
        coupons.getPresenter().onMessageReceived(message("/coupons", new byte[0]));
        assertEquals("No coupons nearby", text(coupons, R.id.error_msg));
        // A one-byte payload that is not a valid Coupons message shows the parse error.
        coupons.getPresenter().onMessageReceived(message("/coupons", new byte[]{(byte) 0xff}));
        assertEquals("Could not get data from your phone", text(coupons, R.id.error_msg));
        WearProtos.Coupons two = WearProtos.Coupons.newBuilder()
                .addCoupon(coupon("20% off shoes", "Shoe Mart")).addCoupon(coupon("Free coffee", "Bean Bar")).build();
        // A good reply hides the error and fills the list in the order given.
        coupons.getPresenter().onMessageReceived(message("/coupons", two.toByteArray()));
        assertEquals(View.GONE, coupons.findViewById(R.id.error_msg).getVisibility());
        WearableListView.ViewHolder second = row(coupons.findViewById(R.id.wearable_list), 1);
        assertEquals("Free coffee", ((TextView) second.itemView.findViewById(R.id.text)).getText().toString());
        coupons.onClick(second);
        // A click passes on that coupon's serialized bytes unchanged.
        assertArrayEquals(two.getCoupon(1).toByteArray(), nextStarted().getByteArrayExtra("Coupon"));

        WearGasStationsActivity stations = Robolectric.buildActivity(WearGasStationsActivity.class).setup().get();
        stations.getPresenter().onMessageReceived(message("/gasStations", new byte[0]));
        assertEquals("No gas stations nearby", text(stations, R.id.error_msg));
        // Started with no coupon extra at all, the details screen shows its load error.
        WearCouponDetailsActivity empty = Robolectric.buildActivity(WearCouponDetailsActivity.class).setup().get();
        assertEquals("Could not load the coupon", text(empty, R.id.error_msg));
    }

    @Test
    public void gasStationDetailsShowPricesAndTheMapPageOpensTheMapAtTheStation() {
        Intent intent = new Intent().putExtra("GasStation", station(true).toByteArray());
        WearGasStationDetailsActivity activity = Robolectric.buildActivity(WearGasStationDetailsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The "mid-grade" price heads the regular column, and 3.289 is shown rounded to cents as
        // "$3.29".
        assertEquals("Mid-grade", text(activity, R.id.regular_title));
        assertEquals("$3.29", text(activity, R.id.regular_price));
        assertEquals("$3.99", text(activity, R.id.diesel_price));
        // The station's distance string gets " away" appended.
        assertEquals("1.2 mi away", text(activity, R.id.distance));

        swipeLeft(activity);
        assertEquals("Show on map", text(activity, R.id.action_title));
        tapAction(activity);
        Intent map = nextStarted();
        assertEquals(WearMapActivity.class.getName(), map.getComponent().getClassName());
        // The coordinates are passed unchanged as double extras, so a delta of 0 is used.
        assertEquals(40.75, map.getDoubleExtra(WearMapActivity.EXTRA_LATITUDE, 0), 0);
        assertEquals(-73.99, map.getDoubleExtra(WearMapActivity.EXTRA_LONGITUDE, 0), 0);

        // Without a diesel price its column goes and the regular one takes its room.
        intent = new Intent().putExtra("GasStation", station(false).toByteArray());
        activity = Robolectric.buildActivity(WearGasStationDetailsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // Only the diesel column's container is hidden when the station has no "Diesel Fuel"
        // price.
        assertEquals(View.GONE, activity.findViewById(R.id.diesel_price_container).getVisibility());
    }

    @Test
    public void mapScreenTakesTheStationLocationAndShowsTheExitHint() {
        Intent intent = new Intent().putExtra(WearMapActivity.EXTRA_LATITUDE, 40.75).putExtra(WearMapActivity.EXTRA_LONGITUDE, -73.99);
        WearMapActivity activity = Robolectric.buildActivity(WearMapActivity.class, intent).setup().get();
        assertEquals(40.75, activity.getPresenter().getLocation().latitude, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dismiss_overlay_view).getVisibility());
        // After setup no map object is held, so only the location and the overlay are checked.
        assertEquals(null, activity.getPresenter().getMap());
    }

    /**
     * Builds a coupon whose description is its title plus a fixed suffix, with a fixed distance.
     */
    private static WearProtos.Coupons.Coupon coupon(String title, String merchant) {
        return WearProtos.Coupons.Coupon.newBuilder().setTitle(title).setMerchant(merchant)
                .setDescription(title + " with any pastry").setDistance("0.4 mi").build();
    }

    /**
     * Builds a station whose cheapest value equals its mid-grade price; a diesel price is added
     * only when asked.
     */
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

    /**
     * A reply as the data layer delivers it, with a fixed request id and "phone" as the sending
     * node.
     */
    private static MessageEvent message(final String path, final byte[] data) {
        return new MessageEvent() {
            public int getRequestId() { return 1; }
            public String getPath() { return path; }
            public byte[] getData() { return data; }
            public String getSourceNodeId() { return "phone"; }
        };
    }

    /**
     * Creates and binds a holder through the adapter, with view type 0, so a row can be read and
     * clicked without waiting for the list to lay out its children.
     */
    private static WearableListView.ViewHolder row(WearableListView list, int position) {
        WearableListView.Adapter adapter = (WearableListView.Adapter) list.getAdapter();
        WearableListView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /**
     * Down at x=300, move to 200, up at 50 within 20 ms: a 250 px fling to the left that turns the
     * pager one page on. Idling afterwards lets the page settle.
     */
    private static void swipeLeft(Activity activity) {
        View pager = activity.findViewById(R.id.view_pager);
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 150, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 150, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 150, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the page's action button and lets the answers come (and its click debounce end). */
    private static void tapAction(Activity activity) {
        // Clicks the current page's button; the idle runs the reply and the debounce.
        activity.findViewById(R.id.action_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The next activity started, by the watch or the phone. */
    private Intent nextStarted() {
        // Each call takes the next intent off the queue, so calls must match the order the screens
        // started them; none left fails the test here.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }
}

