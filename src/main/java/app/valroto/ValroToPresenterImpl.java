/*
 * Loads one grocery list's items for a ValroToView and joins each item to its grocery item. It
 * then searches deal titles for item names. onStart and reload both run loadData. That zips an
 * id-indexed grocery-item map with the list items for groceryListId, stores getRecentDeals in
 * currentItems and hands both to the view. loadRelatedCoupons then builds a map from item id to
 * matching deals. Empty results are raised as EmptyResultException, and onError turns them into
 * the empty state. setGroceryListId should run before onStart so the right list loads.
 */
package app.valroto;

import base.BasePresenter;
import errors.EmptyResultException;

import app.backend.DealsApi;

import android.text.TextUtils;
import android.util.LongSparseArray;

import products.ProductRepository;

import app.log.Logger;
import app.log.SparseArrayUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import jalmelia.coupon.R;
import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.applist.GroceryItem;
import jalmelia.coupon.model.applist.GroceryListItem;

import sourced.SourcedData;

public class ValroToPresenterImpl extends BasePresenter implements ValroToPresenter {

    public static final String TAG = "D";
    public final DealsApi repository;
    public final ProductRepository dealRepository;
    /**
     * Refilled by cacheItems on every load; onItemsLoaded checks it for emptiness and passes it to
     * the view.
     */
    public Collection currentItems;
    /**
     * Stays 0 until setGroceryListId runs; observeListItems and showGroceryList read it.
     */
    public long groceryListId;

    public ValroToPresenterImpl(final DealsApi repository,
                                       final ProductRepository dealRepository) {
        this.repository = repository;
        this.dealRepository = dealRepository;
    }

    @Override
    public void onStart() {
        super.onStart();
        loadData();
    }

    @Override
    public void reload() {
        loadData();
    }

    @Override
    public void setGroceryListId(final long listId) {
        groceryListId = listId;
    }

    @Override
    public void showGroceryList() {
        if (getView() != null) {
            ((ValroToView) getView()).openListDetails(groceryListId);
        }
    }

    @Override
    public void onItemDeleted(final GroceryListItem item) {
        repository.clearDeal(item.getId());
        // The view's count is read after clearDeal, so the empty state appears only if the view
        // has already dropped the deleted item.
        if (getView() != null && ((ValroToView) getView()).getItemCount() == 0) {
            onError(new EmptyResultException());
        }
    }

    @Override
    public void onItemChecked(final GroceryListItem item, final boolean checked) {
        // The change is saved through the repository first, then mirrored on the in-memory item so
        // the row reflects it without a reload.
        repository.setNotificationEnabled(item.getId(), checked);
        item.setCompleted(checked);
    }

    @Override
    public void onDealSelected(final Deal deal) {
        if (deal != null && getView() != null) {
            ((ValroToView) getView()).showDeal(deal);
        }
    }

    public void loadData() {
        setLoading(true);

        // zip pairs the n-th emission of each source, so nothing reaches onItemsLoaded until both
        // have emitted. If no pair arrives within 5 seconds, a TimeoutException goes to onError,
        // which does not show the empty state. cacheItems sits before observeOn, so its blocking
        // read is not moved onto the main thread.
        addSubscription(Observable.zip(observeGroceryItems(), observeListItems(), createCombiner())
                .timeout(5, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnNext((Action1<Collection>) this::cacheItems)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((Action1<Collection>) this::requireNotEmpty)
                .subscribe((Action1<Collection>) this::onItemsLoaded, (Action1<Throwable>) this::onError));
    }

    public final Func2 createCombiner() {
        return (Func2<LongSparseArray<GroceryItem>, Collection<GroceryListItem>, Collection<GroceryListItem>>) ValroToPresenterImpl::attachGroceryItems;
    }

    /**
     * Mutates the list items in place and returns the same collection. An item whose itemId is
     * missing from the index keeps whatever grocery item it already had.
     */
    public static Collection attachGroceryItems(final LongSparseArray<GroceryItem> groceryItemsIndex,
                                                final Collection<GroceryListItem> listItems) {
        // populate items
        for (final GroceryListItem item : listItems) {
            if (groceryItemsIndex.indexOfKey(item.getItemId()) >= 0) {
                item.setGroceryItem(groceryItemsIndex.get(item.getItemId()));
            }
            item.getGroceryItem();
        }

        return listItems;
    }

    public void onItemsLoaded(final Collection items) {
        // The emptiness test is on currentItems, not on the zipped items; requireNotEmpty already
        // covered the zipped ones.
        if (currentItems == null || currentItems.size() == 0) {
            throw new EmptyResultException();
        }

        loadRelatedCoupons(items);

        if (getView() != null) {
            ((ValroToView) getView()).showItems(currentItems, items);
            setLoading(false);
        }
    }

    public final void loadRelatedCoupons(final Collection items) {
        // Both deal sources are merged, and deals without a title or image are dropped. The rest
        // are collected into one list and matched against the items. Any error, including
        // toDealStream finding no non-empty batch, is only logged, so no related coupons are
        // shown.
        addSubscription(Observable.merge(
                toDealStream(dealRepository.getStores(0.0d, 0d)),
                toDealStream(dealRepository.getProductsAt(0d, 0d))
        )
                .subscribeOn(Schedulers.io())
                .filter((Func1<Deal, Boolean>) ValroToPresenterImpl::hasTitle)
                .filter((Func1<Deal, Boolean>) Deal::hasImage)
                .toList()
                .map(deals -> buildDealIndex(items, (List) deals))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(relatedCoupons -> onRelatedCouponsLoaded((LongSparseArray) relatedCoupons), (Action1<Throwable>) Logger::logException));
    }

    public final LongSparseArray buildDealIndex(final Collection items, final List deals) {
        return buildDealMap(
                items,
                deals
        );
    }

    /**
     * Throwing inside doOnNext turns the emission into an error, so an empty list reaches onError
     * and shows the empty state.
     */
    public void requireNotEmpty(final Collection c) {
        if (c == null || c.size() == 0) {
            throw new EmptyResultException();
        }
    }

    /**
     * Always hides the empty view; content is visible exactly when not loading. For example,
     * setLoading(true) hides content and shows the spinner.
     */
    public void setLoading(final boolean value) {
        if (getView() != null) {
            ((ValroToView) getView()).setEmptyVisible(false);
            ((ValroToView) getView()).setContentVisible(!value);
            ((ValroToView) getView()).setLoading(value);
        }
    }
    /**
     * Every deal is tested against every item, so the cost is deals times items. A deal matching
     * two items appears under both item ids.
     */
    public final LongSparseArray buildDealMap(final Collection groceryItems, final Collection deals) {
        final LongSparseArray items = new LongSparseArray<>();
        for (final Object e : deals) {
            final Deal deal = (Deal) e;

            matchDeal(deal, groceryItems, items);
        }
        return items;
    }

    public final void matchDeal(final Deal deal,
                                final Collection items,
                                final LongSparseArray result) {

        // A plain substring match on lower-cased text. The deal "Fresh Milk 2L" becomes "fresh
        // milk 2l" and matches an item named "Milk", whose lower-case form is "milk".
        final String dealName = deal.getTitle().toLowerCase(Locale.getDefault());

        for (final GroceryListItem item : (Collection<GroceryListItem>) items) {
            if (dealName.contains(lowerCaseItemName(item))) {
                addDealForItem(item.getItemId(), deal, result);
            }
        }
    }

    public final String lowerCaseItemName(GroceryListItem item) {
        return item.getGroceryItem().getName().toLowerCase(Locale.getDefault());
    }

    public final void addDealForItem(final long itemId, final Deal deal, final LongSparseArray result) {
        // The first deal for an id creates its list; later deals for the same id are appended in
        // arrival order.
        if (result.get(itemId) != null) {
            ((List) result.get(itemId)).add(deal);
        } else {
            final List<Deal> deals = new ArrayList<>();
            deals.add(deal);
            result.put(itemId, deals);
        }
    }

    public final void onRelatedCouponsLoaded(final LongSparseArray relatedCoupons) {
        Logger.debug(TAG, "Related coupons loaded, size: " + relatedCoupons.size());
        if (getView() != null) {
            ((ValroToView) getView()).showRelatedCoupons(relatedCoupons);
        }
    }

    @Override
    public void onError(final Throwable t) {
        super.onError(t);
        final ValroToView view = (ValroToView) getView();
        // Other errors get only the base handling; an EmptyResultException also shows the no-deals
        // illustration with both the empty and error views.
        if (view != null && t instanceof EmptyResultException) {
            view.setEmptyState(R.string.no_grocery_list_deals_loaded_short, R.drawable.default_illustration_deals_2, 0);
            view.setEmptyVisible(true);
            view.setErrorVisible(true);
        }
    }

    public final void cacheItems(final Collection temp) {
        // Reloads the collection from getRecentDeals and does not use the zipped value it
        // receives.
        this.currentItems = loadGroceryItems();
    }

    public static LongSparseArray indexGroceryItemsById(final Collection<GroceryItem> items) {
        return SparseArrayUtils.indexByLongKey(items, (Func1<GroceryItem, Long>) GroceryItem::getId);
    }

    public static Boolean hasTitle(final Deal deal) {
        return !TextUtils.isEmpty(deal.getTitle());
    }

    public Observable observeListItems() {
        return repository.getCouponCount(groceryListId);
    }

    public Collection loadGroceryItems() {
        // Blocks until the first emission; it throws if the source completes empty.
        return (Collection) repository.getRecentDeals().toBlocking().first();
    }

    public Observable observeGroceryItems() {
        return repository.getAllDeals()
                .map((Func1<Collection<GroceryItem>, LongSparseArray>) ValroToPresenterImpl::indexGroceryItemsById);
    }

    /**
     * Takes the first batch whose data is a non-empty collection, then flattens it into single
     * deals. If the source ends without one, first() raises an error.
     */
    public final Observable toDealStream(final Observable dealGroups) {
        return dealGroups
                .first((Func1<SourcedData, Boolean>) ValroToPresenterImpl::hasItems)
                .map((Func1<SourcedData, Object>) SourcedData::getData)
                .flatMapIterable(data -> asIterable((Collection) data));
    }

    public static Boolean hasItems(final SourcedData data) {
        // Null batches, null data and empty collections are all skipped by toDealStream.
        return data != null && data.getData() != null
                && !((Collection) data.getData()).isEmpty();
    }

    public static Iterable asIterable(final Collection data) {
        return data;
    }
}
