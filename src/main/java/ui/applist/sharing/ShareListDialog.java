/*
 * A progress dialog that uploads a local list as a JSON file and offers the returned share URL
 * through a text share chooser. startShare, run on each onStart, loads the list on the io
 * scheduler and stores it in appList. It builds JSON in one of two ways: from the item names for a
 * regular list, or from list entries joined with their grocery items and categories for a grocery
 * list. It then saves the JSON to a file, uploads it through api and checks the result; on the
 * main thread it opens the chooser and dismisses, or on any failure logs and shows an error text.
 * repository and api are injected in onCreate, and nothing starts while repository is null.
 */
package ui.applist.sharing;

import com.afollestad.materialdialogs.MaterialDialog;

import app.base.dialog.BaseDialog;

import app.backend.DealsApi;

import app.keywords.AppUtils;

import app.data.CouponUtils;

import app.log.DealHelper;
import app.log.Logger;
import app.log.SparseArrayUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.LongSparseArray;
import android.view.View;

import products.ProductRepository;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.observables.BlockingObservable;
import rx.schedulers.Schedulers;

import jalmelia.coupon.model.applist.AppList;
import jalmelia.coupon.model.applist.AppListType;
import jalmelia.coupon.model.applist.GroceryCategory;
import jalmelia.coupon.model.applist.GroceryItem;
import jalmelia.coupon.model.applist.GroceryListItem;
import jalmelia.coupon.model.applist.network.UploadResult;

public class ShareListDialog extends BaseDialog {

    public static final String TAG = "X";

    public final long listId;
    public AppList appList;
    public LongSparseArray<GroceryCategory> categoryList;

    public DealsApi repository;
    public ProductRepository api;

    public ShareListDialog(long listId, ShareListDialog.Builder builder) {
        super(builder);
        this.listId = listId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getAppComponent().inject(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.startShare();
    }

    // Loads the list, turns it into JSON, uploads it and then offers the share link.
    private void startShare() {
        if (this.repository != null) {
            // last() waits for getDealDetail to complete and keeps only its final emission; a
            // source that completes empty makes last() fail, which reaches showError. appList is
            // stored before the upload so that shareList can put its name in the message.
            this.addSubscription(this.repository.getDealDetail(listId).subscribeOn(Schedulers.io()).last().doOnNext(appList1 -> setAppList(appList1)).flatMap(appList1 -> uploadList(appList1)).flatMap(json -> uploadJsonFile(json)).doOnNext(it -> requireUploaded(it)).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> shareList(result), e -> showError(e)));
        }

    }

    public final Observable<String> uploadList(AppList appList) {
        // Any type other than regular is shared as a grocery list.
        return appList.getType() == AppListType.REGULAR.getType() ? buildRegularShareObservable(appList) : buildGroceryShareObservable(appList);
    }

    public final void setAppList(AppList appList) {
        this.appList = appList;
    }

    public final Observable buildRegularShareObservable(AppList appList) {
        return this.repository.getMerchant(appList.getId()).map(items -> toShareJson(appList, items));
    }

    public static String toShareJson(AppList appList, Collection items) {
        try {
            return DealHelper.regularListToJson(appList, items);
        } catch (JSONException e) {
            // JSONException is checked, so it is wrapped as an unchecked exception that map
            // forwards to onError.
            throw new IllegalStateException((Throwable) e);
        }
    }

    public final Observable buildGroceryShareObservable(AppList appList) {
        // Creating the BlockingObservable does not fetch anything yet. The categories are loaded
        // when setCategoriesFrom calls last(), and both the doOnNext here and setCategoriesFrom
        // then store the same map in categoryList.
        BlockingObservable categoryObservable = this.repository.getRecentDeals().map(categories -> indexCategoriesById(categories)).last().doOnNext(categoryList1 -> setCategoriesById(categoryList1)).toBlocking();

        // zip pairs the id index of all grocery items with this list's entries and joins them
        // through attachFunc. The entries are loaded by the listId field, not appList.getId().
        // Without an emission within five seconds the chain fails. setCategoriesFrom must run
        // before buildShareJson, which reads categoryList.
        return Observable.zip(this.repository.getAllDeals().map(deals -> indexItemsById(deals)), this.repository.getCouponCount(listId), attachFunc()).timeout(5L, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).doOnNext(o -> setCategoriesFrom(categoryObservable, o)).map(o -> buildShareJson(appList, o));
    }

    public final Func2<LongSparseArray, Collection, Collection> attachFunc() {
        return (itemsById, merchant) -> attachGroceryItems(itemsById, merchant);
    }

    public final void setCategoriesFrom(BlockingObservable categoryObservable, Collection o) {
        // Blocks the calling thread until the category source completes, then takes its last
        // emitted map.
        LongSparseArray<GroceryCategory> categories = (LongSparseArray) categoryObservable.last();
        setCategoriesById(categories);
    }

    public final String buildShareJson(AppList appList1, Collection o) {
        try {
            return DealHelper.groceryListToJson(appList1, o, this.categoryList);
        } catch (JSONException e) {
            throw new IllegalStateException((Throwable) e);
        }
    }

    public final void setCategoriesById(LongSparseArray<GroceryCategory> categoryList) {
        this.categoryList = categoryList;
    }

    // Links each list entry to its grocery item when that item is known.
    public static Collection attachGroceryItems(LongSparseArray itemsById, Collection merchantList) {
        Iterator iterator = merchantList.iterator();

        while (iterator.hasNext()) {
            GroceryListItem listItem = (GroceryListItem) iterator.next();
            // Only entries whose item id is in the index get a grocery item. With keys 3 and 7, an
            // entry with item id 7 gets item 7, and one with item id 9 keeps whatever grocery item
            // it already had.
            if (itemsById.indexOfKey(listItem.getItemId()) >= 0) {
                listItem.setGroceryItem((GroceryItem) itemsById.get(listItem.getItemId()));
            }

            listItem.getGroceryItem();
        }

        // Returns the same collection it was given, with its entries changed in place.
        return merchantList;
    }

    public static LongSparseArray indexItemsById(Collection deals) {
        return SparseArrayUtils.indexByLongKey(deals, (Func1<GroceryItem, Long>) GroceryItem::getId);
    }

    public static LongSparseArray indexCategoriesById(Collection categories) {
        return SparseArrayUtils.indexByLongKey(categories, (Func1<GroceryCategory, Long>) GroceryCategory::getId);
    }

    public final Observable<UploadResult> uploadJsonFile(String json) {
        Logger.debug("info", "json: " + json);

        // A null or missing file throws inside flatMap, so the error goes to showError instead of
        // an upload being attempted.
        File jsonFile = AppUtils.saveJson(json, "share_list.json", this.getContext());
        if (jsonFile != null && jsonFile.exists()) {
            return this.api.loadFromFile(jsonFile);
        } else {
            throw new IllegalStateException("failed to save json file");
        }
    }

    public final void requireUploaded(UploadResult uploadResult) {
        // The upload counts as done only when the result object, its result value and its share
        // URL are all non-null.
        if (uploadResult == null || uploadResult.getResult() == null || uploadResult.getShareUrl() == null) {
            throw new IllegalStateException("failed to upload json");
        }
    }

    public final void shareList(UploadResult uploadResult) {
        Logger.debug(TAG, uploadResult.toString());
        // If appList was never stored, the name falls back to a blank string instead of throwing.
        String listName = this.appList == null ? "" : this.appList.getName();
        String chooserTitle = this.getContext().getString(2131951688);
        String subject = this.getContext().getString(2131951686, new Object[]{listName});
        // The format string from resources takes the list name first and the share URL second.
        String body = String.format(this.getContext().getString(2131951687), listName, uploadResult.getShareUrl());
        Intent shareIntent = CouponUtils.createTextShareChooser(body, subject, chooserTitle);
        this.getContext().startActivity(shareIntent);
        // The dialog closes right after the chooser is started.
        this.dismiss();
    }

    private void showError(Throwable e) {
        Logger.logException(e);
        if (this.getProgressBar() != null) {
            this.getProgressBar().setVisibility(View.GONE);
        }

        this.setContent(2131951689);
    }

    public static MaterialDialog createDialog(long listId, Context context) {
        MaterialDialog dialog = (new ShareListDialog.Builder(listId, context)).title(2131951690).content(2131951685).progress(true, 100).negativeText(2131951742).build();
        return dialog;
    }

    /**
     * Carries the list id so that build() returns a ShareListDialog; createDialog depends on this
     * override.
     */
    public static class Builder extends MaterialDialog.Builder {
        public final long listId;

        public Builder(long listId, Context context) {
            super(context);
            this.listId = listId;

        }

        @Override
        public MaterialDialog build() {
            return new ShareListDialog(this.listId, this);
        }
    }
}
