package app.di3;

import android.app.Application;
import android.content.Context;
import app.analytics3.Analytics;
import app.backend.CategoriesApi;
import app.backend.DealsApi;
import app.coupons.storage.StoreCardManager;
import app.feed2.DealEndComparator;
import app.grocery.GroceryItemPickPresenter;
import app.grocery.GroceryItemPickPresenterImpl;
import app.valroto.ValroToPresenter;
import app.valroto.ValroToPresenterImpl;
import app.groupon.feed.GrouponRepository;
import app.coupon.regularlist.RegularListPresenter;
import app.coupon.regularlist.RegularListPresenterImpl;
import app.localfeed.LocalFeedPresenter;
import app.localfeed.LocalFeedPresenterImpl;
import app.log.BlockedMerchantChecker;
import app.notifications.StoreTopicSubscriber;
import products.ProductRepository;
import app.repository.ShoppingListRepository;
import app.repository.StoreRepository;
import app.settings2.AppPreferences;
import banner.NearbyGasPrices;
import cache.DealsCache;
import cache.ObjectSerializer;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import feed.DynamicFeedSourceFactory;
import feed.FeedSource;
import history.RecentlyViewedRepositoryImpl;
import io.requery.rx.KotlinRxEntityStore;
import io.requery.rx.SingleEntityStore;
import location2.LocationCoordinator;
import okhttp3.OkHttpClient;
import androidx.work.WorkManager;
import recent.RecentlyViewedRepository;
import jalmelia.coupon.feature.alvovel.AlvoVelConfigStorage;
import jalmelia.coupon.ui.feed.gas.GasStationPresenter;
import jalmelia.coupon.ui.feed.gas.GasStationsPresenterImpl;
import ui.applist.sharing.AppListView;
import ui.applist.sharing.AppListViewImpl;

/** Defines my objects graphs. */
public class AppModule3 {

  /** Provides the app list view. */
  public AppListView provideAppListView(DealsApi couponsApi) {
    // A new AppListViewImpl on every call; sharing one instance is left to the caller.
    return new AppListViewImpl(couponsApi);
  }

  /** Provides the blocked merchant checker. */
  public BlockedMerchantChecker provideBlockedMerchantChecker() {
    // Constructs nothing; returns whatever BlockedMerchantChecker.getInstance gives.
    return BlockedMerchantChecker.getInstance();
  }

  /** Provides the categories API. */
  public CategoriesApi provideCategoriesApi(DealsCache cache, ObjectSerializer objectSerializer, Application application) {
    // The CategoriesApi is a new StoreRepository built from the cache, serializer and application.
    return new StoreRepository(cache, objectSerializer, application);
  }

  /** Exposes the dynamic feed source factory as the feed source factory. */
  public FeedSource.Factory provideFeedSourceFactory(DynamicFeedSourceFactory fenmeLioSourceFactory) {
    // Returns the argument unchanged, so both types resolve to the same object.
    return fenmeLioSourceFactory;
  }

  /** Provides the deal end comparator. */
  public DealEndComparator provideDealEndComparator() {
    // A fresh comparator on every call; it takes no dependencies.
    return new DealEndComparator();
  }

  /** Provides Firebase Cloud Messaging. */
  public FirebaseMessaging provideFirebaseMessaging() {
    // FirebaseMessaging.getInstance uses the default FirebaseApp, which must already be
    // initialized.
    return FirebaseMessaging.getInstance();
  }

  /** Provides the Free stuff configuration. */
  public AlvoVelConfigStorage provideAlvoVelConfigStorage(DealsCache cache, ObjectSerializer objectSerializer, Analytics analytics) {
    return new AlvoVelConfigStorage(cache, objectSerializer, analytics);
  }

  /** Provides the nearby gas prices. */
  public NearbyGasPrices provideNearbyGasPrices(ProductRepository productsRepository, LocationCoordinator locationCoordinator, Application application) {
    return new NearbyGasPrices(productsRepository, locationCoordinator, application);
  }

  /** Provides the gas feed source. */
  public GasStationPresenter provideGasFeed(ProductRepository productsRepository, LocationCoordinator locationCoordinator) {
    return new GasStationsPresenterImpl(productsRepository, locationCoordinator);
  }

  /** Provides the grocery item pick presenter. */
  public GroceryItemPickPresenter provideGroceryItemPickPresenter(DealsApi couponsApi) {
    return new GroceryItemPickPresenterImpl(couponsApi);
  }

  /** Provides the grocery details presenter. */
  public ValroToPresenter provideValroToPresenter(DealsApi couponsApi, ProductRepository productsRepository) {
    return new ValroToPresenterImpl(couponsApi, productsRepository);
  }

  /** Provides the deals API. */
  public DealsApi provideDealsApi(Application application, SingleEntityStore dispatchConfig) {
    // The DealsApi is a new ShoppingListRepository built from the application and the list database's store.
    return new ShoppingListRepository(application, dispatchConfig);
  }

  /** Provides the Groupon repository. */
  public GrouponRepository provideGrouponRepository(OkHttpClient client, DealsCache dealsCache, ObjectSerializer objectSerializer, Context context) {
    return new GrouponRepository(client, dealsCache, objectSerializer, context);
  }

  /** Provides the local feed presenter. */
  public LocalFeedPresenter provideLocalFeedPresenter(ProductRepository productsRepository, LocationCoordinator locationCoordinator) {
    return new LocalFeedPresenterImpl(productsRepository, locationCoordinator);
  }

  /** Provides the store topic subscriber. */
  public StoreTopicSubscriber provideStoreTopicSubscriber(FirebaseMessaging firebaseMessaging) {
    // Returns StoreTopicSubscriber.getInstance rather than a new object, handing it the given
    // FirebaseMessaging.
    return StoreTopicSubscriber.getInstance(firebaseMessaging);
  }

  /** Provides the cached item repository. */
  public app.product.ProductRepository provideCachedItemRepository(KotlinRxEntityStore cachedListRepository) {
    // Wraps the given CachedListRepository in a new CachedItemRepositoryImpl on each call.
    return new app.product.ProductRepositoryImpl(cachedListRepository);
  }

  /** Provides the recently viewed repository. */
  public RecentlyViewedRepository provideRecentlyViewedRepository(DealsCache dealsCache, Gson gson,
      AppPreferences appPreferences, app.product.ProductRepository cachedItemRepository) {
    // Argument order follows the RecentlyViewedRepositoryImpl constructor: cache, Gson,
    // preferences, item repository.
    return new RecentlyViewedRepositoryImpl(
        dealsCache,
        gson,
        appPreferences,
        cachedItemRepository);
  }

  /** Provides the regular list presenter. */
  public RegularListPresenter provideRegularListPresenter(DealsApi couponsApi) {
    return new RegularListPresenterImpl(couponsApi);
  }

  /** Provides the store card manager. */
  public StoreCardManager provideStoreCardManager(ObjectSerializer objectSerializer) {
    return new StoreCardManager(objectSerializer);
  }

  /** Provides the work manager. */
  public WorkManager provideWorkManager(Context context) {
    // WorkManager.getInstance returns the process-wide WorkManager, so this never creates a second
    // one.
    return WorkManager.getInstance(context);
  }
}
