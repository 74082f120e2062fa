/*
 * Drives the store details screen. loadStore finds a store by id and publishes it with content
 * still loading, then loadContent fetches coupons, promo codes and the first product page in
 * parallel and publishes them as one list; loadProducts later appends further product pages. Work
 * is subscribed on the io scheduler and observed on the main thread, so the result callbacks that
 * update LiveData run there. The store field set by loadStore is required by loadProducts,
 * isLoading keeps product page requests from overlapping, and every subscription goes into
 * disposables, which onCleared clears.
 */
package app.storedetails;

import app.products.ProductLoader;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.log.Logger;
import app.log.Optional;

import app.data.CouponUtils;

import app.di2.AppComponent;

import app.deals.FenmeLioCouponInteractor;

import app.lookup.StringSingleFetcher;

import app.loading.AsyncLoader;

import app.ui.inflation.LogTags;
import app.ui.inflation.ViewModelExtensions;

import ui.IntentExtrasKt;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;

import app.rx.RxConverters;

import org.jetbrains.annotations.NotNull;

import rx.Single;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import kotlin.Lazy;

import io.reactivex.rxjava3.functions.Consumer;

import jalmelia.coupon.domain.model.store.StoreV2;

public final class StoreDetailsViewModel extends AndroidViewModel {
    /**
     * Each repository is a Kotlin Lazy built through ViewModelExtensions.lazyViewModel from the
     * AppComponent, so it is resolved on the first getValue and keeps that value afterwards.
     */
    public final Lazy couponRepository;
    public final CompositeDisposable disposables;
    /**
     * Set while a product page request is in flight; loadProducts claims it with compareAndSet and
     * doOnTerminate releases it.
     */
    public final AtomicBoolean isLoading;
    public final Lazy productRepository;
    /**
     * Null until loadStore finds the store. loadStore returns early once it is set, and
     * loadProducts requires it.
     */
    public StoreV2 store;
    public final Lazy storeRepository;
    public final MutableLiveData<StoreDetailsViewState> viewState;
    public final Lazy promoRepository;

    public StoreDetailsViewModel(@NotNull Application application) {
        super(application);
        this.viewState = new MutableLiveData<>();
        this.storeRepository =
            ViewModelExtensions.lazyViewModel(this, component -> {
                return StoreDetailsViewModel.lazyStoreRepository((AppComponent) component);
            });

        this.promoRepository =
            ViewModelExtensions.lazyViewModel(this, component -> {
                return StoreDetailsViewModel.lazyPromoRepository((AppComponent) component);
            });

        this.couponRepository =
            ViewModelExtensions.lazyViewModel(this, component -> {
                return StoreDetailsViewModel.lazyCouponRepository((AppComponent) component);
            });

        this.productRepository =
            ViewModelExtensions.lazyViewModel(this, component -> {
                return StoreDetailsViewModel.lazyProductRepository((AppComponent) component);
            });

        this.disposables = new CompositeDisposable();
        this.isLoading = new AtomicBoolean();
    }

    /**
     * Called from doOnTerminate in loadProducts, so the flag is cleared after a page request
     * succeeds or fails.
     */
    public static final void clearLoadingFlag(StoreDetailsViewModel storeDetailsViewModel) {
        storeDetailsViewModel.isLoading.set(false);
    }

    /**
     * Each getter reads its Lazy, which on first use calls the matching lazy factory below, and
     * casts the result to the concrete type.
     */
    private final FenmeLioCouponInteractor getCouponRepository() {
        Object value = couponRepository.getValue();
        return (FenmeLioCouponInteractor) value;
    }

    private final ProductLoader getProductRepository() {
        Object value = productRepository.getValue();
        return (ProductLoader) value;
    }

    private final StringSingleFetcher getPromoRepository() {
        Object value = promoRepository.getValue();
        return (StringSingleFetcher) value;
    }

    private final AsyncLoader getStoreRepository() {
        Object value = storeRepository.getValue();
        return (AsyncLoader) value;
    }

    /**
     * The lazy factories forward to the From methods, which each read one dependency from the
     * AppComponent.
     */
    public static AsyncLoader lazyStoreRepository(AppComponent appComponent) {
        AsyncLoader storeRepositoryFrom = storeRepositoryFrom(appComponent);
        return storeRepositoryFrom;
    }

    public static StringSingleFetcher lazyPromoRepository(AppComponent appComponent) {
        StringSingleFetcher promoRepositoryFrom = promoRepositoryFrom(appComponent);
        return promoRepositoryFrom;
    }

    public static FenmeLioCouponInteractor lazyCouponRepository(AppComponent appComponent) {
        FenmeLioCouponInteractor couponRepositoryFrom = couponRepositoryFrom(appComponent);
        return couponRepositoryFrom;
    }

    public static ProductLoader lazyProductRepository(AppComponent appComponent) {
        ProductLoader productRepositoryFrom = productRepositoryFrom(appComponent);
        return productRepositoryFrom;
    }

    public static final FenmeLioCouponInteractor couponRepositoryFrom(AppComponent appComponent) {
        return appComponent.getFenmeLioCouponInteractor();
    }

    public static final ProductLoader productRepositoryFrom(AppComponent appComponent) {
        return appComponent.getProductLoader();
    }

    /**
     * The promo code source is the component's getDrugListLoader, a StringSingleFetcher that
     * fetchPromoCodes queries with the store's query.
     */
    public static final StringSingleFetcher promoRepositoryFrom(AppComponent appComponent) {
        return appComponent.getDrugListLoader();
    }

    private static final AsyncLoader storeRepositoryFrom(AppComponent appComponent) {
        return appComponent.asyncLoader();
    }

    /**
     * Exposes the mutable LiveData to the anonymous Consumers, which read the current state and
     * publish the next one.
     */
    public static final MutableLiveData mutableViewStateOf(
        StoreDetailsViewModel storeDetailsViewModel) {
        return storeDetailsViewModel.viewState;
    }

    public static final void refreshContent(
        StoreDetailsViewModel storeDetailsViewModel,
        StoreV2 storeV2) {
        storeDetailsViewModel.loadContent(storeV2);
    }

    public static final void setStore(
        StoreDetailsViewModel storeDetailsViewModel,
        StoreV2 storeV2) {
        storeDetailsViewModel.store = storeV2;
    }

    /**
     * Called from doOnSubscribe in fetchProducts, so the reset happens when loadContent subscribes
     * and not when the chain is built.
     */
    public static final void resetProductRepository(StoreDetailsViewModel storeDetailsViewModel) {
        storeDetailsViewModel.getProductRepository().reset();
    }

    /**
     * Observers get the LiveData type, which has no public setter.
     */
    public final LiveData<StoreDetailsViewState> getViewState() {
        return this.viewState;
    }

    // Loads the next page of products and appends it to the current content
    public final void loadProducts() {
        // compareAndSet lets only one page request run at a time. A second call while one is in
        // flight returns at once, and that request is dropped.
        if (!this.isLoading.compareAndSet(false, true)) {
            return;
        }
        // With no more pages the flag is released here, because no subscription will reach
        // doOnTerminate.
        if (!getProductRepository().isHasMore()) {
            this.isLoading.set(false);
            return;
        }
        StoreDetailsViewModel storeDetailsViewModel = this;
        // requireNonNull throws if loadStore has not set the store yet. singleOrError turns the
        // converted stream into a Single that fails unless exactly one page is emitted.
        io.reactivex.rxjava3.core.Single single =
            RxConverters.observableToRx(
                ProductLoader.loadProductsWithDefault(
                        getProductRepository(),
                        Objects.requireNonNull(this.store).getQuery(),
                        null,
                        2,
                        null))
                .singleOrError();
        // doOnTerminate sits after observeOn, so it clears isLoading on the main thread, on both
        // success and error, before the result callback runs.
        this.disposables.add(single
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate(() -> clearLoadingFlag(storeDetailsViewModel))
            .subscribe(
                new Consumer() {
                    public void accept(
                        Collection products) {
                        // An empty page changes nothing. A missing state or missing details also
                        // ends the update, because there is no list to extend.
                        if (products.isEmpty()) {
                            return;
                        }

                        StoreDetailsViewState msg =
                            (StoreDetailsViewState)
                                StoreDetailsViewModel.mutableViewStateOf(
                                        StoreDetailsViewModel.this)
                                    .getValue();
                        if (msg == null) {
                            return;
                        }
                        StoreDetails content = msg.getContent();
                        if (content == null) {
                            return;
                        }
                        MutableLiveData viewStateData =
                            StoreDetailsViewModel.mutableViewStateOf(
                                StoreDetailsViewModel.this);

                        List list = content.getContent();
                        // Appends the page after the current items, keeping both loading flags
                        // (mask 3) and the store (mask 1); a null content list stays null.
                        // Example: ten items and a page of five give fifteen, with the new
                        // products last and added without a new section header.
                        viewStateData.setValue(
                            StoreDetailsViewState.copyWithDefaults(
                                msg,
                                false,
                                false,
                                StoreDetails.copyWithDefaults(
                                    content,
                                    null,
                                    list
                                        != null
                                    ? CollectionsKt.plus(
                                        (Collection) list,
                                        (Iterable)
                                        products)
                                    : null,
                                    1,
                                    null),
                                3,
                                null));
                    }

                    // RxJava calls this raw accept, which casts and forwards to the typed overload
                    // above; each anonymous Consumer in this class uses the same bridge.
                    @Override
                    public void accept(
                        Object products) {
                        accept((Collection) products);
                    }
                },
                ProductsErrorLogger.instance));
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Clearing disposes every pending load, so no callback publishes state after the view
        // model is cleared; unlike dispose, clear leaves the container usable.
        this.disposables.clear();
    }

    public final void loadStore(long storeId) {
        // Once a store is set, returning here keeps a second call from reloading or resetting the
        // published state.
        if (this.store != null) {
            return;
        }

        // Published synchronously on the caller's thread before the request starts, so loadStore
        // must be called on the main thread, as LiveData.setValue requires.
        this.viewState.setValue(new StoreDetailsViewState(true, true, null, 4, null));
        // The whole store list is loaded and searched by StoreByIdMapper before the switch to the
        // main thread, so only the Optional result crosses over.
        this.disposables.add(
            RxConverters.singleToMaybe(this.getStoreRepository().load())
                .subscribeOn(Schedulers.io())
                .map(new StoreByIdMapper(storeId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    new Consumer() {
                        public void accept(
                            Optional maybeStore) {
                            StoreV2 loadedStore =
                                (StoreV2) maybeStore.getValue();
                            // When no store has the given id, nothing more is published, and the
                            // state from the start of loadStore stays.
                            if (loadedStore == null) {
                                return;
                            }

                            // The store is set before content loading starts. This lets a later
                            // loadProducts read its query and stops loadStore from running again.
                            StoreDetailsViewModel.setStore(
                                StoreDetailsViewModel.this, loadedStore);
                            CouponUtils.saveKeyword(
                                loadedStore.getName(),
                                IntentExtrasKt.getAppContext(StoreDetailsViewModel.this),
                                true);
                            // The header is done but the content still loads. The details carry
                            // the store with null content through mask 2.
                            StoreDetailsViewModel.mutableViewStateOf(
                                    StoreDetailsViewModel.this)
                                .setValue(
                                    new StoreDetailsViewState(
                                        false,
                                        true,
                                        new StoreDetails(loadedStore, null, 2, null)));

                            // Starts the combined coupon, promo code and product load for this
                            // store.
                            StoreDetailsViewModel.refreshContent(
                                StoreDetailsViewModel.this, loadedStore);
                        }

                        @Override
                        public void accept(
                            Object maybeStore) {
                            accept((Optional) maybeStore);
                        }
                    },
                    error -> {
                        LoadErrorLogger.instance.accept(error);
                        // A failed load ends both loading states; there is no store to show.
                        this.viewState.setValue(new StoreDetailsViewState(false, false, null));
                    }));
    }

    /**
     * Takes every coupon from getCoupons2, keeps this store's coupons with CouponStoreFilter, then
     * labels them with CouponsSectionMapper.
     */
    public final io.reactivex.rxjava3.core.Single loadCoupons(StoreV2 store) {
        io.reactivex.rxjava3.core.Single coupons = this.getCouponRepository().getCoupons2()
                                .map(new CouponStoreFilter(store))
                                .map(CouponsSectionMapper.instance);
        return coupons;
    }

    public final void loadContent(StoreV2 store) {
        // zip waits for all three sources and combines them in argument order, so coupons come
        // first and products last. If any source fails, the zip fails and the other sources are
        // disposed.
        io.reactivex.rxjava3.core.Single zipped =
            io.reactivex.rxjava3.core.Single.zip(
                this.loadCoupons(store),
                this.fetchPromoCodes(store),
                this.fetchProducts(store),
                ContentCombiner.instance);

        // subscribeOn on the zipped Single makes the subscription to all three sources, including
        // the product loader reset, happen on the io scheduler.
        this.disposables.add(
            zipped
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    new Consumer() {
                        public void accept(
                            List content) {
                            StoreDetailsViewModel.mutableViewStateOf(
                                    StoreDetailsViewModel.this)
                                .setValue(
                                    new StoreDetailsViewState(
                                        false,
                                        false,
                                        new StoreDetails(store, content)));
                        }

                        @Override
                        public void accept(
                            Object content) {
                            accept((List) content);
                        }
                    },
                    error -> {
                        ContentErrorLogger.instance.accept(error);
                        // Mask 4 keeps the store in the header; the content stops loading.
                        this.viewState.setValue(StoreDetailsViewState.copyWithDefaults(this.viewState.getValue(), false, false, null, 4, null));
                    }));
    }

    public final io.reactivex.rxjava3.core.Single fetchProducts(StoreV2 store) {
        Logger.debug(
            LogTags.tagOf(this),
            "Store query: " + store.getQuery());
        StoreDetailsViewModel storeDetailsViewModel = this;
        // Builds the first page request for the store query. toSingle turns the RxJava 1 stream
        // into a Single that fails unless exactly one value is emitted.
        Single single =
            ProductLoader.loadProductsWithDefault(
                getProductRepository(), store.getQuery(), null, 2, null)
                .doOnSubscribe(
                    () -> resetProductRepository(storeDetailsViewModel))
                .toSingle();

        // The RxJava 1 Single is converted and mapped into the products section, and doOnSuccess
        // logs the size of that mapped list.
        io.reactivex.rxjava3.core.Single products =
            RxConverters.singleToMaybe(single)
                .map(ProductsSectionMapper.instance)
                .doOnSuccess(
                    new Consumer() {
                        public void accept(
                            List it) {
                            Logger.debug(
                                LogTags.tagOf(
                                    StoreDetailsViewModel.this),
                                "Loaded products: "
                                    + it.size());
                        }

                        @Override
                        public void accept(
                            Object productsSection) {
                            accept((List) productsSection);
                        }
                    });

        return products;
    }

    public final io.reactivex.rxjava3.core.Single fetchPromoCodes(StoreV2 store) {
        // Looks up promo codes by the store's query, converts the result and labels it through
        // PromoCodesSectionMapper; a lookup error fails the zip in loadContent.
        io.reactivex.rxjava3.core.Single promoCodes = RxConverters.singleToMaybe(this.getPromoRepository().lookup(store.getQuery())).map(PromoCodesSectionMapper.instance);
        return promoCodes;
    }
}
