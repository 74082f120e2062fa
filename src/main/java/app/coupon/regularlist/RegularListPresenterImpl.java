/*
 * Presenter for a list of regular items tied to one id. Each resume or refresh reloads the list
 * for currentId from DealsApi on an io thread and shows it on the main thread. An empty or null
 * result becomes an EmptyResultException, which showError renders as an empty state with retry;
 * other errors go to the base presenter. Search turns the typed text into comma-joined names. Item
 * updates and deletions go to the repository, and their failures are only logged. Every
 * subscription is registered through addSubscription.
 */
package app.coupon.regularlist;

import app.backend.DealsApi;

import app.log.Logger;
import app.log.TextHelper;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import mvp.BasePresenter;
import errors.EmptyResultException;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import jalmelia.coupon.model.applist.RegularListItem;

public class RegularListPresenterImpl extends BasePresenter<RegularListView> implements RegularListPresenter {

    public final DealsApi repository;
    /**
     * Holds 0 until setCurrentId is called, so loads use whatever id was set last.
     */
    public long currentId;

    /**
     * Tracks only the latest load. A new load unsubscribes the previous one, so an older result
     * cannot overwrite a newer one.
     */
    private Subscription loadSubscription;

    public RegularListPresenterImpl(final DealsApi repository) {
        this.repository = repository;
    }

    @Override
    public void setCurrentId(long currentId) {
        this.currentId = currentId;
    }

    @Override
    public void showError(final Throwable throwable) {
        final RegularListView view = getView();
        if (view != null && throwable instanceof EmptyResultException) {
            view.showEmptyState(
                    2131951994,
                    2131231001,
                    0);
            view.setEmptyStateVisible(true);
            view.setRetryVisible(true);
            view.setLoading(false);
        } else super.showError(throwable);
    }

    public void showItems(Collection<RegularListItem> list) {
        if (getView() != null) {
            getView().setItems(list);
            getView().setLoading(false);
            getView().setContentVisible(true);
        }
    }

    public void loadItems() {
        if (getView() != null) {
            getView().setContentVisible(false);
            getView().setEmptyStateVisible(false);
            getView().setLoading(true);
        }

        if (loadSubscription != null)
            loadSubscription.unsubscribe();
        // requireNonEmpty runs before the switch to the main thread. An empty list therefore turns
        // into an error delivered to showError and never reaches showItems.
        loadSubscription = repository.getMerchant(currentId)
                .subscribeOn(Schedulers.io())
                .doOnNext(this::requireNonEmpty)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showItems, this::showError);
        addSubscription(loadSubscription);
    }

    /**
     * Splits only on the lowercase word "and", so "And" stays inside a piece. The pieces are
     * trimmed, empty ones dropped, each passed through TextHelper.capitalizeWords and joined with
     * ", ". Example: "ben and jerry" gives pieces "ben" and "jerry", joined as the two capitalized
     * pieces with ", " between. Empty or blank input leaves nothing to reduce, so firstOrDefault
     * returns null. A thrown error is logged and also gives null.
     */
    public String formatNames(String merchantName) {
        // Split on the separate word "and" only, not on letters inside other words.
        Observable<String> observable = Observable.just(merchantName.split("\\band\\b"))
                .map(Arrays::asList)
                .flatMapIterable(RegularListPresenterImpl::asIterable)
                .map(String::trim)
                .filter(item -> isNotEmpty(item))
                .map(TextHelper::capitalizeWords)
                .reduce((s, s2) -> joinWithComma(s, s2))
                .take(1);
        try {
            return observable.toBlocking().firstOrDefault(null);
        } catch (Throwable e) {
            Logger.logException(e);
        }
        return null;
    }

    /**
     * A null collection and an empty one both fail the same way.
     */
    public void requireNonEmpty(final Collection items) {
        if (items == null || items.size() == 0)
            throw new EmptyResultException();
    }

    @Override
    public void refresh() {
        loadItems();
    }

    @Override
    public void showCurrentId() {
        if (getView() != null)
            getView().setCurrentId(currentId);
    }

    @Override
    public void search(final String merchantName) {
        final RegularListView view = getView();
        if (view == null) return;
        final String name = formatNames(merchantName);
        // A null result leaves the view unchanged.
        if (name != null)
            view.showResult(name);
    }

    @Override
    public void clearList() {
        if (getView() != null)
            getView().showEmptyList();
    }

    @Override
    public void setItemCompleted(final RegularListItem item, final boolean completed) {
        addSubscription(
                repository.setDealNotified(item.getId(), completed)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> onItemUpdated(integer),
                                Logger::logException)
        );
        item.setCompleted(completed);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadItems();
    }

    @Override
    public void deleteItem(RegularListItem item) {

        addSubscription(
                repository.deleteRegularListItem(item.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> onItemDeleted(integer),
                                Logger::logException)
        );

        // The count is read right after the delete is scheduled, so it reflects what the view
        // holds at that moment. At zero, the empty-state screen from showError is shown.
        if (getView() != null && getView().getItemCount() == 0)
            showError(new EmptyResultException());
    }

    public static void onItemUpdated(Integer integer) {

    }

    public static void onItemDeleted(Integer integer) {

    }

    /**
     * flatMapIterable needs a function that returns an Iterable, so the List is returned as is.
     */
    public static Iterable<String> asIterable(List<String> it) {
        return it;
    }

    public static Boolean isNotEmpty(String s) {
        return s.length() > 0;
    }

    /**
     * reduce passes the accumulated text first. So "A", "B" and "C" become "A, B" and then "A, B,
     * C".
     */
    public static String joinWithComma(String s2, String s) {
        return s2 + ", " + s;
    }
}
