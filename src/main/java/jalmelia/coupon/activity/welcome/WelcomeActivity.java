/*
 * Runs the onboarding flow: a seven-page ViewPager whose adapter serves layout pages at positions
 * 0 to 2, then permission, subscription, AlvoVelSetupFragment and store-selection pages at 3 to 6.
 * onCreate binds views, starts a consent fetch that may prepare a full-screen ad, loads stores in
 * the background into storesByName, and shows a non-cancelable location notice. Next and Done move
 * forward one page, or call finishOnboarding on page 6; Skip and Back call it directly.
 * finishOnboarding saves any collected keywords with a GMT timestamp and turns on reminders, then
 * opens NewLayoutActivity and finishes this activity.
 */
package jalmelia.coupon.activity.welcome;

import app.alvovel.setup.AlvoVelSetupFragment;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.Task;

import ui.billing.SubscriptionFragment;

import ui.permission.PermissionFragment;

import onboarding.LayoutPageFragment;

import app.log.Logger;

import admob.AdMobConfig;

import app.ads.screen.AdScreen;

import app.ads.screen.FullScreenAd;

import app.analytics3.Analytics;

import app.data.KeywordStore;

import app.loading.AsyncLoader;
import app.rx.RxConverters;

import app.settings2.AppPreferences;

import app.ui.base.TracedAppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import jalmelia.coupon.R.array;
import jalmelia.coupon.R.id;
import jalmelia.coupon.R.layout;
import jalmelia.coupon.activity.NewLayoutActivity;
import jalmelia.coupon.data.di.CouponApplication;
import jalmelia.coupon.domain.model.store.StoreV2;
import jalmelia.coupon.fragment.welcome.StoreSelectFragment;
import jalmelia.coupon.model.AllStoresSelectedEvent;
import jalmelia.coupon.model.Event;
import jalmelia.coupon.model.Store;
import jalmelia.coupon.view.CircleIndicator;
import jalmelia.coupon.view.ColorAnimationView;
import jalmelia.coupon.view.ParallaxPageTransformer;

public class WelcomeActivity extends TracedAppCompatActivity implements ViewPager.OnPageChangeListener {

    @BindView(2131362060)
    protected ColorAnimationView mColorAnimationView;

    @BindView(2131362817)
    protected ViewPager mViewPager;

    @BindView(2131362821)
    protected CircleIndicator mCircleIndicator;

    @BindView(2131362748)
    protected View mNextButton;

    @BindView(2131362818)
    protected View mPagerDivider;

    @BindView(2131363033)
    protected View mSelectAllButton;

    @BindView(2131362197)
    protected TextView mDoneButton;

    @BindView(2131363065)
    protected TextView mSkipButton;

    @BindView(2131362474)
    protected CircleIndicator mLastPageCircleIndicator;

    @BindView(2131363206)
    protected Toolbar mToolbar;

    /**
     * Holds the RxJava 3 store-loading subscription so onDestroy can clear it; the RxJava 1
     * keyword save in finishOnboarding is not tracked here.
     */
    private final io.reactivex.rxjava3.disposables.CompositeDisposable subscriptions = new io.reactivex.rxjava3.disposables.CompositeDisposable();

    /**
     * Layout resources for the plain pages; the adapter reads index i for position i.
     */
    private static final List<Integer> pageLayouts = Arrays.asList(
            layout.welcome_page1,
            layout.welcome_page2,
            layout.welcome_page3,
            layout.welcome_last_page);

    static List<Integer> getPageLayouts() {
        return pageLayouts;
    }

    private List<String> keywords;
    /**
     * Creates the list lazily, so callers get a list rather than null even before onCreate assigns
     * one.
     */
    public List<String> getKeywords() {
        if (this.keywords == null) {
            this.keywords = new ArrayList<>();
        }
        return this.keywords;
    }

    /**
     * Keys are store names lowercased with the default locale. LinkedHashMap keeps the order the
     * stores arrived in, and a later store whose lowered name matches replaces the earlier value.
     */
    private final Map<String, Store> storesByName = new LinkedHashMap<>();

    public Map<String, Store> getStoresByName() {
        return storesByName;
    }

    private FullScreenAd fullScreenAd;

    /**
     * Runs the click listener bound to mNextButton, which calls onDoneClicked.
     */
    public void clickNextButton() {
        mNextButton.callOnClick();
    }

    /**
     * Builds a new fragment for each position; FragmentStatePagerAdapter may destroy pages and
     * recreate them from saved state as the user swipes.
     */
    public static class WelcomePagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        public WelcomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Fixed positions 3 to 6 are checked first; every other position falls through to a
            // layout page.
            if (position == 6) return new StoreSelectFragment();
            if (position == 5) return new AlvoVelSetupFragment();
            if (position == 4) return new SubscriptionFragment();
            if (position == 3) return new PermissionFragment();
            // A position past the end of pageLayouts passes layout 0 rather than reading out of
            // range.
            final int layout = getPageLayouts().size() > position ? getPageLayouts().get(position) : 0;
            return LayoutPageFragment.newInstance(layout);
        }

        @Override
        public int getCount() {
            // Must stay in step with the page-6 checks in onDoneClicked and onPageSelected and
            // with the 7 passed to mColorAnimationView.
            return 7;
        }
    }

    /**
     * Success callback for the keyword save; the collected list is not needed.
     */
    private static void ignoreList(List list) {
        // Nothing to do
    }

    /**
     * Inserts one row into the keywords table. The timestamp is formatted in GMT whatever the
     * device zone, with the month name taken from the default locale. " GMT" is appended by hand
     * because the pattern has no zone field.
     */
    private void saveKeyword(String keyword, KeywordStore store) {
        final SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        final String timestamp = format.format(System.currentTimeMillis()) + " GMT";
        final ContentValues values = new ContentValues();
        values.put("keyword", keyword);
        values.put("timestamp", timestamp);
        store.insert("keywords", values);
    }

    /**
     * Converts each StoreV2 into a Store keyed by its lowercased name; loadStores calls this on
     * the main thread.
     */
    private void cacheStores(List<StoreV2> storeV2s) {
        for (final StoreV2 store : storeV2s) {
            storesByName.put(store.getName().toLowerCase(Locale.getDefault()),
                    new Store(store.getId(), store.getName(), store.getPromoLogo()));
        }
    }

    /**
     * The dialog is built with cancelable(false), so Back and outside taps leave it open; this
     * positive-button callback closes it.
     */
    private static void dismissDialog(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        dialog.dismiss();
    }

    /**
     * Runs when the consent fetch completes, whether it succeeded or failed, because the task
     * result is not inspected. A full-screen ad is prepared only when AdMobConfig reports ads
     * enabled.
     */
    private void handleConsentTask(Task task) {
        if (AdMobConfig.INSTANCE.isEnabled(this)) {
            this.fullScreenAd = AdMobConfig.INSTANCE.createFullScreenAd(this, AdScreen.ONBOARD, null);
        }
    }

    private void saveKeywordEntry(KeywordStore store, String keyword) {
        saveKeyword(keyword, store);
    }

    /**
     * Loads stores on an io thread and caches them on the main thread; errors are logged and not
     * shown. If the Maybe completes empty, nothing is cached. The unchecked casts assume the
     * loader emits a List<StoreV2>.
     */
    private void loadStores() {
        CouponApplication application = (CouponApplication) getApplication();
        AsyncLoader repository = application.getAppComponent().asyncLoader();
        subscriptions.add(RxConverters.singleToMaybe(repository.load())
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(action -> cacheStores((List<StoreV2>) action),
                        action -> Logger.logException((Throwable) action)));
    }

    /**
     * commit() writes synchronously on the caller's thread, so the value is stored before this
     * returns.
     */
    private void saveStartAtTime(String time) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString("START_AT_TIME_IN_HOUR", time);
        editor.commit();
    }

    /**
     * Reminders and the start-at-time flag are turned on only when at least one keyword was
     * collected; navigation happens in either case.
     */
    public void finishOnboarding() {
        if (keywords != null && keywords.size() > 0) {
            AppPreferences.getInstance(this).setNotificationRemindersEnabled(true);
            setStartAtTimeEnabled(true);

            final KeywordStore store = KeywordStore.getInstance(getApplicationContext());
            // Each keyword is saved on an io thread. toList waits until every insert is done, so a
            // single success or error callback runs on the main thread. The subscription is not
            // kept, so saving is not cancelled by the finish() that follows.
            Observable.from(keywords)
                    .subscribeOn(Schedulers.io())
                    .doOnNext(action -> saveKeywordEntry(store, action))
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(WelcomeActivity::ignoreList, Logger::logException);
        }

        // finish() takes the welcome screen off the back stack, so Back from NewLayoutActivity
        // does not return here.
        Intent intent = new Intent(this, NewLayoutActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Replaces the contents rather than the reference, so a list already returned by getKeywords
     * sees the new values.
     */
    public void setKeywords(List<String> keywords) {
        this.keywords.clear();
        this.keywords.addAll(keywords);
    }

    /**
     * Shown on every onCreate, including when the activity is recreated.
     */
    private void showLocationDialog() {
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .content("Location sharing permissions enable localized gas prices and other offers displayed based upon your location. Disabling or not granting location permissions disables localized content. Any login credentials you may create are securely sent to our servers & strictly used for login purposes.")
                .positiveText("I understand")
                .onPositive(WelcomeActivity::dismissDialog)
                .cancelable(false)
                .show();
    }

    /**
     * Saves the flag as the string "on" or "off" under START_AT_TIME_IN_HOUR.
     */
    private void setStartAtTimeEnabled(boolean enabled) {
        saveStartAtTime(enabled ? "on" : "off");
    }

    /**
     * Back never returns to a previous page; it ends onboarding like Skip does, but without
     * logging the analytics event.
     */
    @Override
    public void onBackPressed() {
        finishOnboarding();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(layout.activity_welcome);
        ButterKnife.bind(this);

        // Because the listener is tied to this activity, it is removed when the activity stops.
        final CouponApplication application = (CouponApplication) getApplication();
        application.getAppComponent()
                .getConsentManager()
                .fetchConsentInfo()
                .addOnCompleteListener(this, task -> handleConsentTask(task));


        // Lays the content out behind the status bar; the toolbar then serves as the action bar.
        Window w = getWindow();
        w.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setSupportActionBar(mToolbar);

        // Replaces any list getKeywords created lazily, so onboarding starts with no keywords.
        keywords = new ArrayList<>();
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(new WelcomePagerAdapter(getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(this);
        mCircleIndicator.setViewPager(mViewPager);
        mLastPageCircleIndicator.setViewPager(mViewPager);

        // Views with ids gasIcon and iphone move at their own rates during swipes, which gives the
        // parallax effect.
        ParallaxPageTransformer parallaxPageTransformer = new ParallaxPageTransformer()
                .addViewToParallax(new ParallaxPageTransformer.ParallaxTransformInformation(id.gasIcon, 2f, 2f))
                .addViewToParallax(new ParallaxPageTransformer.ParallaxTransformInformation(id.iphone, -.65f, -101.1986f));
        mViewPager.setPageTransformer(true, parallaxPageTransformer);

        // page_indicator_bright must hold at least eight colors, or the indexing below throws.
        final int[] colorsTemp = getResources().getIntArray(array.page_indicator_bright);
        mColorAnimationView.setViewPager(mViewPager, 7, new int[]{
                colorsTemp[0], colorsTemp[1], colorsTemp[2], colorsTemp[3], colorsTemp[4], colorsTemp[5], colorsTemp[6], colorsTemp[7]
        });

        loadStores();
        showLocationDialog();
    }

    @Override
    protected void onDestroy() {
        // Disposes the pending store load so cacheStores cannot run after destruction; clear,
        // unlike dispose, leaves the container usable.
        subscriptions.clear();
        super.onDestroy();
    }

    @OnClick({id.next_button, id.done_button})
    public void onDoneClicked() {
        // Page 6 is the last of the adapter's seven pages.
        if (mViewPager.getCurrentItem() == 6) {
            finishOnboarding();
        } else {
            // Scrolls smoothly; onPageSelected then updates the buttons for the new page.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        // Index 6 shows Done and Select All and hides Skip and Next. All other pages show
        // Skip and Next.
        final boolean isLast = index == 6;
        final boolean isSelectAll = index == 6;
        mDoneButton.setVisibility(isLast ? View.VISIBLE : View.INVISIBLE);
        // Skip uses GONE and gives up its space on page 6, while Done uses INVISIBLE and keeps its
        // space on the other pages.
        mSkipButton.setVisibility(!isLast && !isSelectAll ? View.VISIBLE : View.GONE);
        mNextButton.setVisibility(isLast ? View.GONE : View.VISIBLE);
        mSelectAllButton.setVisibility(isSelectAll ? View.VISIBLE : View.GONE);
    }

    @OnClick(id.selectAll)
    public void onSelectAllClick() {
        // Only subscribers registered on the default EventBus when this posts receive the event.
        org.greenrobot.eventbus.EventBus.getDefault().post(new AllStoresSelectedEvent());
    }

    @OnClick(id.skip_button)
    public void onSkipClicked() {
        // Logs the skip before leaving; Back reaches finishOnboarding without this event.
        Analytics.getInstance().logEvent(new Event.Builder("Skipped_Welcome_Screen").build());
        finishOnboarding();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
