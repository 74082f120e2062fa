/*
 * Shows the details screen for one Deal passed in the launching intent and lets the user like,
 * share, print, shop for or locate it. onCreate reads the deal, finishing at once if there is
 * none. It fills the picture, the merchant logo and the like state, then starts background jobs
 * through addSubscription: the affiliate store lookup, the location subscription, and the
 * user-event and recently-viewed logging. The affiliate lookup fills affiliateUrl and autoPromo,
 * which openDealUrl, openShopUrl and the picture click read to choose between the shop screen, the
 * in-app browser and a plain link. The first location result, or a location error, calls
 * showPagerContent, which installs a one-page pager of the merchant's items.
 */
package jalmelia.coupon.activity;

import admob.AdMobConfig;
import app.ui.base.ObservingActivity;
import checks.Assertions;
import app.data.CouponUtils;
import app.di2.AppComponent;
import events.UserEventService;
import app.keywords.AppUtils;
import app.loading.AsyncLoader;
import location2.LocationCoordinator;
import app.log.AdvertisingIdProvider;
import app.log.BlockedMerchantChecker;
import app.log.DealHelper;
import app.log.Logger;
import log.TransitionCallback;
import app.notifications.StoreTopicSubscriber;
import products.ProductRepository;
import promo.AutoPromoDialog;
import recent.RecentlyViewedRepository;
import config.RemoteConfig;
import app.ads.screen.AdScreen;
import app.ads.screen.FullScreenAd;
import app.settings2.AppPreferences;
import sourced.SourcedData;
import app.coupons.storage.CouponStore;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cocosw.favor.FavorAdapter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import jalmelia.coupon.R;
import jalmelia.coupon.data.service.BillingService;
import jalmelia.coupon.domain.model.promo.UserEvent;
import jalmelia.coupon.domain.model.store.StoreV2;
import jalmelia.coupon.fragment.NewLayoutItemsFragment;
import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.Note;
import jalmelia.coupon.model.Store;
import jalmelia.coupon.model.storage.DealStorage;
import jalmelia.coupon.model.storage.Location;
import jalmelia.coupon.ui.checkout.ShopAndCheckoutActivity;
import jalmelia.coupon.ui.details.NearPlacesActivity;
import jalmelia.coupon.view.FullScreenImageViewerActivity;
import jalmelia.coupon.view.PagerSlidingTabStrip;

/**
 * The like button and the item picture both route to onClick through View.OnClickListener. Both
 * GoogleApiClient outcomes, connected or failed, start the location subscription.
 */
public class NewLayoutDetailsSecondActivity extends ObservingActivity
        implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener
{
    public static final String TAG = NewLayoutDetailsSecondActivity.class.getSimpleName();
    
    
    
    /**
     * Set in onCreate when a stored note matches this deal, and flipped by each like-button click.
     */
    public boolean liked = false;

    /**
     * Read from the "deal" intent extra. Every method after the null check in onCreate assumes it
     * is non-null.
     */
    public Deal deal;
    
    /**
     * Built in onCreate from the merchant name and handed to the full-screen image viewer as its
     * toast text.
     */
    public String toastText;

    /**
     * Flips on every like click so the result code alternates: the first click sets 10, the second
     * -1, the third 10 again.
     */
    public boolean resultToggled;

    /**
     * Keys are merchant names lowercased with the default locale. findStoreUrl casts the values to
     * Store.
     */
    public Map storesByName;

    /**
     * Stays null until the affiliate lookup finds a store whose query matches the normalized
     * merchant name.
     */
    public String affiliateUrl;

    /**
     * Created only for free users. onBackPressed consults it before the default back handling.
     */
    public FullScreenAd dismissChecker;

    public StoreTopicSubscriber topicSubscriber;

    /**
     * Taken from the "expand_view" extra. When true, the picture is clicked automatically one
     * second after the affiliate lookup ends, whatever its outcome.
     */
    public boolean expandView;

    /**
     * Static accessor used by CouponPagerAdapter to reach the current deal.
     */
    public static Deal getDeal(NewLayoutDetailsSecondActivity instance)
    {
        return instance.deal;
    }

    public RemoteConfig analyticsHelper;

    public FirebaseAuth firebaseAuth;

    public UserEventService userEventRepository;
    
    public interface FavorApi
    {}

    /**
     * Checked before each delayed picture click is posted.
     */
    public boolean destroyed;

    /**
     * Copied from the matched StoreV2. It makes shop links go through the shop screen and the
     * auto-promo dialog.
     */
    public boolean autoPromo;

    public RecentlyViewedRepository dealLogRepository;

    public AsyncLoader storeRepository;

    public LocationCoordinator locationProvider;

    /**
     * Null until the first non-null location arrives, and left null if the location stream fails.
     */
    public Location location;

    public ProductRepository shareHelper;

    /**
     * Builds a FavorAdapter proxy for FavorApi and asserts that the proxy exists.
     */
    private void setupFavorApi()
    {
        FavorAdapter favorAdapter = new FavorAdapter.Builder(this)
                .build();
        FavorApi favorApi = favorAdapter.create(FavorApi.class);
        Assertions.verify(favorApi);
        // The call made on favorApi here was shrunk away with FavorApi's members (the build left "throw null")
    }
    
    /**
     * Used as the takeFirst predicate, so null emissions are skipped and the first real location
     * ends the stream.
     */
    public static Boolean hasLocation(Location location) 
    {
        return location != null;
    }

    public static void logStores(List stores)
    {
        Logger.debug(TAG, "Retrieved a list of stores: " + stores.size());
    }

    public static Iterable asIterable(List stores)
    {
        return stores;
    }

    /**
     * Exact, case-sensitive comparison of the store's query with the already stripped and
     * lowercased merchant name.
     */
    public static Boolean matchesQuery(String displayName, StoreV2 store)
    {
        return store.getQuery().equals(displayName);
    }

    public static void onUserEventLogged() 
    {
        // no-op
    }

    /**
     * Called from onCreate and again from onConnected or onConnectionFailed, so several
     * subscriptions can be live at once. Each one delivers at most one location and then
     * completes, and each delivery rebuilds the pager.
     */
    private void subscribeToLocation() 
    {
        addSubscription(locationUpdates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .takeFirst(location -> hasLocation(location))
                .subscribe(location -> onLocationLoaded(location),
                        error -> onLocationError(error)));
    }

    /**
     * Branches are tried in order, and a coupons link is one for which isNotCouponsLink is false.
     * A coupons link with autoPromo goes to the shop screen, using affiliateUrl when it is known
     * and the deal URL otherwise. A coupons link on its first browse asks the user where to open
     * it. A coupons link with link handling on and an affiliate URL goes to the shop screen.
     * Everything else goes to CouponUtils.openLink.
     */
    public final void openDealUrl() 
    {
        if (!deal.hasUrl()) 
        {
            return;
        }
        
        if (!CouponUtils.isNotCouponsLink(deal.getUrl()) && autoPromo) 
        {
            openShopUrl(affiliateUrl == null ? deal.getUrl() : affiliateUrl);
        } 
        else if (!CouponUtils.isNotCouponsLink(deal.getUrl()) && 
                preferences.isLinkBrowseFirstTime()) 
        {
            // The flag is cleared before the dialog is shown, so the question is asked once even
            // if the dialog is dismissed without a choice.
            preferences.setLinkBrowseFirstTime(false);
            new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                    .title(R.string.dialog_title_confirm_open_link)
                    .content(R.string.dialog_content_confirm_open_link)
                    .negativeText(R.string.button_open_in_coupons)
                    .positiveText(R.string.button_open_in_browser)
                    .onNegative((dialog, which) -> onOpenInAppConfirmed(dialog, which))
                    .onPositive((dialog, which) -> onOpenInBrowserConfirmed(dialog, which))
                    .build()
                    .show();
        } 
        else if (preferences.isShouldHandleLinks()
                && affiliateUrl != null 
                && !CouponUtils.isNotCouponsLink(deal.getUrl())) 
        {
            openShopUrl(affiliateUrl);
        } 
        else 
        {
            CouponUtils.openLink(this, deal.getUrl());
        }
    }

    /**
     * Runs only when CouponStore holds at least one entry under the lowercased merchant name. With
     * a count of 0 it does nothing. Otherwise it clears those entries and saves the merchant name
     * as a keyword.
     */
    public final void followMerchantIfNeeded() 
    {
        if (!deal.hasMerchantName()) 
        {
            return;
        }
        String query = deal.getMerchant().getName().toLowerCase(Locale.getDefault());
        if (CouponStore.count(query, this) < 1) 
        {
            return;
        }
        
        CouponStore.clear(query, this);
        CouponUtils.saveKeyword(deal.getMerchant().getName(), this, true);
    }

    

    public Location getLocation()
    {
        return location;
    }

    public Deal getCurrentDeal()
    {
        return deal;
    }

    /**
     * Location stream from the injected LocationCoordinator. It is subscribed on the io scheduler
     * and observed on the main thread by subscribeToLocation.
     */
    public final Observable<Location> locationUpdates() 
    {
        SourcedData.DataSource unknown = SourcedData.DataSource.UNKNOWN;
        return locationProvider
                .observeLocation(unknown, 1L);
    }

    /**
     * Returns null at each guard: no store map, no merchant, an empty merchant name, or no entry.
     * For example, merchant "Acme" is looked up under "acme", and the URL of the Store found there
     * becomes the logo URL in onCreate.
     */
    public final String findStoreUrl(Deal currentDeal) 
    {
        if (storesByName == null) 
        {
            return null;
        }
        if (currentDeal.getMerchant() == null) 
        {
            return null;
        }
        if (TextUtils.isEmpty(currentDeal.getMerchant().getName()))
        {
            return null;
        }
        if (!storesByName.containsKey(currentDeal.getMerchant().getName().toLowerCase(Locale.getDefault()))) 
        {
            return null;
        }
        
        Store store = 
                (Store) storesByName.get(currentDeal.getMerchant().getName().toLowerCase(Locale.getDefault()));
        return store != null ? store.getUrl() : null;
    }

    /**
     * The "like" event is sent only when the click left the deal liked. The one-time dialog
     * depends only on the stored first-time flag, so it appears on the first like-button click of
     * either kind. The flag is then cleared.
     */
    public final void promptFirstTimeLike() 
    {
        if (liked) {
            logUserEvent("like");
        }
        FavorAdapter dealAdapter = new FavorAdapter.Builder(this)
                .build();
        DealStorage storage = dealAdapter.create(DealStorage.class);
        if (!storage.isFirstTimeLike()) {
            return;
        }
        
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title(R.string.dialog_title_first_holder)
                .content(String.format(getString(R.string.dialog_content_first_holder), 
                        deal.getMerchant().getName()))
                .positiveText(R.string.button_positive_text_first_like)
                .build()
                .show();
        storage.setFirstTimeLike(false);
    }

    /**
     * When autoPromo is on and the auto-promo dialog has not been shown yet, opening the shop
     * screen waits until that dialog is dismissed. Otherwise the shop screen opens at once.
     */
    public final void openShopUrl(String affiliateUrl) 
    {
        if (autoPromo && !preferences.isDidShowAutoPromoDialog()) 
        {
            com.afollestad.materialdialogs.MaterialDialog dialog = AutoPromoDialog.FACTORY.create(this);
            dialog.setOnDismissListener(di -> onShopDismissed(affiliateUrl, di));
            dialog.show();
        } 
        else 
        {
            startActivity(ShopAndCheckoutActivity.Companion.createIntent(affiliateUrl, deal.getMerchantName(), this));
        }
    }

    /**
     * Saves the in-app choice, which openDealUrl's third branch reads on later opens, and opens
     * the deal URL in the in-app coupon browser.
     */
    public final void onOpenInAppConfirmed(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which)
    {
        AppPreferences.getInstance(this).setShouldHandleLinks(true);
        CouponCodeBrowseActivity.launch(this, deal.getUrl(), null, null, null);
    }

    /**
     * Saves the browser choice so openDealUrl's third branch is skipped later, and opens the deal
     * URL externally.
     */
    public final void onOpenInBrowserConfirmed(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) 
    {
        AppPreferences.getInstance(this).setShouldHandleLinks(false);
        AppUtils.openUrl(this, deal.getUrl());
    }

    public final void onShopDismissed(String affiliateUrl, DialogInterface di)
    {
        startActivity(ShopAndCheckoutActivity.Companion.createIntent(affiliateUrl, deal.getMerchantName(), this));
    }

    /**
     * Shows the pager even when location fails, so the items page never waits on a location.
     */
    public final void onLocationError(Throwable error) 
    {
        Logger.logException(error);
        showPagerContent();
    }

    public final void onLocationLoaded(Location location)
    {
        this.location = location;
        showPagerContent();
    }

    /**
     * Performing the click runs onClick's item_picture branch. This one is posted when the deal
     * has no merchant name and therefore no affiliate lookup.
     */
    public final void clickPictureAfterLocation()
    {
        mItemPictureView.performClick();
    }

    /**
     * Posted one second after a successful affiliate lookup when expandView is set.
     */
    public final void clickPictureDelayed() 
    {
        mItemPictureView.performClick();
    }

    /**
     * A null result means no store matched, because of firstOrDefault(null). In that case
     * affiliateUrl and autoPromo keep their current values.
     */
    public final void onAffiliateStoreLoaded(StoreV2 result)
    {
        Logger.debug(NewLayoutDetailsSecondActivity.TAG, "Loaded affiliate store: " + result);
        if (result != null) 
        {
            affiliateUrl = result.getAffiliateUrl();
            autoPromo = result.getAutoPromo();
        }
        if (expandView && !destroyed) {
            mItemPictureView.postDelayed(() -> clickPictureDelayed(), 1000);
        }
    }

    /**
     * Posted one second after a failed affiliate lookup when expandView is set.
     */
    public final void clickPictureRetry() 
    {
        mItemPictureView.performClick();
    }

    /**
     * The error is only logged, affiliateUrl stays as it was, and the automatic picture click
     * still happens.
     */
    public final void onAffiliateStoreError(Throwable error)
    {
        Logger.logException(error);
        if (expandView && !destroyed) 
        {
            mItemPictureView.postDelayed(() -> clickPictureRetry(), 1000);
        }
    }

    /**
     * Strips every character outside a-z, A-Z and 0-9, then lowercases with the default locale:
     * "Bed Bath & Beyond" becomes "bedbathbeyond". The store list is loaded on io, logged and
     * flattened. The first StoreV2 whose query equals that string, or null, is delivered on the
     * main thread.
     */
    public final void loadStoreAffiliateUrl()
    {
        Logger.debug(TAG, "loadStoreAffiliateUrl for " + deal.getMerchantName());
        if (!deal.hasMerchantName()) 
        {
            if (expandView && !destroyed) {
                mItemPictureView.postDelayed(() -> clickPictureAfterLocation(), 1000);
            }
            return;
        }
        String nameLower = deal.getMerchant().getName().replaceAll("[^a-zA-Z0-9]", "").toLowerCase();
        Logger.debug(TAG, "store name = " + nameLower);
        
        addSubscription(
                storeRepository.load()
                .subscribeOn(Schedulers.io())
                .doOnSuccess(stores -> logStores((List) stores))
                .toObservable()
                .flatMapIterable(stores -> asIterable((List) stores))
                .filter(store -> matchesQuery(nameLower, (StoreV2) store))
                .firstOrDefault(null)
                .toSingle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onAffiliateStoreLoaded((StoreV2) result), 
                        error -> onAffiliateStoreError((Throwable) error)));
    }


    /**
     * Saves the deal to the recently-viewed repository on io. Errors are passed to
     * Logger.logException.
     */
    public void logDealOpen(Deal deal)
    {
        Logger.debug(TAG, "Logging deal open: " + deal);
        addSubscription(
                dealLogRepository.saveRecent(deal)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> onDealOpenLogged(), 
                    Logger::logException));
    }
    
    public static void onDealOpenLogged() {
        // do nothing on success
    }

    /**
     * When the full-screen ad's show() returns true, the activity finishes directly instead of
     * running the default back handling.
     */
    @Override
    public void onBackPressed() 
    {
        if (dismissChecker != null) 
        {
            if (dismissChecker.show())
            {
                this.finish();
                return;
            }
        }
        super.onBackPressed();
    }



    /**
     * Like branch: flips liked and the icon, then notifies the deal or removes its note. The note
     * is found by merchant name and by the share_deal_text formatted with the deal title and URL.
     * When there is a subscriber and a merchant name, it subscribes to or unsubscribes from the
     * store topic. It then updates the result code, reusing the launching intent, and may show the
     * first-like dialog.
     */
    @Override
    public void onClick(View v) 
    {
        if (v.getId() == R.id.like_button) 
        {
            liked = !liked;
            mActionButton.setImageResource(liked 
                    ? R.drawable.ic_favorite 
                    : R.drawable.ic_favorite_border);
            String text = 
                    String.format(getString(R.string.share_deal_text), 
                            deal.getTitle(), deal.getUrl());
            if (liked) 
            {
                DealHelper.notifyDeal(v.getContext(), deal);
            } 
            else 
            {
                CouponStore.removeNote(this, deal.getMerchant().getName(), text);
            }
            
            if (topicSubscriber != null) 
            {
                if (deal.hasMerchantName()) 
                {
                    if (liked) 
                    {
                        topicSubscriber.subscribeToStore(deal.getMerchant().getName());
                    } 
                    else 
                    {
                        topicSubscriber.unsubscribeFromStore(deal.getMerchant().getName());
                    }
                }
            }
            
            setResult((resultToggled = !resultToggled) ? 10 : -1, getIntent());
            promptFirstTimeLike();
        } 
        else if (v.getId() == R.id.item_picture) 
        {
            // Deals that have an image and are not weekly coupons open the full-screen viewer. All
            // other deals go straight to openDealUrl.
            if (deal.hasImage() && !deal.isWeeklyCoupon()) 
            {
                String url;
                Intent intent = new Intent(this, FullScreenImageViewerActivity.class);
                // Action extras are added only when the deal has both a merchant name and a URL.
                // Otherwise the viewer gets just the image and the share URL.
                if (deal.hasMerchantName() && deal.hasUrl()) 
                {
                    url = CouponUtils.urlOrDefault(deal, affiliateUrl);
                    // With autoPromo, a long press or the action button opens the shop screen,
                    // preferring affiliateUrl. Without it, a long press opens the URL and the
                    // button prefers affiliateUrl. With no URL, a long press opens a share intent.
                    if (autoPromo && url != null) 
                    {
                        if (affiliateUrl != null) {
                            url = affiliateUrl;
                        }
                        intent.putExtra("bundle_key_long_press_open_intent", 
                                ShopAndCheckoutActivity.Companion.createIntent(url, deal.getMerchantName(), this));
                        intent.putExtra("bundle_key_action_button_text", getString(R.string.shop_now_text));
                        intent.putExtra("bundle_key_action_button_uri", url);
                        intent.putExtra("bundle_key_show_button_animation", true);
                        intent.putExtra("bundle_key_open_long_press_intent_as_action", true);
                    } 
                    else if (url != null) 
                    {
                        intent.putExtra("bundle_key_long_press_open_url", url);
                        intent.putExtra("bundle_key_toast_text", toastText);
                        intent.putExtra("bundle_key_action_button_text", getString(R.string.order_online_text));
                        intent.putExtra("bundle_key_action_button_uri", affiliateUrl != null ? affiliateUrl : url);
                    } 
                    else 
                    {
                        intent.putExtra("bundle_key_long_press_open_intent", CouponUtils.createDealShareIntent(this, deal));
                    }
                }
                intent.putExtra("bundle_key_image_uri", deal.getLargeFallbackPicture());
                intent.putExtra("bundle_key_deal_share_uri", deal.getUrl());
                startActivity(intent);
            } 
            else 
            {
                openDealUrl();
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {}

    @Override
    public void onConnected(Bundle bundle) 
    {
        subscribeToLocation();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) 
    {
        subscribeToLocation();
    }

    /**
     * Vector support is enabled before super.onCreate. ButterKnife.bind must follow
     * setContentView, because the bound views are looked up in that layout.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) 
    {
        androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        androidx.core.app.ActivityCompat.setEnterSharedElementCallback(this, new TransitionCallback());
        androidx.core.app.ActivityCompat.setExitSharedElementCallback(this, new TransitionCallback());
        this.setContentView(R.layout.new_layout_item_details_view);
        
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) 
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayOptions(12);
        }
        
        if (getIntent() != null && getIntent().hasExtra("deal")) 
        {
            deal = (Deal) getIntent().getParcelableExtra("deal");
            expandView = getIntent().getBooleanExtra("expand_view", false);
        }

        // Everything below reads deal, so a launch without a "deal" extra ends here.
        if (deal == null) 
        {
            this.finish();
            return;
        }

        if (getIntent() != null) 
        {
            // Free users get a full-screen ad in load-only mode. onBackPressed may show it later.
            if (isFreeUser()) 
            {
                dismissChecker = AdMobConfig.INSTANCE.createFullScreenAd(this, AdScreen.COUPON_DETAILS, null).setLoadOnly();
            }
        }

        if (deal.hasImage()) 
        {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(deal.getLargeFallbackPicture(), mItemPictureView);
        } 
        else 
        {
            mItemPictureView.setScaleType(ImageView.ScaleType.FIT_XY);
            mItemPictureView.setImageResource(R.drawable.default_item_image);
        }
        
        mItemPictureView.setOnClickListener(this);

        // storesByName must be set before findStoreUrl runs two lines below. Otherwise that call
        // returns null and the logo is hidden.
        storesByName = BlockedMerchantChecker.getInstance().getStoresByName();
        topicSubscriber = StoreTopicSubscriber.getInstance(FirebaseMessaging.getInstance());
        
        String merchantLogoUrl = findStoreUrl(deal);
        toastText = 
                String.format(
                        getString(R.string.toast_copy_coupon_to_clipboard), 
                        deal.getMerchant().getName());
        
        if (TextUtils.isEmpty(merchantLogoUrl))
        {
            mMerchantLogoView.setVisibility(View.GONE);
        }
        else
        {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(merchantLogoUrl, mMerchantLogoView);
            mMerchantLogoView.setVisibility(View.VISIBLE);
        }
        // Marks the deal liked if any stored note has a title equal to the merchant name, ignoring
        // case, and text that contains the deal title. The loop stops at the first match or at the
        // end of the notes.
        Iterator iterator = BlockedMerchantChecker.getInstance().getNotes().values().iterator();

        
        do 
        {
            if (!iterator.hasNext()) 
            {
                break;
            }
            Note input = (Note) iterator.next();
            String ntitle = input.getTitle();
            String ntext = input.getNote();
            
            if (ntitle != null && ntext != null && 
                    ntitle.equalsIgnoreCase(deal.getMerchant().getName()) &&
                    ntext.contains(deal.getTitle())) 
            {
                liked = true;
                break;
            }
        } 
        while (true);
        
        mActionButton.setImageResource(liked 
                ? R.drawable.ic_favorite 
                : R.drawable.ic_favorite_border);
        mActionButton.setOnClickListener(this);
        
        ImageView stripImage = findViewById(R.id.ribbon_red);
        stripImage.setColorFilter(Color.parseColor("#ff6671"), PorterDuff.Mode.SRC_IN);

        stripImage = findViewById(R.id.ribbon_green);
        stripImage.setColorFilter(Color.parseColor("#9be192"), PorterDuff.Mode.SRC_IN);

        stripImage = findViewById(R.id.ribbon_blue);
        stripImage.setColorFilter(Color.parseColor("#4278e8"), PorterDuff.Mode.SRC_IN);

        stripImage = findViewById(R.id.ribbon_yellow);
        stripImage.setColorFilter(Color.parseColor("#FFC107"), PorterDuff.Mode.SRC_IN);
        
        // The asynchronous jobs start only after the views and the like state are ready, because
        // their callbacks touch mItemPictureView and the pager.
        followMerchantIfNeeded();
        setupFavorApi();
        loadStoreAffiliateUrl();
        subscribeToLocation();
        logUserEvent("open_details");
        logDealOpen(deal);
    }

    /**
     * Latitude and longitude are added only once a location has loaded. Otherwise
     * NearPlacesActivity gets only the store name.
     */
    @OnClick(R.id.nearby_button)
    public void onNearClicked() 
    {
        Intent intent = new Intent(this, NearPlacesActivity.class);
        if (location != null) 
        {
            intent.putExtra("extra_lat", location.getLat());
            intent.putExtra("extra_lng", location.getLng());
        }
        intent.putExtra("extra_store_name", deal.getMerchant().getName());
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Routes the toolbar up arrow through onBackPressed, so the ad check applies there too.
        if (item.getItemId() == android.R.id.home) 
        {
            onBackPressed();
            return true;
        } 
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() 
    {
        super.onPause();
    }

    @OnClick(R.id.print_button)
    public void onPrintClicked() 
    {
        CouponUtils.printCoupon(this, deal.getUrl(), deal.getMerchant().getName(), 
                false);
    }

    @Override
    public void onResume() 
    {
        super.onResume();
    }

    /**
     * Returns early when no deal is loaded. Otherwise it shares the screenshot together with the
     * deal URL.
     */
    @Override
    public void onScreenshotTaken() 
    {
        if (deal == null) 
        {
            return;
        }
        shareScreenshot(deal.getUrl());
    }

    @OnClick(R.id.share_button)
    public void onShareClicked() 
    {
        CouponUtils.shareDeal(deal, shareHelper, this);
        logUserEvent("share_deal");
    }

    @OnClick(R.id.shop_button)
    public void onShopClicked() 
    {
        openDealUrl();
    }

    /**
     * Does nothing when no Firebase user is signed in. The event carries the user id, the event
     * type, the deal id, the advertising id, the merchant name and the categories, and is sent on
     * io. Errors are only logged.
     */
    public final void logUserEvent(String eventType) 
    {
        FirebaseUser user = firebaseAuth.getCurrentUser();
        if (user == null) 
        {
            return;
        }
        UserEvent event = 
                new UserEvent(user.getUid(), eventType, deal.getId(), sessionInfo.getAdvertisingId(),
                        deal.getMerchantName(), deal.getCategories());
        addSubscription(
                userEventRepository.send(event)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> onUserEventLogged(), 
                    Logger::logException));
    }

    /**
     * Each call installs a new adapter. The tab strip is hidden because the adapter has a single
     * page.
     */
    public final void showPagerContent()
    {
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(new CouponPagerAdapter(getSupportFragmentManager()));
        mPagerTitle.setVisibility(View.GONE);
    }

    @BindView(R.id.view_bar)
    protected View mViewButton;

    @BindView(R.id.merchant_logo_action)
    protected ImageView mMerchantLogoView;

    @BindView(R.id.item_picture)
    protected ImageView mItemPictureView;

    @BindView(R.id.tool_bar)
    protected Toolbar mToolbar;

    @BindView(R.id.like_button)
    protected FloatingActionButton mActionButton;

    @BindView(R.id.pager)
    protected ViewPager mViewPager;

    @BindView(R.id.pager_title)
    protected PagerSlidingTabStrip mPagerTitle;

    /**
     * Always exactly one page: a NewLayoutItemsFragment whose arguments are a literal "category"
     * value and the deal's merchant name.
     */
    public class CouponPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter 
    {
        public CouponPagerAdapter(FragmentManager manager)
        {
            super(manager);
        }

        @Override
        public int getCount() 
        {
            return 1;
        }

        @Override
        public Fragment getItem(int position) 
        {
            Fragment newLayoutItemsFragment = new NewLayoutItemsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("category", "category");
            bundle.putString("merchant", getDeal(NewLayoutDetailsSecondActivity.this).getMerchant().getName());
            newLayoutItemsFragment.setArguments(bundle);
            return newLayoutItemsFragment;
        }
    }

    /**
     * True whenever no full-screen ad was created, for example for paid users.
     */
    public boolean isCheckMissing() 
    {
        return dismissChecker == null;
    }


    public AdvertisingIdProvider sessionInfo;
    
    /**
     * Negates billingService.isPaidUser(), so billingService must be injected before onCreate
     * reaches this call.
     */
    public final boolean isFreeUser() 
    {
        return 
                !billingService
                .isPaidUser();
    }
    
    public BillingService billingService;

    public AppPreferences preferences;

    /**
     * Passes this activity to AppComponent.inject, which fills its injected members.
     */
    @Override
    public void setupComponents(AppComponent component) 
    {
        component.inject(this);
    }

}
