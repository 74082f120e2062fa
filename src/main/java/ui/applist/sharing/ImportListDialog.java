/*
 * A progress dialog that imports a shared list from a URL into local storage. On start it
 * downloads the shared list on the io scheduler and checks that it has a name. It then merges the
 * list into a local regular or grocery list through blocking repository calls, and on the main
 * thread opens the matching details screen and dismisses itself. Any error in that chain is logged
 * and replaces the dialog text with an error message. repository and api are injected in onCreate
 * and read by startImport from onStart; importSubscription holds the running import and is
 * cancelled on onStop and before each new start.
 */
package ui.applist.sharing;

import com.afollestad.materialdialogs.MaterialDialog;

import app.base.dialog.BaseDialog;

import app.backend.DealsApi;

import app.log.Logger;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import products.ProductRepository;

import errors.EmptyResultException;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscription;

import jalmelia.coupon.model.applist.AppList;
import jalmelia.coupon.model.applist.AppListType;
import jalmelia.coupon.model.applist.GroceryCategory;
import jalmelia.coupon.model.applist.GroceryItem;
import jalmelia.coupon.model.applist.RegularListItem;
import jalmelia.coupon.model.applist.network.SharedAppList;
import jalmelia.coupon.ui.applist.details.GroceryListDetailsActivity;
import jalmelia.coupon.ui.applist.details.regular.RegularListDetailsActivity;

public class ImportListDialog extends BaseDialog {

    public final String url;

    public DealsApi repository;
    public ProductRepository api;

    private Subscription importSubscription;

    public ImportListDialog(String url, ImportListDialog.Builder builder) {


        super(builder);

        // For an app-scheme link only its last path segment is kept and appended to the
        // shared-list web address; any other URL is stored unchanged.
        Uri uri = Uri.parse(url);
        // Links with the app's own scheme are turned into the web address of the shared list.
        if (uri.getScheme().contentEquals("jalmelia")) {
            this.url = "http://lists.example/todo/" + uri.getLastPathSegment();
        } else {
            this.url = url;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run here, because startImport in onStart reads both api and repository.
        this.getAppComponent().inject(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.startImport();
    }

    @Override
    public void onStop() {
        // Cancelling before super.onStop means no result callback opens a screen or changes text
        // after the dialog stops.
        this.cancelImport();
        super.onStop();
    }

    private void cancelImport() {
        if (this.importSubscription != null) {
            this.importSubscription.unsubscribe();
            this.importSubscription = null;
        }
    }

    private void startImport() {
        this.cancelImport();
        // The checks use doOnNext so that a thrown exception turns into onError and reaches
        // showImportError. importList runs inside map on the io thread, which keeps its blocking
        // repository calls off the main thread. observeOn switches to the main thread only for the
        // final callbacks, which start activities or change views.
        this.importSubscription = ((rx.Observable<SharedAppList>) this.api.searchProducts(this.url + "?download=1")).subscribeOn(Schedulers.io()).doOnNext((list) -> {
            this.requireValidList(list);
        }).map((list) -> {
            return this.importList(list);
        }).doOnNext((appList) -> {
            this.requireImported(appList);
        }).observeOn(AndroidSchedulers.mainThread()).subscribe((list) -> {
            this.openImportedList(list);
        }, (e) -> {
            this.showImportError(e);
        })
        ;
    }

    public final void requireValidList(SharedAppList list) {
        // A null list or a list without a name becomes EmptyResultException, which ends up as the
        // import error message.
        if (list == null || list.getName() == null) {
            throw new EmptyResultException();
        }
    }

    public final AppList importList(SharedAppList list) {
        // Any type value other than the regular type is imported as a grocery list.
        return list.getType() == AppListType.REGULAR.getType() ? importRegularList(list) : importGroceryList(list);
    }

    // Reuses a local list with the same name or creates a new one.
    public final AppList findOrCreateAppList(int type, String name) {
        // A lookup error is turned into null by nullAppListOnError, so it counts as no match and a
        // new list is created. singleOrDefault(null) gives null when nothing is emitted and throws
        // when more than one list is emitted, which fails the import.
        AppList localList = this.repository.searchDeals(name).onErrorReturn(e -> nullAppListOnError(e)).toBlocking().singleOrDefault(null);
        if (localList != null) {
            return localList;
        }
        return this.repository.getDealsPage(type, name).toBlocking().first();
    }

    /**
     * Always returns null, so a failed lookup reads the same as an empty one.
     */
    public static AppList nullAppListOnError(Throwable t) {
        return null;
    }

    public final GroceryCategory findOrCreateCategory(int color, String name) {
        // Categories match by name, ignoring case, so a shared category named Dairy reuses a local
        // one named dairy. The colour is used only when a new category is created. Two local
        // categories with the same name make singleOrDefault throw.
        GroceryCategory category = this.repository.getRecentDeals().flatMapIterable(
                categories -> categoriesAsIterable(categories)).filter(it -> matchesCategoryName(name, it)).toBlocking().singleOrDefault(null);
        if (category != null) {
            return category;
        }
        // single() blocks until the new category is emitted and throws if the call emits none or
        // more than one.
        return this.repository.getDealsByCategory(color, name).toBlocking().single();
    }

    public static Iterable<GroceryCategory> categoriesAsIterable(Collection<GroceryCategory> categories) {
        return categories;
    }

    public static Boolean matchesCategoryName(String name, GroceryCategory category) {
        return category.getName().equalsIgnoreCase(name);
    }

    /**
     * importGroceryList passes the local category's getId() as categoryRemoteId.
     */
    public final GroceryItem findOrCreateItem(long categoryRemoteId, String itemName) {
        // An item must match both the category id and the name, ignoring case; as with categories,
        // more than one match makes singleOrDefault throw.
        GroceryItem item = this.repository.getAllDeals().flatMapIterable(items -> itemsAsIterable(items)).filter(it -> matchesCategoryId(categoryRemoteId, it)).filter(it -> matchesItemName(itemName, it)).toBlocking().singleOrDefault(null);
        if (item != null) {
            return item;
        }
        return this.repository.getDealComments(categoryRemoteId, itemName).toBlocking().single();
    }

    public static Iterable<GroceryItem> itemsAsIterable(Collection<GroceryItem> items) {
        return items;
    }

    public static Boolean matchesCategoryId(long categoryRemoteId, GroceryItem it) {
        return it.getCategoryId() == categoryRemoteId;
    }

    public static Boolean matchesItemName(String itemName, GroceryItem it) {
        return it.getName().equalsIgnoreCase(itemName);
    }

    public final AppList importGroceryList(SharedAppList list) {
        AppList localList = this.findOrCreateAppList(jalmelia.coupon.model.applist.AppListType.GROCERY.getType(), list.getName());
        // One timestamp is taken per import and used for every entry added.
        Date today = new Date(System.currentTimeMillis());
        Iterator listIterator = list.getItems().iterator();

        while (listIterator.hasNext()) {
            SharedAppList.SharedAppListItem item = (SharedAppList.SharedAppListItem) listIterator.next();
            // Entries with a null or empty name are skipped; no category or item is created for
            // them.
            if (!TextUtils.isEmpty(item.getName())) {
                GroceryCategory category = findOrCreateCategory(item.getCategoryColor(), item.getCategoryName());
                GroceryItem groceryItem = findOrCreateItem(category.getId(), item.getName());
                // Each named entry is added with the shared count and waited for before the next
                // one. Unlike importRegularList, entries already in the local list are not checked
                // first.
                this.repository.addRating(groceryItem.getId(), localList.getId(), item.getCount(), today).toBlocking().single();
            }
        }

        return localList;
    }

    // Adds only the items whose names are not in the local list yet.
    public final AppList importRegularList(SharedAppList list) {
        Date today = new Date(System.currentTimeMillis());
        AppList localList = this.findOrCreateAppList(jalmelia.coupon.model.applist.AppListType.REGULAR.getType(), list.getName());
        // Collects the names already in the local list. If that lookup fails, the list is empty,
        // so every shared name is added.
        List items = (List) this.repository.getMerchant(localList.getId()).flatMapIterable(items1 -> listItemsAsIterable(items1)).map(o -> itemNameOf(o)).toList().onErrorReturn(e -> emptyListOnError(e)).toBlocking().single();
        Iterator listIterator = list.getItems().iterator();

        while (listIterator.hasNext()) {
            SharedAppList.SharedAppListItem o = (SharedAppList.SharedAppListItem) listIterator.next();
            // contains is an exact, case-sensitive test, and items is not updated inside the loop.
            // With local Milk and shared milk, Milk, Eggs, Eggs, the entries milk, Eggs and Eggs
            // are added.
            if (!TextUtils.isEmpty(o.getName()) && !items.contains(o.getName())) {
                repository.addRedemption(localList.getId(), o.getName(), today).toBlocking().single();
            }
        }

        return localList;
    }

    public static Iterable<RegularListItem> listItemsAsIterable(Collection<RegularListItem> items1) {
        return items1;
    }

    public static String itemNameOf(RegularListItem item) {
        return item.getName();
    }

    public static List emptyListOnError(Throwable t) {
        return Collections.emptyList();
    }

    public final void requireImported(AppList list) {
        // A null result from importList is turned into an error here, before the main-thread
        // callback would use it.
        if (list == null) {
            throw new IllegalStateException("Import failed");
        }
    }

    public final void openImportedList(AppList list) {
        // Only the regular type opens the regular details screen; every other type opens the
        // grocery details screen.
        if (list.getType() == jalmelia.coupon.model.applist.AppListType.REGULAR.getType()) {
            this.getContext().startActivity(RegularListDetailsActivity.createIntent(list.getId(), list.getName(), this.getContext()));
        } else {
            this.getContext().startActivity(GroceryListDetailsActivity.createIntent(list.getId(), list.getName(), this.getContext()));
        }

        // The dialog closes only after the details activity has been started.
        this.dismiss();
    }

    public final void showImportError(Throwable e) {
        Logger.logException(e);
        // The progress view is looked up again and may be null, so it is hidden only when present.
        if (this.getProgressBar() != null) {
            // The progress view is hidden before the message appears.
            this.getProgressBar().setVisibility(View.GONE);
        }

        this.setContent("There was an error importing list. Please try again later");
    }

    public static MaterialDialog createDialog(String url, Context context) {
        // progress(true, ...) gives an indeterminate progress bar, which showImportError hides on
        // failure.
        MaterialDialog dialog = (new ImportListDialog.Builder(url, context)).title(2131951682).content(2131951681).progress(true, 100).negativeText(2131951742).build();
        return dialog;
    }

    /**
     * Carries the URL so that build() returns an ImportListDialog rather than a plain
     * MaterialDialog; createDialog depends on this override.
     */
    public static class Builder extends MaterialDialog.Builder {
        public final String url;

        public Builder(String url, Context context) {
            super(context);
            this.url = url;
        }

        @Override
        public MaterialDialog build() {
            return new ImportListDialog(this.url, this);
        }
    }

}
