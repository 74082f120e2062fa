/*
 * Turns the state stream of a GroceryCouponsController into ViewState values that the screen reads
 * through getViewState. The constructor looks up the controller. When it finds one,
 * observeInteractor sets up four subscriptions: one sends every state to handleState, one builds a
 * WeeklyAdsSnapshot of ad ids that have no cached coupon, one builds clipping-progress content,
 * and one offers a start-clipping prompt. Every view state goes through emitViewState into
 * viewStateSubject, which subscribeViewStates copies into LiveData and uses to refresh loading
 * content on a timer. submitLogin and startClipping pass user actions to the controller, and
 * onCleared disposes every subscription.
 */
package jalmelia.coupon.feature.content.grocery;

import locator.InteractorLocator;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.coupon.CouponSource;
import app.di2.AppComponent;
import app.ui.inflation.LogTags;
import app.ui.inflation.ViewModelExtensions;
import app.featureflag.FeatureParamsKt;
import app.featureflag.LongParameter;
import app.log.Logger;

import delegates.Section;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.random.Random;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;

import io.reactivex.rxjava3.subjects.BehaviorSubject;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import jalmelia.coupon.feature.content.grocery.GroceryViewModel.Companion.LoadingStateUpdateFlag;
import jalmelia.coupon.feature.content.grocery.model.GroceryCoupon;

import ui.IntentExtrasKt;

import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * ViewModel that handles the loading process of grocery coupons.
 */
public final class GroceryViewModel extends AndroidViewModel {

    /**
     * Immutable values for one loading view; nextLoadingState builds each one, and equals and
     * hashCode compare all five fields.
     */
    public static final class LoadingState {
        public final int loadingAnimationRes;
        /**
         * Nullable; nextLoadingState fills it from the second of a backgroundResources pair, and
         * every pair there holds null.
         */
        public final Float loadingAnimationScale;
        public final int loadingTextRes;
        public final int backgroundRes;
        public final int imageRes;

        public LoadingState(final int loadingAnimationRes,
                            final Float loadingAnimationScale,
                            final int loadingTextRes,
                            final int imageRes,
                            final int backgroundRes) {
            this.loadingAnimationRes = loadingAnimationRes;
            this.loadingAnimationScale = loadingAnimationScale;
            this.loadingTextRes = loadingTextRes;
            this.imageRes = imageRes;
            this.backgroundRes = backgroundRes;
        }

        public final int getLoadingAnimationRes() {
            return this.loadingAnimationRes;
        }

        public final Float getLoadingAnimationScale() {
            return this.loadingAnimationScale;
        }

        public final int getLoadingTextRes() {
            return this.loadingTextRes;
        }

        public final int getBackgroundRes() {
            return this.backgroundRes;
        }

        public final int getImageRes() {
            return this.imageRes;
        }

        @Override
        public String toString() {
            return "LoadingState(loadingAnimationRes=" + this.loadingAnimationRes + ", loadingAnimationScale=" + this.loadingAnimationScale + ", loadingTextRes=" + this.loadingTextRes + ", imageRes=" + this.imageRes + ", backgroundRes=" + this.backgroundRes + ")";
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (!(o instanceof LoadingState)) return false;
            final LoadingState other = (LoadingState) o;
            if (this.loadingAnimationRes != other.loadingAnimationRes) return false;
            if (!Intrinsics.areEqual(this.loadingAnimationScale, other.loadingAnimationScale))
                return false;
            if (this.loadingTextRes != other.loadingTextRes) return false;
            if (this.imageRes != other.imageRes) return false;
            return this.backgroundRes == other.backgroundRes;
        }

        @Override
        public int hashCode() {
            int result = this.loadingAnimationRes;
            // A null scale adds 0 to the hash, which matches equals treating two null scales as
            // equal.
            result = result * 31 + (this.loadingAnimationScale == null ? 0 : this.loadingAnimationScale.hashCode());
            result = result * 31 + this.loadingTextRes;
            result = result * 31 + this.imageRes;
            result = result * 31 + this.backgroundRes;
            return result;
        }
    }

    /**
     * Latest result of matching weekly ad ids against cached coupons; SnapshotBuilder creates it
     * and weeklyAdsSubject holds it.
     */
    public static final class WeeklyAdsSnapshot {
        public final List<GroceryCoupon> cachedCoupons;
        /**
         * Weekly ad ids with no cached coupon of the same numeric id; startClipping sends these to
         * the controller and StartClippingMapper counts them.
         */
        public final List<Integer> newAdIds;

        public WeeklyAdsSnapshot(final List<GroceryCoupon> cachedCoupons, final List<Integer> newAdIds) {
            Intrinsics.checkNotNullParameter(cachedCoupons, "cachedCoupons");
            Intrinsics.checkNotNullParameter(newAdIds, "newAdIds");
            this.cachedCoupons = cachedCoupons;
            this.newAdIds = newAdIds;
        }

        public final List<Integer> getNewAdIds() {
            return newAdIds;
        }

        public final List<GroceryCoupon> getCachedCoupons() {
            return cachedCoupons;
        }

        @Override
        public String toString() {
            return "WeeklyAdsSnapshot(cachedCoupons=" + this.cachedCoupons + ", newAdIds=" + this.newAdIds + ")";
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (!(o instanceof WeeklyAdsSnapshot)) return false;
            final WeeklyAdsSnapshot other = (WeeklyAdsSnapshot) o;
            if (!Intrinsics.areEqual(this.cachedCoupons, other.cachedCoupons)) return false;
            return Intrinsics.areEqual(this.newAdIds, other.newAdIds);
        }

        @Override
        public int hashCode() {
            int result = this.cachedCoupons.hashCode();
            result = result * 31 + this.newAdIds.hashCode();
            return result;
        }
    }

    public static final Companion Companion = new Companion(null);

    /**
     * Resolved through resolveInjectedInteractor by asking the app component for its CouponSource;
     * observeInteractor forces it while building the snapshot subscription.
     */
    public final Lazy injectedInteractorLazy = ViewModelExtensions.lazyViewModel(this, c -> ((AppComponent) c).getCouponSource());
    /**
     * Seven entries cycled in order by loadingTextIndex; nextLoadingState passes the current one
     * as loadingTextRes.
     */
    public final List loadingTextResources = CollectionsKt.listOf(new Integer[]{
            2131952017,
            2131952011,
            2131952012,
            2131952013,
            2131952014,
            2131952015,
            2131952016});
    /**
     * Next position in loadingTextResources; nextLoadingState advances it and wraps it to 0 when
     * it lies outside the list.
     */
    public int loadingTextIndex;
    /**
     * Three pairs cycled by loadingAnimationIndex; nextLoadingState passes a pair's first as
     * imageRes and its second as backgroundRes.
     */
    public final List loadingAnimations = CollectionsKt.listOf(new Pair[]{
            new Pair(2131231002, 2131099808),
            new Pair(2131231003, 2131099809),
            new Pair(2131231004, 2131099810)});
    /**
     * Next position in loadingAnimations; wraps to 0 once it reaches the list size.
     */
    public int loadingAnimationIndex;
    /**
     * Ten pairs, one picked at random per nextLoadingState call; its first becomes
     * loadingAnimationRes and its null second becomes loadingAnimationScale.
     */
    public final List backgroundResources = CollectionsKt.listOf(new Pair[]{
            new Pair(2131886109, null),
            new Pair(2131886111, null),
            new Pair(2131886112, null),
            new Pair(2131886113, null),
            new Pair(2131886114, null),
            new Pair(2131886115, null),
            new Pair(2131886116, null),
            new Pair(2131886117, null),
            new Pair(2131886118, null),
            new Pair(2131886110, null)});
    /**
     * Exposed read-only through getViewState and fed only by the first subscription in
     * subscribeViewStates, through postValue.
     */
    public final MutableLiveData<ViewState> viewStateLiveData = new MutableLiveData<>();
    /**
     * Every view state passes through here via emitViewState; as a BehaviorSubject it also holds
     * the latest one, which the loading refresh reads back.
     */
    public final BehaviorSubject<ViewState> viewStateSubject = BehaviorSubject.create();
    /**
     * Starts with an empty snapshot, so startClipping always finds a value and the
     * clipping-progress subscription's withLatestFrom never waits for a first snapshot.
     */
    public final BehaviorSubject<WeeklyAdsSnapshot> weeklyAdsSubject = BehaviorSubject.createDefault(new WeeklyAdsSnapshot(CollectionsKt.emptyList(), CollectionsKt.emptyList()));
    /**
     * Null when the locator returned none; submitLogin, startClipping and handleState check for
     * null and then do nothing.
     */
    public GroceryCouponsController interactor;
    /**
     * Holds every subscription made by observeInteractor and subscribeViewStates; onCleared clears
     * it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public GroceryViewModel(@NotNull final Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        // Looked up with the application context; a null result leaves the ViewModel with no
        // subscriptions at all.
        final GroceryCouponsController couponsController = InteractorLocator.INSTANCE.getGroceryInteractor(IntentExtrasKt.getAppContext(this));
        this.interactor = couponsController;
        // With no controller only a breadcrumb is recorded. observeInteractor never runs, so
        // viewStateSubject and the LiveData never receive a value.
        if (couponsController == null) {
            Logger.recordBreadcrumb(LogTags.tagOf(this), "Cannot retrieve grocery coupon interactor, was init called?");
        } else {
            this.observeInteractor(couponsController);
        }
    }

    public final LiveData<ViewState> getViewState() {
        return this.viewStateLiveData;
    }

    /**
     * Passes the credentials straight to the controller; nothing is sent when no controller was
     * found.
     */
    public final void submitLogin(final String email, final String password) {
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(password, "password");
        Logger.debug(LogTags.tagOf(this), "Login form submitted from UI");
        final GroceryCouponsController couponsController = this.interactor;
        if (couponsController != null) {
            couponsController.requestLogin(email, password);
        }
    }

    /**
     * Asks the controller to clip the latest snapshot's ad ids that have no cached coupon; before
     * any snapshot arrives, this is the default empty list.
     */
    public final void startClipping() {
        Logger.debug(LogTags.tagOf(this), "onStartClipButtonClicked");
        final WeeklyAdsSnapshot snapshot = this.weeklyAdsSubject.getValue();
        if (snapshot != null) {
            List<Integer> newAdIds;
            if ((newAdIds = snapshot.getNewAdIds()) != null) {
                final GroceryCouponsController couponsController = this.interactor;
                if (couponsController != null) {
                    couponsController.requestClipAds(newAdIds);
                }
            }
        }
    }

    /**
     * Reading the lazy value triggers the lookup on the first call; later calls return the same
     * object, cast to CouponSource.
     */
    public final CouponSource resolveInjectedInteractor() {
        final Object value = this.injectedInteractorLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (CouponSource) value;
    }

    /**
     * Synchronized because both handleState and the debounced refresh in subscribeViewStates call
     * it, the latter on the thread debounce emits on, and both indices are read and advanced here.
     * Example: the first call uses text index 0 and animation index 0 and leaves both at 1. The
     * fourth call finds the animation index at 3 and resets it to 0. The eighth call does the same
     * for the text index at 7.
     */
    public final synchronized LoadingState nextLoadingState() {
        final int n = this.loadingTextIndex;
        // Resets to the first text when the index has run past the end or is negative.
        if (n < 0 || n >= this.loadingTextResources.size()) {
            this.loadingTextIndex = 0;
        }
        if (this.loadingAnimationIndex >= this.loadingAnimations.size()) {
            this.loadingAnimationIndex = 0;
        }
        // The background pair is drawn at random on each call, independent of both indices, so
        // consecutive loading states can repeat it.
        final Pair itemBinding = (Pair) CollectionsKt.random((Collection) this.backgroundResources, Random.Default);
        // Arguments are evaluated left to right. The text index is read and then advanced. The
        // animation pair is read twice at the same index, and the increment happens only on the
        // second read, so both values come from one pair.
        return new LoadingState(
                ((Number) itemBinding.getFirst()).intValue(),
                (Float) itemBinding.getSecond(),
                ((Number) this.loadingTextResources.get(this.loadingTextIndex++)).intValue(),
                ((Number) ((Pair) this.loadingAnimations.get(this.loadingAnimationIndex)).getFirst()).intValue(),
                ((Number) ((Pair) this.loadingAnimations.get(this.loadingAnimationIndex++)).getSecond()).intValue());
    }

    /**
     * Called once, from the constructor. It builds the four state subscriptions and then calls
     * subscribeViewStates; each call adds a full new set of subscriptions.
     */
    public final void observeInteractor(final GroceryCouponsController interactor) {
        // Every state is logged and passed to handleState on whichever thread the controller's
        // observable emits on, since no scheduler is set; an exception in handleState ends this
        // subscription and goes to InteractorErrorLogger.
        this.disposables.add(interactor.getStateObservable()
                .doOnNext(new Consumer() {
                    @Override
                    public final void accept(Object o) {
                        final GroceryCouponsController.ControllerState controllerState = (GroceryCouponsController.ControllerState) o;
                        Intrinsics.checkNotNullParameter(controllerState, "it");
                        Logger.debug(LogTags.tagOf(GroceryViewModel.this), "Processing next interactor state change: " + controllerState);
                    }
                })
                .subscribe(
                        new Consumer() {
                            @Override
                            public final void accept(Object o) {
                                final GroceryCouponsController.ControllerState controllerState = (GroceryCouponsController.ControllerState) o;
                                Intrinsics.checkNotNullParameter(controllerState, "it");
                                handleState(controllerState);
                            }
                        },
                        InteractorErrorLogger.INSTANCE
                ));
        // When weekly ads arrive, their clippable ids are paired with the latest cached coupons
        // from the CouponSource and turned into a WeeklyAdsSnapshot, which is delivered to
        // weeklyAdsSubject on the main thread. withLatestFrom drops ids that arrive before the
        // coupon source has emitted once, so no snapshot is built for them. Example: ids [10, 11]
        // with a cached coupon "11" give newAdIds [10].
        this.disposables.add(interactor.getStateObservable()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .filter(WeeklyAdsLoadedFilter.INSTANCE)
                .map(WeeklyAdsExtractor.INSTANCE)
                .withLatestFrom(this.resolveInjectedInteractor().getCoupons().toObservable(), IdsAndCouponsCombiner.INSTANCE)
                .map(SnapshotBuilder.INSTANCE)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new StateSubjectForwarder(weeklyAdsSubject),
                        SnapshotErrorLogger.INSTANCE
                ));
        // While clipping runs and some ads remain unclipped, each state is combined with the
        // latest snapshot into clipping-progress content by buildClippingState, then emitted on
        // the main thread.
        this.disposables.add(interactor.getStateObservable()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .filter(ClippingStateFilter.INSTANCE)
                .map(ClippingStateCast.INSTANCE)
                .filter(HasUnclippedAdsFilter.INSTANCE)
                .withLatestFrom(this.weeklyAdsSubject, new BiFunction() {
                    @Override
                    public final Object apply(Object o, Object o2) {
                        final GroceryCouponsController.ControllerState.ClippingWeeklyAds clippingWeeklyAds = (GroceryCouponsController.ControllerState.ClippingWeeklyAds) o;
                        Intrinsics.checkNotNullParameter(clippingWeeklyAds, "state");
                        // Passes the number of clippable ids as the total, the ads clipped so far,
                        // and the cached coupons to list after them.
                        return buildClippingState(
                                clippingWeeklyAds.getClippableAdIds().size(), clippingWeeklyAds.getAdsClipped(), ((WeeklyAdsSnapshot) o2).getCachedCoupons());
                    }
                })
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer() {
                            @Override
                            public final void accept(Object o) {
                                final ViewState viewState = (ViewState) o;
                                emitViewState(viewState);
                            }
                        },
                        ClippingErrorLogger.INSTANCE
                ));
        // Each new snapshot is matched with the latest controller state. Only while that state is
        // WeeklyAdsAvailable does the snapshot become a StartClipping view state carrying the
        // count of new ad ids. withLatestFrom drops snapshots that arrive before the controller's
        // observable has emitted anything.
        this.disposables.add(this.weeklyAdsSubject.withLatestFrom(interactor.getStateObservable(), SnapshotStateCombiner.INSTANCE)
                .filter(WeeklyAdsStateFilter.INSTANCE)
                .map(StartClippingMapper.INSTANCE)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer() {
                            @Override
                            public final void accept(Object o) {
                                final ViewState viewState = (ViewState) o;
                                emitViewState(viewState);
                            }
                        },
                        WeeklyAdsErrorLogger.INSTANCE
                ));
        // View-state subscriptions are set up only here, so they exist only when a controller was
        // found.
        this.subscribeViewStates();
    }

    /**
     * Builds ClippingAds content. The feed is the ads clipped so far, followed, only when cached
     * coupons exist, by a "Clipped previously" section header and those coupons. currentAdIndex is
     * one past the clipped count, so it numbers the ad being clipped now from 1. Example: 5
     * clippable ids, 2 clipped ads and 3 cached coupons give ClippingAds(3, 5, [a1, a2, header,
     * c1, c2, c3]). With no cached coupons the feed is just [a1, a2].
     */
    public final ViewState buildClippingState(final int totalAdsCount, final List adsClipped, final List cachedCoupons) {
        final List summary = adsClipped;
        List feed = null;
        if (!(((Collection) cachedCoupons).isEmpty())) {
            final List alreadyClippedSection = CollectionsKt.listOf(new Section("Clipped previously", false, 2, null));
            final List cached = cachedCoupons;
            feed = CollectionsKt.plus(
                    (Collection) alreadyClippedSection,
                    (Iterable) cached
            );
        }
        if (feed == null) {
            feed = CollectionsKt.emptyList();
        }
        final List queueItems = feed;

        // Defaults mask 1 leaves the loading state null, so this view state replaces any loading
        // view and makes the next debounced refresh check fail.
        return new ViewState(null,
                new ViewContent.ClippingAds(summary.size() + 1,
                        totalAdsCount,
                        CollectionsKt.plus(
                                (Collection) summary,
                                (Iterable) queueItems
                        )),
                1, null);

    }

    /**
     * Maps a controller state to an action or a view state. Idle asks the controller for weekly
     * ads. Busy shows a fresh loading view. LoginRequired shows the login form. Finished or
     * cancelled clipping shows the completed content. WeeklyAdsAvailable and ClippingWeeklyAds
     * need nothing here because the other subscriptions in observeInteractor handle them.
     */
    public final void handleState(final GroceryCouponsController.ControllerState newState) {
        if (Intrinsics.areEqual(newState, GroceryCouponsController.ControllerState.Idle.INSTANCE)) {
            Logger.debug(LogTags.tagOf(this), "New state is [Idle]. Requesting get weekly ads...");
            final GroceryCouponsController couponsController = this.interactor;
            if (couponsController != null) {
                couponsController.requestGetWeeklyAds();
            }
        } else if (Intrinsics.areEqual(newState, GroceryCouponsController.ControllerState.Busy.INSTANCE)) {
            Logger.debug(LogTags.tagOf(this), "New state is [Loading], updating UI...");
            // Defaults mask 2 leaves the content null, so only the loading view shows; this view
            // state also starts the debounce that later refreshes it.
            this.emitViewState(new ViewState(this.nextLoadingState(), null, 2, null));
        } else if (newState instanceof GroceryCouponsController.ControllerState.LoginRequired) {
            Logger.debug(LogTags.tagOf(this), "New state is [LoginRequired], updating UI with login form...");
            // hasLoginError is taken from the state, so the form can show that the last attempt
            // failed.
            this.emitViewState(new ViewState(null, new ViewContent.Login(((GroceryCouponsController.ControllerState.LoginRequired) newState).getWithLoginError()), 1, null));
        } else if (newState instanceof GroceryCouponsController.ControllerState.WeeklyAdsAvailable) {
            // Handled by the dedicated subscriptions in observeInteractor
        } else if (newState instanceof GroceryCouponsController.ControllerState.ClippingWeeklyAds) {
            // Handled by the dedicated subscriptions in observeInteractor
        } else if (newState instanceof GroceryCouponsController.ControllerState.ClippingWeeklyAdsFinished) {
            Logger.debug(LogTags.tagOf(this), "New state is [ClippingWeeklyAdsFinished], updating UI with finished state...");
            // Defaults mask 2 sets abortedByUser to false, which tells a finished run apart from
            // the cancelled branch below.
            this.emitViewState(new ViewState(null, new ViewContent.ClippingAdsCompleted(((GroceryCouponsController.ControllerState.ClippingWeeklyAdsFinished) newState).getAdsClipped(), false, 2, null), 1, null));
        } else {
            if (!(newState instanceof GroceryCouponsController.ControllerState.ClippingWeeklyAdsCancelled)) {
                // Any state type not listed above throws here; inside the subscription this ends
                // delivery of states to handleState and reaches InteractorErrorLogger.
                throw new NoWhenBranchMatchedException();
            }
            Logger.debug(LogTags.tagOf(this), "New state is [ClippingWeeklyAdsCancelled], updating UI with finished state...");
            // Uses the two-argument constructor with abortedByUser set to true.
            this.emitViewState(new ViewState(null, new ViewContent.ClippingAdsCompleted(((GroceryCouponsController.ControllerState.ClippingWeeklyAdsCancelled) newState).getAdsClipped(), true), 1, null));
        }
    }

    /**
     * Sets up the two consumers of viewStateSubject: one copies each view state into the LiveData,
     * and the other refreshes loading content for as long as loading lasts.
     */
    public final void subscribeViewStates() {
        // postValue accepts emissions from any thread and LiveData delivers them on the main
        // thread; several posts made before delivery can collapse into the last one.
        this.disposables.add(this.viewStateSubject.subscribeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public final void accept(Object o) {
                        final ViewState viewState = (ViewState) o;
                        final MutableLiveData<ViewState> viewStateLiveData = GroceryViewModel.this.viewStateLiveData;
                        viewStateLiveData.postValue(viewState);
                    }
                }));
        // Each loading view state restarts a timer whose length is read from the flag once, here;
        // the flag's default is 8000 ms. When the timer expires with no newer loading view, the
        // latest view state is checked. If it still carries loading, a fresh loading state is
        // emitted, which restarts the timer. Example: Busy at 0 ms and nothing else gives new
        // loading views at 8000 ms, 16000 ms and so on. A login view at 3000 ms makes the check at
        // 8000 ms fail and stops the cycle.
        this.disposables.add(this.viewStateSubject.filter(LoadingStatePresentFilter.INSTANCE)
                .debounce(FeatureParamsKt.getLongValue(LoadingStateUpdateFlag.INSTANCE, IntentExtrasKt.getAppContext(this)), TimeUnit.MILLISECONDS)
                .withLatestFrom(this.viewStateSubject, LatestViewStateSelector.INSTANCE)
                .filter(LoadingStatePresentAfterDebounce.INSTANCE)
                .map(new Function() {
                    @Override
                    public final Object apply(Object o) {
                        // Advances the text and animation indices, so each refresh shows the next
                        // text and animation.
                        LoadingState loadingState = nextLoadingState();
                        return new ViewState(loadingState, null, 2, null);
                    }
                })
                .subscribe(
                        new Consumer() {
                            @Override
                            public final void accept(Object o) {
                                final ViewState viewState = (ViewState) o;
                                Intrinsics.checkNotNullParameter(viewState, "p0");
                                emitViewState(viewState);
                            }
                        }
                ));
    }

    /**
     * Single entry point for view states from every subscription and from handleState; each value
     * goes to viewStateSubject on the caller's thread.
     */
    public final void emitViewState(final ViewState viewState) {
        this.viewStateSubject.onNext(viewState);
    }

    @Override
    protected void onCleared() {
        // Disposes every subscription, so the controller and the subjects stop calling back into
        // this ViewModel.
        this.disposables.clear();
        super.onCleared();
    }

    /**
     * Content shown with or instead of the loading view; each subclass compares by its fields.
     */
    public abstract static class ViewContent {
        public ViewContent() {
        }

        public ViewContent(final DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Prompt offering to clip the new ads; availableCount is the size of the snapshot's
         * newAdIds.
         */
        public static final class StartClipping extends ViewContent {
            public final int availableCount;

            public StartClipping(final int availableCount) {
                super(null);
                this.availableCount = availableCount;
            }

            public final int getAvailableCount() {
                return this.availableCount;
            }

            @Override
            public String toString() {
                return "StartClipping(availableCount=" + this.availableCount + ")";
            }

            @Override
            public boolean equals(final Object o) {
                if (this == o) return true;
                if (!(o instanceof StartClipping)) return false;
                final StartClipping startClipping = (StartClipping) o;
                return this.availableCount == startClipping.availableCount;
            }

            @Override
            public int hashCode() {
                return this.availableCount;
            }
        }

        public static final class ClippingAds extends ViewContent {
            /**
             * 1-based position of the ad being clipped: the clipped count plus one.
             */
            public final int currentAdIndex;
            public final int totalAdsCount;
            /**
             * Clipped ads, then, when cached coupons exist, a section header and those coupons.
             */
            public final List feed;

            public ClippingAds(final int currentAdIndex, final int totalAdsCount, final List feed) {
                super(null);
                Intrinsics.checkNotNullParameter(feed, "feed");
                this.currentAdIndex = currentAdIndex;
                this.totalAdsCount = totalAdsCount;
                this.feed = feed;
            }

            public final int getCurrentAdIndex() {
                return this.currentAdIndex;
            }

            public final int getTotalAdsCount() {
                return this.totalAdsCount;
            }

            public final List getFeed() {
                return this.feed;
            }

            @Override
            public String toString() {
                return "ClippingAds(currentAdIndex=" + this.currentAdIndex + ", totalAdsCount=" + this.totalAdsCount + ", feed=" + this.feed + ")";
            }

            @Override
            public boolean equals(final Object o) {
                if (this == o) return true;
                if (!(o instanceof ClippingAds)) return false;
                final ClippingAds clippingAds = (ClippingAds) o;
                if (this.currentAdIndex != clippingAds.currentAdIndex) return false;
                if (this.totalAdsCount != clippingAds.totalAdsCount) return false;
                return Intrinsics.areEqual(this.feed, clippingAds.feed);
            }

            @Override
            public int hashCode() {
                int result = this.currentAdIndex;
                result = result * 31 + this.totalAdsCount;
                result = result * 31 + this.feed.hashCode();
                return result;
            }
        }

        /**
         * Final content after clipping stops, listing the clipped ads; abortedByUser is true only
         * on the cancelled path.
         */
        public static final class ClippingAdsCompleted extends ViewContent {
            public final List feed;
            public final boolean abortedByUser;

            public ClippingAdsCompleted(final List feed, final boolean abortedByUser) {
                super(null);
                Intrinsics.checkNotNullParameter(feed, "feed");
                this.feed = feed;
                this.abortedByUser = abortedByUser;
            }

            /**
             * Defaults constructor: bit 2 of the mask replaces abortedByUser with false.
             */
            public ClippingAdsCompleted(final List feed, final boolean abortedByUser, final int defaultsMask, final DefaultConstructorMarker marker) {
                this(feed, (defaultsMask & 2) != 0 ? false : abortedByUser);
            }

            public final boolean getAbortedByUser() {
                return this.abortedByUser;
            }

            public final List getFeed() {
                return this.feed;
            }

            @Override
            public String toString() {
                return "ClippingAdsCompleted(feed=" + this.feed + ", abortedByUser=" + this.abortedByUser + ")";
            }

            @Override
            public boolean equals(final Object o) {
                if (this == o) return true;
                if (!(o instanceof ClippingAdsCompleted)) return false;
                final ClippingAdsCompleted clippingAdsCompleted = (ClippingAdsCompleted) o;
                if (!Intrinsics.areEqual(this.feed, clippingAdsCompleted.feed)) return false;
                return this.abortedByUser == clippingAdsCompleted.abortedByUser;
            }

            @Override
            public int hashCode() {
                int result = this.feed.hashCode();
                result = result * 31 + Boolean.hashCode(this.abortedByUser);
                return result;
            }
        }

        public static final class Login extends ViewContent {
            public final boolean hasLoginError;

            public Login(final boolean hasLoginError) {
                super(null);
                this.hasLoginError = hasLoginError;
            }

            public final boolean getHasLoginError() {
                return this.hasLoginError;
            }

            @Override
            public String toString() {
                return "Login(hasLoginError=" + this.hasLoginError + ")";
            }

            @Override
            public boolean equals(final Object o) {
                if (this == o) return true;
                if (!(o instanceof Login)) return false;
                final Login login = (Login) o;
                return this.hasLoginError == login.hasLoginError;
            }

            @Override
            public int hashCode() {
                return Boolean.hashCode(this.hasLoginError);
            }
        }

    }

    /**
     * A screen state made of an optional loading view and optional content; every producer in this
     * class sets exactly one of the two.
     */
    public static final class ViewState {
        public final LoadingState loadingState;
        public final ViewContent showForm;

        public ViewState(final LoadingState loadingState, final ViewContent showForm) {
            this.loadingState = loadingState;
            this.showForm = showForm;
        }

        /**
         * Defaults mask: bit 1 nulls the loading state and bit 2 nulls the content, whatever
         * values were passed.
         */
        public ViewState(final LoadingState loadingState, final ViewContent showForm, final int defaultsMask, final DefaultConstructorMarker marker) {
            this((defaultsMask & 1) != 0 ? null : loadingState, (defaultsMask & 2) != 0 ? null : showForm);
        }

        public final LoadingState getLoadingState() {
            return this.loadingState;
        }

        public final ViewContent getShowForm() {
            return this.showForm;
        }

        @Override
        public String toString() {
            return "ViewState(loadingState=" + this.loadingState + ", showForm=" + this.showForm + ")";
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (!(o instanceof ViewState)) return false;
            final ViewState viewState = (ViewState) o;
            if (!Intrinsics.areEqual(this.loadingState, viewState.loadingState)) return false;
            return Intrinsics.areEqual(this.showForm, viewState.showForm);
        }

        @Override
        public int hashCode() {
            int result = (this.loadingState == null ? 0 : this.loadingState.hashCode());
            result = result * 31 + (this.showForm == null ? 0 : this.showForm.hashCode());
            return result;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(final DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Feature parameter that subscribeViewStates reads as the loading refresh's debounce
         * length in milliseconds; getKey names it and getDefaultValue returns 8000.
         */
        public static final class LoadingStateUpdateFlag implements LongParameter {
            public static final LoadingStateUpdateFlag INSTANCE = new LoadingStateUpdateFlag();
            public static final String keyName = "android_grocery_coupons_loading_state_update_ms";
            // Default duration between loading state updates
            public static final long defaultDurationMs = 8000L;

            @Override
            public Long getDefaultValue() {
                return defaultDurationMs;
            }

            @Override
            public Long retrieveDefault(final Context context) {
                return LongParameter.DefaultImpls.retrieveDefault(this, context);
            }

            @Override
            public String getKey() {
                return keyName;
            }
        }
    }
}
