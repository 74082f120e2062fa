/*
 * Shows the keyword list from CouponStore.getStores, joined with store data from the app's async
 * loader, and lets the user delete a keyword, filter the list by search text, or open the
 * store-selection dialog. loadStores zips the keyword list with the loaded StoreV2 list into an
 * ItemBinding on an IO thread. It hands that binding to onStoresLoaded on the main thread, which
 * installs a fresh StoresAdapter. Each dismissal of the selection dialog calls loadStores again,
 * which cancels any pending load first, and onDestroy cancels it too. showEmptyState always
 * switches the list and the empty message as a pair.
 */
package jalmelia.coupon.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics3.Analytics;
import app.coupons.storage.CouponStore;
import app.data.KeywordStore;
import app.di2.AppComponent;
import app.loading.AsyncLoader;
import app.log.ImageLoaderInitializer;
import app.log.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.newrelic.agent.android.instrumentation.Instrumented;

import coupon.ui.SearchMenuActivity;

import common.ItemBinding;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import jalmelia.coupon.Keyword;
import jalmelia.coupon.R;
import jalmelia.coupon.adapter.StoresAdapter;
import jalmelia.coupon.data.di.CouponApplication;
import jalmelia.coupon.dialog.material.StoreSelectMaterialDialog;
import jalmelia.coupon.domain.model.store.StoreV2;
import jalmelia.coupon.model.Store;

/**
 * Activity for adding and removing stores
 */
@SuppressLint({"NewApi", "SimpleDateFormat"})
@Instrumented
public class StoresActivity extends SearchMenuActivity implements View.OnClickListener {

    // Filled in by StoresActivity_ViewBinding during ButterKnife.bind, and shown in place of the
    // list when there is nothing to display.
    @BindView(R.id.empty)
    protected View mEmptyListMsg;
    @BindView(R.id.store_recyclerView)
    protected RecyclerView mRecyclerView;

    // Handle to the current load, kept so a newer load or onDestroy can cancel it and a stale
    // result cannot reach the views.
    public Subscription subscription;

    // Left empty; loadStores takes the loader from the application component itself.
    @Override
    public void setupComponents(AppComponent appComponent) {
    }


    // An error from either side of the zip lands here, so the user sees the empty message instead
    // of a half-built list.
    private void onLoadError(Throwable throwable) {
        Logger.logException(throwable);
        showEmptyState(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.getInstance().logScreen(this, R.string.app_screen_name_my_stores);
        setContentView(R.layout.activity_stores);
        ImageLoaderInitializer.init(this);
        // Must run after setContentView so the bound ids exist, and before loadStores, whose
        // callbacks write to mRecyclerView.
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        loadStores();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menuLayoutRes is a parent field; it is assigned before the parent's onCreateOptionsMenu
        // runs.
        menuLayoutRes = R.menu.menu_search;
        super.onCreateOptionsMenu(menu);
        setHintResId(R.string.find_for_keyword);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // app icon in action bar clicked; go back
            super.onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_choose_stores) {
            // Dismissing the dialog reloads the list so that stores picked in it appear.
            StoreSelectMaterialDialog dialog = StoreSelectMaterialDialog.createDialog(StoresActivity.this);
            dialog.setOnDismissListener(this::onSelectStoreDismissed);
            dialog.show();
        }
        return super.onOptionsItemSelected(item);
    }

    // Exactly one of the two views is visible; here the list is GONE, so it gives up its layout
    // space.
    private void showEmptyState(boolean empty) {
        mRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        mEmptyListMsg.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_remove_keyword) {
            // The remove button's tag must hold a Keyword, or the cast throws.
            Keyword val = (Keyword) v.getTag();
            onStoreIdSelected(val.keywordId);
        }
    }

    // Deletes the keyword row from storage, then removes it from the current adapter in place
    // without a reload, then rechecks emptiness. For id 42 the where clause is "id=42"; Locale.US
    // keeps the digits ASCII whatever the device locale.
    public final void onStoreIdSelected(Long id) {
        String where = String.format(Locale.US, "id=%d", id);
        KeywordStore.getInstance(this).delete("keywords", where, null);
        // The remove buttons sit in adapter rows, so an adapter is already set when this runs.
        StoresAdapter adapter = (StoresAdapter) mRecyclerView.getAdapter();
        adapter.removeKeyword(id);
        showEmptyState(mRecyclerView.getAdapter().getItemCount() == 0);
    }

    private void loadStores() {
        AsyncLoader loader = ((CouponApplication) getApplication()).getAppComponent().asyncLoader();

        // Cancel an in-flight load so two results cannot race to set the adapter.
        if (this.subscription != null) {
            this.subscription.unsubscribe();
        }

        // zipWith emits only when both the keyword list and the API store list succeed; either
        // error goes to onLoadError. The work runs on Schedulers.io and the result is delivered on
        // the main thread, where views may be touched.
        this.subscription = CouponStore
                .getStores(this)
                .toSingle().zipWith((rx.Single<List<StoreV2>>) loader.load(), this::combineStoreData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onStoresLoaded, this::onLoadError);
    }

    public final void onStoresLoaded(ItemBinding itemBinding) {
        // Every load replaces both the layout manager and the adapter, so the list is rebuilt from
        // scratch.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new StoresAdapter(this, itemBinding.getStores(), itemBinding.getStoreMap(), this));
        showEmptyState(itemBinding.getStores().size() == 0);
    }

    public final void onAddStoreDismissed(DialogInterface dialog) {
        loadStores();
    }

    public final void onSelectStoreDismissed(DialogInterface dialog) {
        loadStores();
    }

    // Indexes each API store under two keys, its query and its lower-cased name, so lookups by
    // either form find it. A store with query "shoes" and name "Shoe Mart" is reachable as "shoes"
    // and as "shoe mart". When two stores share a key, the later one in the list overwrites the
    // earlier.
    public final ItemBinding combineStoreData(List<Keyword> keywords,
                                              List<StoreV2> apiStoreData) {

        Map<String, Store> storeMap = new HashMap<>();
        for (StoreV2 apiStore : apiStoreData) {
            Store store = new Store(apiStore.getId(), apiStore.getName(), apiStore.getPromoLogo());
            storeMap.put(apiStore.getQuery(), store);
            storeMap.put(apiStore.getName().toLowerCase(), store);
        }
        return new ItemBinding(keywords, storeMap);
    }

    // Opens the same dialog as the menu item, with its own dismiss callback; both paths reload.
    @OnClick(R.id.add_new)
    public void onAddNewStoreClicked() {
        StoreSelectMaterialDialog dialog = StoreSelectMaterialDialog.createDialog(this);
        dialog.setOnDismissListener(this::onAddStoreDismissed);
        dialog.show();
    }

    @Override
    public void onSearchTextChanged(String query) {
        // Search text can arrive before the views are bound or before the first load has set an
        // adapter; it is ignored then.
        if (mRecyclerView == null || mRecyclerView.getAdapter() == null) {
            return;
        }

        StoresAdapter adapter = (StoresAdapter) mRecyclerView.getAdapter();
        // Filtering runs asynchronously, so emptiness is checked in the completion callback
        // against the adapter's filtered item count.
        adapter.getFilter().filter(query, count -> {
            boolean activity = mRecyclerView.getAdapter().getItemCount() == 0;
            showEmptyState(activity);
        });
    }

    @Override
    public void onDestroy() {
        // Cancel before super.onDestroy so no load result arrives on a destroyed activity.
        if (this.subscription != null) {
            this.subscription.unsubscribe();
        }

        super.onDestroy();
    }
}
