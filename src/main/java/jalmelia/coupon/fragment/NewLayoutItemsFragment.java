/*
 * Shows a two-column grid of deals for the merchant named in the fragment's arguments, with
 * infinite scroll and swipe refresh. When onResume finds no adapter yet, loadDealsForMerchant
 * fetches related deals, and whether that succeeds or fails, it starts loadData(false). fetchDeals
 * returns ranked products page by page and adds local brand deals when the first page is also the
 * last. showDeals then builds a fresh adapter with the related deals on top, and loadNearbyDeals
 * adds weekly deals. Scrolling runs loadData(true), whose shuffled pages appendDeals adds at the
 * end. The loading, hasMorePages and pageNumber fields coordinate these requests.
 */
package jalmelia.coupon.fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import sourced.SourcedData;

import app.di2.AppComponent;

import app.filter.FilteringFragment;

import app.keywords.AppUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import products.ProductRepository;

import recent.RecentlyViewedRepository;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.coupons.storage.CouponStore;

import jalmelia.coupon.R;
import jalmelia.coupon.activity.NewLayoutDetailsSecondActivity;
import jalmelia.coupon.adapter.NewLayoutDetailsAdapter;
import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.Merchant;
import jalmelia.coupon.model.content.filter.HiddenDealFilter;
import jalmelia.coupon.model.localfeed.LocalDeal;
import jalmelia.coupon.model.localfeed.LocalMerchant;
import jalmelia.coupon.model.storage.Location;
import jalmelia.coupon.tools.NpaGridLayoutManager;

import app.log.EndlessScrollListener;
import app.log.Logger;

/**
 * When the host is NewLayoutDetailsSecondActivity, that activity supplies the location, the
 * current search term and the isCheckMissing switch. Under any other host, requests use
 * coordinates 0,0, no search term and normal paging.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class NewLayoutItemsFragment extends FilteringFragment implements SwipeRefreshLayout.OnRefreshListener,
  View.OnClickListener, PopupMenu.OnMenuItemClickListener {

  public static final String TAG = "NewLayoutItemsFragment";

  @BindView(R.id.recycler_view)
  protected RecyclerView mRecyclerView;

  @BindView(R.id.progressLoading)
  protected View mLoadingIndicator;

  @BindView(R.id.progressLoadingSmall)
  protected View mSmallLoadingIndicator;

  @BindView(R.id.swipe_refresh_layout)
  protected SwipeRefreshLayout mSwipeRefreshLayout;

  /**
   * Read from the "merchant" argument in onCreate. While it is null, onResume loads nothing and
   * fetchDeals returns an empty stream.
   */
  public String merchantName;

  /**
   * True while a page request is in flight and blocks overlapping loads. showDeals and appendDeals
   * clear it.
   */
  public boolean loading;

  /**
   * Set true by every full reload. After each ranked page it stays true only if the page held at
   * least 9 products. Errors and the isCheckMissing path set it false, which makes onLoadMore
   * ignore further scrolling.
   */
  public boolean hasMorePages;

  /**
   * Set to 1 by a full reload and incremented once per append request, so it names the page that
   * fetchDeals asks for.
   */
  public int pageNumber;

  /**
   * Weekly deal matching merchantName. loadNearbyDeals reinserts it into each new adapter instead
   * of fetching again, and onRemoveConfirmed clears it when its merchant is hidden.
   */
  public Deal featuredDeal;

  /**
   * Deals from loadDealsForMerchant, which showDeals prepends to every full list it shows.
   */
  public List relatedDeals;

  /**
   * Null unless the host is NewLayoutDetailsSecondActivity; in that case each request uses
   * latitude and longitude 0.
   */
  public Location location;

  /**
   * The deal taken from the tag of the last tapped overflow button, used when the popup's remove
   * item is chosen.
   */
  public Deal contextDeal;

  public ProductRepository dealService;

  public RecentlyViewedRepository dealStore;

  @Override
  public void injectComponent(AppComponent component) {
    component.inject(this);
  }

  @Override
  public void registerFilters() {
    // Filter out hidden deals.
    HiddenDealFilter hiddenStorePredicate = new HiddenDealFilter(CouponStore.getHiddenMerchants(getContext()));
    addFilter(hiddenStorePredicate);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (getActivity() != null && getActivity() instanceof NewLayoutDetailsSecondActivity) {
      this.location = ((NewLayoutDetailsSecondActivity) getActivity()).getLocation();
    }
  }

  @Override
  public void onRefresh() {
    loadInitialData();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_deal_items, container, false);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.debug(TAG, "onCreate");
    if (getArguments() != null) {
      this.merchantName = getArguments().getString("merchant");
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    Logger.debug(TAG, "onResume");
    // Only showDeals sets an adapter, so this chain starts once. Later resumes keep the loaded
    // list and reload only through swipe refresh.
    if (mRecyclerView.getAdapter() == null && this.merchantName != null) {
      double lat = location == null ? 0 : location.getLat();
      double lng = location == null ? 0 : location.getLng();
      loadDealsForMerchant(lat, lng, merchantName);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    Logger.debug(TAG, "onViewCreated");
    // Two columns; FooterSpanSizeLookup lets the footer row take both.
    GridLayoutManager layoutManager = new NpaGridLayoutManager(getActivity(), 2);
    layoutManager.setSpanSizeLookup(new FooterSpanSizeLookup(mRecyclerView));
    mRecyclerView.setLayoutManager(layoutManager);

    // Hookup infinite scroll
    mRecyclerView.addOnScrollListener(new EndlessScrollListener() {
      @Override
      public void onLoadMore(int page) {
        if (!hasMorePages) {
          return;
        }
        loadData(true);
      }
    });

    // Hookup swipe refresh
    mSwipeRefreshLayout.setOnRefreshListener(this);
  }

  private void loadInitialData() {
    loadData(false);
  }

  private void loadData(final boolean skipNearby) {
    Logger.debug(TAG, "loadData: isAdded = " + isAdded());
    // The guards run in this order: a detached fragment does nothing, an offline device only stops
    // the refresh spinner so it does not keep spinning, and a request already in flight blocks
    // this one.
    if (!isAdded()) {
      return;
    }
    if (!AppUtils.isNetworkAvailable(getContext())) {
      mSwipeRefreshLayout.setRefreshing(false);
      return;
    }

    if (loading) {
      return;
    }

    loading = true;

    // A full reload turns paging back on, while an append keeps the current flag. The page number
    // becomes 1 on a reload, or goes from, say, 3 to 4 on an append.
    hasMorePages = hasMorePages || !skipNearby;
    pageNumber = skipNearby ? pageNumber + 1 : 1;

    // Show loading indicator.
    if (mRecyclerView.getAdapter() == null) {
      mLoadingIndicator.setVisibility(View.VISIBLE);
    } else if (skipNearby) {
      mSmallLoadingIndicator.setVisibility(View.VISIBLE);
    }

    // fetchDeals may emit two collections, ranked products and then local deals. Flattening them
    // and calling toList merges them into one list, delivered once on the main thread. An empty
    // stream still yields an empty list, so onProductsLoaded still runs.
    addSubscription(fetchDeals()
      .subscribeOn(Schedulers.io())
      .flatMapIterable(x -> asIterable((Collection) x))
      .toList()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        result -> onProductsLoaded(skipNearby, (List) result),
        error -> onProductsError((Throwable) error)
      ));
  }

  public static Iterable asIterable(Collection x) { return x; }

  public final Observable fetchDeals() {
    FragmentActivity activity = getActivity();

    // Request products for the merchant while there are pages left.
    if (merchantName != null && hasMorePages) {
      // When the host reports isCheckMissing, paging stops and only local brand deals are
      // returned.
      if (activity instanceof NewLayoutDetailsSecondActivity &&
        ((NewLayoutDetailsSecondActivity) activity).isCheckMissing()) {
        hasMorePages = false;
        return loadLocalDeals();
      }

      // Ranked products for the merchant and search term at pageNumber. A page of 9 or more keeps
      // paging on, while 8 ends it, and the flatMap below reads the flag that was just set. Errors
      // turn paging off and fall back to local brand deals.
      return ((Observable<List>) this.dealService.fetchRankedProducts(merchantName, getSearchTerm(), pageNumber))
        .doOnNext(productsList -> Logger.debug(TAG, "Loaded amazon products: " + productsList.size()))
        .doOnNext(productsList -> hasMorePages = productsList != null && productsList.size() >= 9)
        .doOnError(throwable -> NewLayoutItemsFragment.this.hasMorePages = false)
        .map(arrayList -> new ArrayList(arrayList))
        .flatMap(productsList -> {
          // A non-empty page turns on the adapter footer, which FooterSpanSizeLookup stretches
          // across both columns.
          if (!productsList.isEmpty() && mRecyclerView.getAdapter() != null) {
            ((NewLayoutDetailsAdapter) mRecyclerView.getAdapter()).setFooterEnabled(true);
          }

          // A first page that is also the last, for example 4 products, is followed by local brand
          // deals in the same stream.
          if (pageNumber == 1 && !hasMorePages) {
            return Observable.concat(Observable.just(productsList), loadLocalDeals());
          } else {
            return Observable.just(productsList);
          }
        })
        .onErrorResumeNext(throwable -> fallbackToLocalDeals((Throwable) throwable));

    }

    // With no merchant or no pages left, the stream is empty, and loadData turns that into an
    // empty list.
    return Observable.empty();
  }

  /**
   * The error is ignored here; paging was already switched off in doOnError.
   */
  public final Observable fallbackToLocalDeals(Throwable throwable) {
    return loadLocalDeals();
  }

  private void loadDealsForMerchant(double lat, double lng, String name) {
    // getProductsNear may emit several results. Only the last non-empty collection is kept, so
    // nothing arrives until the source completes, and each deal in it is flagged as related. If no
    // result has data, toList delivers an empty list.
    addSubscription(((Observable<SourcedData>) dealService.getProductsNear(lat, lng, name))
      .subscribeOn(Schedulers.io())
      .map(data -> (Collection) data.getData())
      .filter(NewLayoutItemsFragment::isNotEmpty)
      .takeLast(1)
      .flatMapIterable(deals -> (Iterable<Deal>) asRelatedIterable(deals))
      .doOnNext(NewLayoutItemsFragment::markRelated)
      .toList()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        result -> onRelatedLoaded(result),
        NewLayoutItemsFragment.this::onRelatedError
      ));
  }

  public static Iterable asRelatedIterable(Collection x) { return x; }

  public static void markRelated(Deal d) { d.setRelatedDeal(true); }

  public static Boolean isNotEmpty(Collection x) { return x != null && x.size() > 0; }

  public final void onProductsLoaded(boolean skipNearby, List result) {
    Logger.debug(TAG, "Loaded products: " + result.size());
    if (skipNearby) {
      appendDeals(result);
    } else {
      showDeals(false, result);
    }
  }

  public final void onProductsError(Throwable throwable) {
    Logger.logExceptionForTag(TAG, throwable);
    showDeals(false, null);
  }

  public final void onRelatedLoaded(List result) {
    // Both this method and onRelatedError start the product load, so the first product load waits
    // for the related request to finish.
    Logger.debug(TAG, "Related coupons are loaded: " + result.size());
    relatedDeals = new ArrayList(result);

    loadInitialData();
  }

  public final void onRelatedError(Throwable throwable) {
    Logger.logExceptionForTag(TAG, throwable);
    loadInitialData();
  }

  public final void loadNearbyDeals() {
    // showDeals builds a new adapter every time, so a remembered featured deal is reinserted at
    // the top without another request.
    if (this.featuredDeal != null && mRecyclerView.getAdapter() != null) {
      ((NewLayoutDetailsAdapter) mRecyclerView.getAdapter()).addDeal(featuredDeal, 0);
    } else {
      // Load weekly deals if none is loaded
      final double lat = location == null ? 0 : location.getLat();
      final double lng = location == null ? 0 : location.getLng();
      // Takes the first result that carries a collection, even an empty one, passes that
      // collection to filterDeals, and flags every deal as a weekly coupon.
      addSubscription(((Observable<SourcedData>) dealService.getProductsAt(lat, lng))
        .subscribeOn(Schedulers.io())
        .filter(NewLayoutItemsFragment::hasData)
        .take(1)
        .map(data -> (Collection) data.getData())
        .doOnNext(NewLayoutItemsFragment.this::filterDeals)
        .flatMapIterable(deals -> (Iterable<Deal>) asSearchIterable(deals))
        .doOnNext(NewLayoutItemsFragment::markWeekly)
        .toList()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
          result -> onMerchantDealsLoaded(result),
          NewLayoutItemsFragment.this::onMerchantDealsError
        ));
    }
  }

  public static Iterable asSearchIterable(Collection x) { return x; }

  public static void markWeekly(Deal d) { d.setWeeklyCoupon(true); }

  public static Boolean hasData(SourcedData x) { return x != null && x.getData() != null; }

  public final void onMerchantDealsLoaded(List result) {
    NewLayoutDetailsAdapter adapter = (NewLayoutDetailsAdapter) mRecyclerView.getAdapter();
    // Stops if there is no list yet or no merchant is set.
    if (adapter == null || TextUtils.isEmpty(merchantName)) {
      return;
    }

    // An empty list takes all the weekly deals. Otherwise only the first deal whose merchant name
    // equals merchantName ignoring case (shop matches SHOP) is inserted at the top.
    if (adapter.getItemCount() == 0) {
      adapter.addDeals(result);
    } else {

      for (Deal deal : (List<Deal>) result) {
        if (deal.hasMerchantName() && deal.getMerchant().getName().equalsIgnoreCase(merchantName)) {
          this.featuredDeal = deal;
          break;
        }
      }

      if (this.featuredDeal != null) {
        this.featuredDeal.setWeeklyCoupon(true);
        adapter.addDeal(this.featuredDeal, 0);
      }
    }
  }

  public final void onMerchantDealsError(Throwable throwable) {
    Logger.logExceptionForTag(TAG, throwable);
    // This only fills an empty screen. Passing true keeps showDeals from calling loadNearbyDeals,
    // which would repeat the failed request.
    if (mRecyclerView.getAdapter() == null) {
      showDeals(true, null);
    }
  }

  public final void trackDeal(Deal deal) {
    // Saves the clicked deal as recently viewed on a background thread; the result is ignored.
    addSubscription(dealStore.saveRecent(deal)
      .subscribeOn(Schedulers.io())
      .subscribe()
    );
  }

  public final void showDeals(boolean skipNearby, List deals) {
    if (getActivity() == null || !isAdded()) {
      return;
    }

    // Clears loading and every spinner before the list is replaced.
    this.loading = false;
    mLoadingIndicator.setVisibility(View.GONE);
    mSmallLoadingIndicator.setVisibility(View.GONE);
    mSwipeRefreshLayout.setRefreshing(false);

    if (deals == null) {
      deals = new ArrayList();
    }

    // Related deals are put in front of every full list.
    if (relatedDeals != null) {
      deals.addAll(0, relatedDeals);
    }

    // The new adapter replaces the old one, so pages appended earlier are dropped and the list
    // restarts from this result.
    final NewLayoutDetailsAdapter adapter = new NewLayoutDetailsAdapter(getActivity(), deals);
    adapter.setClickCallback(NewLayoutItemsFragment.this::trackDeal);
    mRecyclerView.setAdapter(adapter);
    // A full load also adds weekly deals through loadNearbyDeals; error paths pass true to skip
    // that step.
    if (!skipNearby) {
      loadNearbyDeals();
    }
  }

  public final void appendDeals(List deals) {
    if (!isAdded() || mRecyclerView.getAdapter() == null) {
      return;
    }

    mSmallLoadingIndicator.setVisibility(View.GONE);
    this.loading = false;
    // An empty page ends paging, so no further page is requested until a full reload.
    if (deals == null || deals.size() == 0) {
      // We won't fetch any more deals
      return;
    }

    NewLayoutDetailsAdapter adapter = (NewLayoutDetailsAdapter) mRecyclerView.getAdapter();
    // Each appended page is shuffled before it is added at the end.
    Collections.shuffle(deals);
    adapter.addDeals(deals);
  }

  public final String getSearchTerm() {
    FragmentActivity activity = getActivity();
    // Returns null under any other host, or when the activity has no current deal.
    if (activity instanceof NewLayoutDetailsSecondActivity) {
      Deal deal = ((NewLayoutDetailsSecondActivity) activity).getCurrentDeal();
      return deal == null ? null : deal.getSearchTerm();
    }
    return null;
  }

  public final Observable loadLocalDeals() {
    final double lat = this.location == null ? 0 : location.getLat();
    final double lng = this.location == null ? 0 : location.getLng();

    // Uses only the first result with a non-empty collection and drops merchants without coupons.
    // It stamps each merchant's name onto its coupons, then shuffles the collected deals. Any
    // error becomes an empty stream, so callers never receive an error from here.
    return ((Observable<SourcedData>) dealService.getBrands(lat, lng))
      .takeFirst(NewLayoutItemsFragment::hasNonEmptyData)
      .map(data -> (Collection) data.getData())
      .flatMapIterable(merchants -> (Iterable<LocalMerchant>) asMerchantIterable(merchants))
      .filter(NewLayoutItemsFragment::hasCoupons)
      .doOnNext(this::applyMerchant)
      .flatMapIterable(LocalMerchant::getCoupons)
      .map(NewLayoutItemsFragment::toDeal)
      .toList()
      .doOnNext(Collections::shuffle)
      .onErrorResumeNext(NewLayoutItemsFragment::emptyObservable)
      .map(deals -> asCollection((List) deals));
  }

  public static Observable emptyObservable(Throwable t) { return Observable.empty(); }

  public static Collection asCollection(List x) { return x; }

  public final void applyMerchant(LocalMerchant merchant) {
    applyMerchantName(merchant.getName(), merchant.getCoupons());
  }

  public final void applyMerchantName(String name, Collection coupons) {
    // An empty name leaves the coupons untouched; a coupon without a merchant gets a new Merchant
    // holding the name.
    if (!TextUtils.isEmpty(name)) {
      for (Deal c : (Collection<Deal>) coupons) {
        Merchant merchant = c.getMerchant() == null ? new Merchant() : c.getMerchant();
        merchant.setName(name);
        c.setMerchant(merchant);
      }
    }
  }

  public static Deal toDeal(LocalDeal s) { return s; }

  public static Boolean hasCoupons(LocalMerchant s) { return !s.getCoupons().isEmpty(); }

  public static Iterable asMerchantIterable(Collection x) { return x; }

  public static Boolean hasNonEmptyData(SourcedData x) {
    return x != null && x.getData() != null && !((Collection) x.getData()).isEmpty();
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    // Other items, or a deal without a merchant name, return false and leave the event unhandled.
    if (item.getItemId() == R.id.remove) {
      if (this.contextDeal != null && contextDeal.hasMerchantName()) {
        confirmRemove(contextDeal, contextDeal.getMerchant().getName());
        return true;
      }
    }
    return false;
  }

  @Override
  public void onClick(View view) {
    final int id = view.getId();
    if (id == R.id.overflowButton) {
      // The overflow button carries its Deal as the view tag.
      contextDeal = (Deal) view.getTag();
      try {
        PopupMenu popupMenu = new PopupMenu(getContext(), view);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.inflate(R.menu.popup_menu);
        popupMenu.show();
      } catch (Throwable t) {
      }
    }
  }

  public final void confirmRemove(final Deal deal, final String name) {
    // The negative button has the remove label and the positive button has cancel, so removal is
    // wired to onNegative.
    new MaterialDialog.Builder(getContext())
      .title(R.string.remove)
      .content(String.format(getString(R.string.dialog_remove_merchant_message), name))
      .negativeText(R.string.btn_remove)
      .positiveText(R.string.cancel)
      .onNegative((dialog, button) -> onRemoveConfirmed(name, deal, dialog, button))
      .build().show();
  }

  public final void onRemoveConfirmed(String name,
                                      Deal deal,
                                      MaterialDialog dialog,
                                      DialogAction button) {
    // Saves the merchant as hidden, then clears a featured deal from the same merchant so the next
    // loadNearbyDeals does not reinsert it.
    CouponStore.hideMerchant(getContext(), name);

    // Reset featured deal.
    if (featuredDeal != null && featuredDeal.hasMerchantName() &&
      name.equalsIgnoreCase(featuredDeal.getMerchant().getName())
      ) {
      featuredDeal = null;
    }

    if (mRecyclerView.getAdapter() == null) {
      return;
    }

    NewLayoutDetailsAdapter adapter = (NewLayoutDetailsAdapter) mRecyclerView.getAdapter();
    adapter.removeDeal(deal);
  }

  public static final class FooterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final RecyclerView recyclerView;

    public FooterSpanSizeLookup(RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
    }

    @Override
    public int getSpanSize(int position) {
      NewLayoutDetailsAdapter adapter = recyclerView.getAdapter() instanceof NewLayoutDetailsAdapter
        ? (NewLayoutDetailsAdapter) recyclerView.getAdapter()
        : null;
      // A non-empty adapter with the footer on gives its last position both columns; with 7 items,
      // position 6 gets span 2. Every other case, including another adapter type, spans 1.
      return adapter != null && adapter.isFooterEnabled() &&
        adapter.getItemCount() > 0 &&
        (adapter.getItemCount() - 1 == position) ? 2 : 1;
    }
  }
}
