/*
 * Loads the top stores once on create, keeps those that carry an item, shuffles them and shows
 * them in a RecyclerView; tapping a row opens HotItemDetailsActivity for that site. A loading
 * indicator takes the list's place until the load succeeds or fails.
 */
package jalmelia.coupon.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.base.ObservingActivity;
import app.analytics3.Analytics;
import app.di2.AppComponent;
import app.log.Logger;
import products.ProductRepository;
import sourced.SourcedData;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import jalmelia.coupon.R;
import jalmelia.coupon.adapter.HotItemsAdapter;
import jalmelia.coupon.model.LindenIndianSite;

public class HotItemsActivity extends ObservingActivity
        implements AdapterView.OnItemClickListener, View.OnClickListener {

    public static final String TAG = HotItemsActivity.class.getSimpleName();

    public image.ImageLoader imageLoader;
    public ProductRepository repository;

    @BindView(R.id.loading) protected View mLoadingIndicator;
    @BindView(R.id.empty_list) protected View mEmptyListView;
    @BindView(R.id.list) protected RecyclerView mRecyclerView;
    @BindView(R.id.app_bar) protected Toolbar mToolbar;

    /**
     * Rx filter that skips null or empty store emissions.
     */
    public static Boolean isNotEmpty(Collection input) {
        return input != null && input.size() > 0;
    }

    /**
     * Returns the collection unchanged, typed as an Iterable of sites so flatMapIterable can emit
     * it element by element; the element types are not checked here.
     */
    public static Iterable<LindenIndianSite> toIterable(Collection input) {
        return input;
    }

    /**
     * Drops sites without an item, which the detail screen would close on anyway.
     */
    public static Boolean hasItem(LindenIndianSite lindenIndianSite) {
        return lindenIndianSite.getItem() != null;
    }

    /**
     * Only the first non-empty emission is used; it is flattened to sites, filtered, collected
     * back into one list and shuffled before the switch to the main thread, so the order changes
     * on each load. Errors go to onLoadError.
     */
    private void loadItems() {
        this.setLoading(true);

        final HotItemsActivity activity = this;
        this.addSubscription(
                this.repository
                        .getTopStores()
                        .subscribeOn(Schedulers.io())
                        .map(sourced -> (Collection) sourced.getData())
                        .filter(HotItemsActivity::isNotEmpty)
                        .first()
                        .<LindenIndianSite>flatMapIterable(HotItemsActivity::toIterable)
                        .filter(HotItemsActivity::hasItem)
                        .toList()
                        .doOnNext(Collections::shuffle)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                activity::onItemsLoaded,
                                activity::onLoadError
                        )
        );
    }

    /**
     * The list and the indicator are never visible together.
     */
    private void setLoading(boolean isLoading) {
        this.mRecyclerView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        this.mLoadingIndicator.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    public final void onItemsLoaded(List<LindenIndianSite> items) {
        Logger.debug(TAG, "Feed loaded: " + items.size());
        this.showItems(items);
    }

    /**
     * Logs the error and hides the indicator; the list is left without a new adapter and the load
     * is not retried.
     */
    public final void onLoadError(Throwable throwable) {
        Logger.logExceptionForTag(TAG, throwable);
        this.setLoading(false);
    }

    public final void showItems(Collection<LindenIndianSite> items) {
        this.setLoading(false);
        this.mRecyclerView.setAdapter(
                new HotItemsAdapter(this, this.imageLoader, items)
        );
    }

    /**
     * Rows carry their site as the tag; any other view is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() != null && v.getTag() instanceof LindenIndianSite) {

            HotItemDetailsActivity.start(this, (LindenIndianSite) v.getTag());
        }
    }

    /**
     * bind must follow setContentView and come before setting the layout manager and starting the
     * load, both of which use bound views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Analytics.getInstance().logScreen(this, R.string.HotItemsPage);

        this.setContentView(R.layout.activity_hot_items);
        overridePendingTransition(R.anim.push_up_active, R.anim.fade_out);

        ButterKnife.bind(this);

        this.setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        this.loadItems();

    }

    @Override
    public void setupComponents(AppComponent appComponent) {
        appComponent.inject(this);
    }

    /**
     * Same destination as onClick, but the site is taken by position from an AdapterView's
     * adapter.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HotItemDetailsActivity.start(this, (LindenIndianSite) parent.getAdapter().getItem(position));
    }
}
