/*
 * Drives a grocery coupon clipping screen from the state stream of a GroceryCouponInteractor,
 * turning interactor states into ViewState values that the UI observes through LiveData. The
 * constructor looks up the interactor, and when it finds one, subscribeInteractor sets up four
 * streams. One passes each state to handleInteractorState, one builds a WeeklyAdsSnapshot of the
 * ads not yet cached as coupons, one reports clipping progress, and one turns each snapshot into a
 * start-clipping prompt. Every view state goes through viewStateSubject, which feeds the LiveData
 * and a debounced timer that rotates the loading visuals. snapshotSubject is shared by
 * startClipping and the progress stream, and all subscriptions sit in one CompositeDisposable that
 * onCleared releases.
 */
package jalmelia.coupon.feature.content.grocery.provider.taltelin.ui;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.coupon.CouponSource;

import delegates.Section;

import app.di2.AppComponent;

import extensions.Injection;
import app.ui.inflation.LogTags;

import featureflag.FeatureFlags;
import app.featureflag.LongParameter;

import interactor.GroceryCouponInteractor;

import app.log.Logger;

import registry.GroceryInteractorRegistry;

import app.ui.inflation.ViewModelExtensions;

import kotlin.Lazy;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import jalmelia.coupon.feature.content.grocery.model.GroceryCoupon;
import jalmelia.coupon.feature.content.grocery.provider.taltelin.ui.GroceryCouponsViewModel.Companion.LoadingUpdateDelayFlag;
import io.reactivex.rxjava3.subjects.BehaviorSubject;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import kotlin.random.Random;

/**
 * Holds the interactor reference, the latest snapshot and the latest view state, and rebuilds view
 * states whenever the interactor or the loading timer emits.
 */
public final class GroceryCouponsViewModel extends AndroidViewModel {
    public static final Companion Companion = new Companion(null);
    /**
     * Cursor into loadingTexts that nextLoadingState advances after each use and wraps back to 0
     * once it runs past the end.
     */
    public int loadingTextIndex;
    /**
     * Cursor into imageResources, advanced and wrapped the same way as loadingTextIndex but kept
     * separately, so texts and images cycle on their own lengths.
     */
    public int imageIndex;
    // Pairs of image resource and background resource, shown in turn while loading
    public final List imageResources = CollectionsKt.listOf(new Pair[]{new Pair(2131231002, 2131099808), new Pair(2131231003, 2131099809),
            new Pair(2131231004, 2131099810)});
    // Pairs of loading animation resource and its optional scale, picked at random
    public final List loadingAnimations = CollectionsKt.listOf(new Pair[]{new Pair(2131886109, null), new Pair(2131886111, null),
            new Pair(2131886112, null), new Pair(2131886113, null), new Pair(2131886114, null), new Pair(2131886115, null),
            new Pair(2131886116, null), new Pair(2131886117, null), new Pair(2131886118, null), new Pair(2131886110, null)});
    /**
     * String resources that are shown in list order, one per loading state.
     */
    public final List loadingTexts = CollectionsKt.listOf(new Integer[]{2131952017, 2131952011, 2131952012, 2131952013, 2131952014,
            2131952015, 2131952016});
    /**
     * Receives every ViewState through postValue, so the posting thread can be any thread; the UI
     * reads it through getViewState.
     */
    public final MutableLiveData viewStateLiveData = new MutableLiveData();
    /**
     * Holds the latest ViewState and has no initial value; it is the only input to
     * viewStateLiveData and to the loading rotation timer.
     */
    public final BehaviorSubject viewStateSubject;
    /**
     * Starts with an empty snapshot, so getValue returns a snapshot with empty lists before any
     * weekly ads arrive rather than returning null.
     */
    public final BehaviorSubject snapshotSubject;
    /**
     * Lazy holder for the CouponSource taken from the AppComponent; the source is resolved on the
     * first getInteractor call, which happens when the snapshot stream is built.
     */
    public final Lazy interactorDelegate;
    /**
     * Stays null when the registry had no interactor; every request method checks for null and
     * quietly does nothing in that case.
     */
    public GroceryCouponInteractor couponInteractor;
    /**
     * Collects every subscription made in this class so that onCleared can end them all at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Runs only from subscribeInteractor, so without an interactor nothing reaches the LiveData.
     * The second stream debounces loading states by the flag delay, which is read once here. For
     * example, a Loading state at 0 ms with the default 8000 ms emits a fresh loading state at
     * 8000 ms. That emission is itself a loading state, so it restarts the debounce and the
     * visuals keep rotating every 8000 ms. If content arrives at 3000 ms, the timer still fires at
     * 8000, but the latest state is no longer loading and the second filter drops it.
     */
    private void subscribeLoadingUpdates() {
        // Copies each view state into the LiveData, which is how the UI sees every state the
        // subject emits.
        this.disposables.add(this.viewStateSubject.subscribeOn(AndroidSchedulers.mainThread()).subscribe(viewState -> this.viewStateLiveData.postValue(viewState)));
        // While a loading state is shown, replace it with the next one after the configured delay
        this.disposables.add(this.viewStateSubject.filter(viewState -> ((ViewState) viewState).getLoadingState() != null)
                .debounce(FeatureFlags.getLong(LoadingUpdateDelayFlag.INSTANCE, ViewModelExtensions.getContext(this)),
                        TimeUnit.MILLISECONDS)
                .withLatestFrom(this.viewStateSubject, (debounced, latest) -> latest)
                .filter(viewState -> ((ViewState) viewState).getLoadingState() != null)
                .map(viewState -> new ViewState(nextLoadingState(), null, 2, null))
                .subscribe(viewState -> emitViewState((ViewState) viewState)));
    }

    /**
     * Resources for one frame of the loading screen: an animation with an optional scale, a text,
     * an image and a matching background.
     */
    public static final class LoadingState {
        public final int loadingAnimationRes;
        public final Float loadingAnimationScale;
        public final int loadingTextRes;
        public final int imageRes;
        public final int backgroundRes;

        public LoadingState(int loadingAnimationRes, Float loadingAnimationScale, int loadingTextRes, int imageRes,
                int backgroundRes) {
            this.loadingAnimationRes = loadingAnimationRes;
            this.loadingAnimationScale = loadingAnimationScale;
            this.loadingTextRes = loadingTextRes;
            this.imageRes = imageRes;
            this.backgroundRes = backgroundRes;
        }

        public final int getBackgroundRes() {
            return this.backgroundRes;
        }

        public final int getImageRes() {
            return this.imageRes;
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

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof LoadingState)) {
                return false;
            }
            LoadingState loadingState = (LoadingState) obj;
            // Compares all five fields; the nullable scale is compared with areEqual, so two null
            // scales count as equal.
            if (this.loadingAnimationRes != loadingState.loadingAnimationRes || !Intrinsics.areEqual(this.loadingAnimationScale, loadingState.loadingAnimationScale) || this.loadingTextRes != loadingState.loadingTextRes || this.imageRes != loadingState.imageRes || this.backgroundRes != loadingState.backgroundRes) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            // Combines the fields with the usual multiply-by-31 scheme, and a null scale adds 0.
            int result = this.loadingAnimationRes * 31;
            Float scale = this.loadingAnimationScale;
            return ((((((result + (scale == null ? 0 : scale.hashCode())) * 31) + this.loadingTextRes) * 31) + this.imageRes) * 31) + this.backgroundRes;
        }

        public String toString() {
            return "LoadingState(loadingAnimationRes=" + this.loadingAnimationRes + ", loadingAnimationScale=" + this.loadingAnimationScale + ", loadingTextRes=" + this.loadingTextRes + ", imageRes=" + this.imageRes + ", backgroundRes=" + this.backgroundRes + ')';
        }
    }

    /**
     * The clippable ads that are not yet cached as coupons, plus the cached coupons themselves, as
     * built from one WeeklyAdsAvailable state.
     */
    public static final class WeeklyAdsSnapshot {
        public final List cachedCoupons;
        public final List newAdIds;

        public WeeklyAdsSnapshot(List cachedCoupons, List newAdIds) {
            this.cachedCoupons = cachedCoupons;
            this.newAdIds = newAdIds;
        }

        public final List getCachedCoupons() {
            return this.cachedCoupons;
        }

        public final List getNewAdIds() {
            return this.newAdIds;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof WeeklyAdsSnapshot)) {
                return false;
            }
            WeeklyAdsSnapshot weeklyAdsSnapshot = (WeeklyAdsSnapshot) obj;
            if (!Intrinsics.areEqual(this.cachedCoupons, weeklyAdsSnapshot.cachedCoupons) || !Intrinsics.areEqual(this.newAdIds, weeklyAdsSnapshot.newAdIds)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return (this.cachedCoupons.hashCode() * 31) + this.newAdIds.hashCode();
        }

        public String toString() {
            return "WeeklyAdsSnapshot(cachedCoupons=" + this.cachedCoupons + ", newAdIds=" + this.newAdIds + ')';
        }
    }

    /**
     * What the screen should show: in the states built here, exactly one of loadingState and
     * showForm is set and the other is null.
     */
    public static final class ViewState {
        public final LoadingState loadingState;
        public final ContentState showForm;

        public ViewState(LoadingState loadingState, ContentState contentState) {
            this.loadingState = loadingState;
            this.showForm = contentState;
        }

        public final LoadingState getLoadingState() {
            return this.loadingState;
        }

        public final ContentState getShowForm() {
            return this.showForm;
        }

        /**
         * Each set bit in mask replaces the matching argument with null: bit 1 clears loadingState
         * and bit 2 clears the content. Mask 2 therefore gives a pure loading state and mask 1 a
         * pure content state.
         */
        public ViewState(LoadingState loadingState, ContentState contentState, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? null : loadingState, (mask & 2) != 0 ? null : contentState);
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ViewState)) {
                return false;
            }
            ViewState viewState = (ViewState) obj;
            if (!Intrinsics.areEqual(this.loadingState, viewState.loadingState) || !Intrinsics.areEqual(this.showForm, viewState.showForm)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            LoadingState loadingState = this.loadingState;
            int contentHash = 0;
            int hashCode = (loadingState == null ? 0 : loadingState.hashCode()) * 31;
            ContentState contentState = this.showForm;
            if (contentState != null) {
                contentHash = contentState.hashCode();
            }
            return hashCode + contentHash;
        }

        public String toString() {
            return "ViewState(loadingState=" + this.loadingState + ", showForm=" + this.showForm + ')';
        }
    }

    /**
     * Base of the content forms the screen can show; each subclass is a value type with field-wise
     * equality.
     */
    public static abstract class ContentState {

        /**
         * Clipping in progress: currentAdIndex is the one-based position of the ad being clipped,
         * and feed lists clipped ads first, then any previously cached coupons.
         */
        public static final class ClippingAds extends ContentState {
            public final int currentAdIndex;
            public final int totalAdsCount;
            public final List feed;

            public ClippingAds(int currentAdIndex, int totalAdsCount, List feed) {
                super(null);
                this.currentAdIndex = currentAdIndex;
                this.totalAdsCount = totalAdsCount;
                this.feed = feed;
            }

            public final int getCurrentAdIndex() {
                return this.currentAdIndex;
            }

            public final List getFeed() {
                return this.feed;
            }

            public final int getTotalAdsCount() {
                return this.totalAdsCount;
            }

            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof ClippingAds)) {
                    return false;
                }
                ClippingAds clippingAds = (ClippingAds) obj;
                if (this.currentAdIndex != clippingAds.currentAdIndex || this.totalAdsCount != clippingAds.totalAdsCount || !Intrinsics.areEqual(this.feed, clippingAds.feed)) {
                    return false;
                }
                return true;
            }

            public int hashCode() {
                return (((this.currentAdIndex * 31) + this.totalAdsCount) * 31) + this.feed.hashCode();
            }

            public String toString() {
                return "ClippingAds(currentAdIndex=" + this.currentAdIndex + ", totalAdsCount=" + this.totalAdsCount + ", feed=" + this.feed + ')';
            }
        }

        /**
         * Final clipping result; this class only builds it with abortedByUser set to false.
         */
        public static final class ClippingAdsCompleted extends ContentState {
            public final List feed;
            public final boolean abortedByUser;

            public ClippingAdsCompleted(List feed, boolean abortedByUser) {
                super(null);
                this.feed = feed;
                this.abortedByUser = abortedByUser;
            }

            public final boolean getAbortedByUser() {
                return this.abortedByUser;
            }

            public final List getFeed() {
                return this.feed;
            }

            /**
             * Bit 2 of mask forces abortedByUser to false, whatever value is passed in.
             */
            public ClippingAdsCompleted(List list, boolean abortedByUser, int mask, DefaultConstructorMarker marker) {
                this(list, (mask & 2) != 0 ? false : abortedByUser);
            }

            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof ClippingAdsCompleted)) {
                    return false;
                }
                ClippingAdsCompleted clippingAdsCompleted = (ClippingAdsCompleted) obj;
                if (!Intrinsics.areEqual(this.feed, clippingAdsCompleted.feed) || this.abortedByUser != clippingAdsCompleted.abortedByUser) {
                    return false;
                }
                return true;
            }

            public int hashCode() {
                return (this.feed.hashCode() * 31) + Boolean.hashCode(this.abortedByUser);
            }

            public String toString() {
                return "ClippingAdsCompleted(feed=" + this.feed + ", abortedByUser=" + this.abortedByUser + ')';
            }
        }

        /**
         * Prompt to start clipping; availableCount is the number of new ads in the snapshot, and
         * it can be 0.
         */
        public static final class StartClipping extends ContentState {
            public final int availableCount;

            public StartClipping(int availableCount) {
                super(null);
                this.availableCount = availableCount;
            }

            public final int getAvailableCount() {
                return this.availableCount;
            }

            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                return (obj instanceof StartClipping) && this.availableCount == ((StartClipping) obj).availableCount;
            }

            public int hashCode() {
                return this.availableCount;
            }

            public String toString() {
                return "StartClipping(availableCount=" + this.availableCount + ')';
            }
        }

        /**
         * Login form; hasLoginError shows whether the interactor reported a failed login.
         */
        public static final class Login extends ContentState {
            public final boolean hasLoginError;

            public Login(boolean hasLoginError) {
                super(null);
                this.hasLoginError = hasLoginError;
            }

            public final boolean getHasLoginError() {
                return this.hasLoginError;
            }

            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                return (obj instanceof Login) && this.hasLoginError == ((Login) obj).hasLoginError;
            }

            public int hashCode() {
                return Boolean.hashCode(this.hasLoginError);
            }

            public String toString() {
                return "Login(hasLoginError=" + this.hasLoginError + ')';
            }
        }

        public ContentState() {
        }

        public ContentState(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    protected void onCleared() {
        // Ends every interactor, snapshot and timer subscription, so no stream calls into this
        // model after it is cleared.
        this.disposables.dispose();
        super.onCleared();
    }

    public final LiveData getViewState() {
        return this.viewStateLiveData;
    }

    /**
     * Asks the interactor to clip the new ad ids from the latest snapshot. Before any weekly ads
     * arrive this is the default empty list, and with no interactor the call does nothing.
     */
    public final void startClipping() {
        Logger.debug(LogTags.tagOf(this), "onStartClipButtonClicked");
        WeeklyAdsSnapshot snapshot = (WeeklyAdsSnapshot) this.snapshotSubject.getValue();
        if (snapshot != null) {
            List newAdIds = snapshot.getNewAdIds();
            if (newAdIds != null) {
                GroceryCouponInteractor interactor = this.couponInteractor;
                if (interactor != null) {
                    interactor.requestClipAds(newAdIds);
                }
            }
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Remote long parameter that sets how many milliseconds a loading state stays on screen
         * before it is replaced; when no value is set, 8000 ms is used.
         */
        public static final class LoadingUpdateDelayFlag implements LongParameter {
            public static final LoadingUpdateDelayFlag INSTANCE = new LoadingUpdateDelayFlag();
            public static final String KEY = "android_grocery_coupons_loading_state_update_ms";
            public static final long DEFAULT_DELAY_MS = 8000L;

            @Override
            public Long getDefaultValue() {
                return Long.valueOf(DEFAULT_DELAY_MS);
            }

            @Override
            public Long retrieveDefault(Context context) {
                // Defers to the default implementation that LongParameter provides.
                return LongParameter.DefaultImpls.retrieveDefault(this, context);
            }

            @Override
            public String getKey() {
                return KEY;
            }
        }
    }

    public GroceryCouponsViewModel(@NotNull Application application) {
        super(application);
        // Both subjects must exist before subscribeInteractor runs below, because it subscribes to
        // them.
        this.viewStateSubject = BehaviorSubject.create();
        this.snapshotSubject = BehaviorSubject.createDefault(new WeeklyAdsSnapshot(CollectionsKt.emptyList(), CollectionsKt.emptyList()));
        // Only the lazy holder is created here, and the CouponSource is resolved later.
        this.interactorDelegate = Injection.inject(this, component -> ((AppComponent) component).getCouponSource());
        // The registry is keyed by the application context; it returns null when nothing has been
        // set up for it, which leaves the model without subscriptions.
        GroceryCouponInteractor interactor = GroceryInteractorRegistry.INSTANCE.getInteractor(ViewModelExtensions.getContext(this));
        this.couponInteractor = interactor;
        if (interactor == null) {
            Logger.error(LogTags.tagOf(this), "Cannot retrieve grocery coupon interactor, was init called?");
        } else {
            subscribeInteractor(interactor);
        }
    }

    private CouponSource getInteractor() {
        return (CouponSource) this.interactorDelegate.getValue();
    }

    // Cycles through loading texts and images, with a random animation each time
    public final LoadingState nextLoadingState() {
        // A text index outside 0 until size is reset to 0 before use. With the 7 texts, an index
        // of 7 becomes 0, text 0 is used, and the index moves on to 1.
        int textIndex = this.loadingTextIndex;
        if (textIndex < 0 || textIndex >= this.loadingTexts.size()) {
            this.loadingTextIndex = 0;
        }
        // Only the upper bound is checked for images; with 3 pairs, an index of 3 wraps to 0.
        if (this.imageIndex >= this.imageResources.size()) {
            this.imageIndex = 0;
        }
        // The animation is picked at random on each call, independent of both cursors.
        Pair animation = (Pair) CollectionsKt.random((Collection) this.loadingAnimations, Random.Default);
        // The image and the background are read from the same pair, because imageIndex is
        // incremented only on the second read. With imageIndex 1, both come from pair 1 and the
        // index then becomes 2.
        return new LoadingState(((Number) animation.getFirst()).intValue(), (Float) animation.getSecond(),
                ((Number) this.loadingTexts.get(this.loadingTextIndex++)).intValue(),
                ((Number) ((Pair) this.imageResources.get(this.imageIndex)).getFirst()).intValue(),
                ((Number) ((Pair) this.imageResources.get(this.imageIndex++)).getSecond()).intValue());
    }

    public final void emitViewState(ViewState viewState) {
        // The single entry point for view states; the subject passes each one on to the LiveData
        // and to the loading timer.
        this.viewStateSubject.onNext(viewState);
    }

    /**
     * Builds progress content for the clipping stream. With 2 clipped ads, 3 cached coupons and 5
     * clippable in total, it yields ClippingAds(3, 5, feed). That feed holds the 2 clipped ads,
     * then a "Clipped previously" Section entry, then the 3 coupons, 6 items in all.
     */
    public final ViewState clippingViewState(int totalAdsCount, List clippedAds, List cachedCoupons) {
        // The Section header and the cached coupons are added only when cached coupons exist, so
        // an empty cache gives a feed of just the clipped ads.
        List feed = CollectionsKt.plus((Collection) clippedAds,
                (Iterable) (!((Collection) cachedCoupons).isEmpty()
                        ? CollectionsKt.plus((Collection) CollectionsKt.listOf(new Section("Clipped previously", false, 2, null)), (Iterable) cachedCoupons)
                        : CollectionsKt.emptyList()));
        // Mask 1 leaves loadingState null, so this state replaces any loading screen.
        return new ViewState(null, new ContentState.ClippingAds(clippedAds.size() + 1, totalAdsCount, feed), 1, null);
    }

    /**
     * Maps each interactor state to an action: Idle asks for weekly ads, Loading shows a new
     * loading frame, LoginRequired shows the form, and ClippingWeeklyAdsFinished shows the result.
     */
    public final void handleInteractorState(GroceryCouponInteractor.WeeklyAdsState weeklyAdsState) {
        if (Intrinsics.areEqual(weeklyAdsState, GroceryCouponInteractor.WeeklyAdsState.Idle.INSTANCE)) {
            Logger.debug(LogTags.tagOf(this), "New state is [Idle]. Requesting get weekly ads...");
            GroceryCouponInteractor interactor = this.couponInteractor;
            if (interactor != null) {
                // Idle emits no view state; the UI changes only when the interactor moves on to a
                // later state.
                interactor.requestGetWeeklyAds();
            }
        } else if (Intrinsics.areEqual(weeklyAdsState, GroceryCouponInteractor.WeeklyAdsState.Loading.INSTANCE)) {
            Logger.debug(LogTags.tagOf(this), "New state is [Loading], updating UI...");
            // Starts the loading rotation that subscribeLoadingUpdates keeps going.
            emitViewState(new ViewState(nextLoadingState(), null, 2, null));
        } else if (weeklyAdsState instanceof GroceryCouponInteractor.WeeklyAdsState.LoginRequired) {
            Logger.debug(LogTags.tagOf(this), "New state is [LoginRequired], updating UI with login form...");
            // Any earlier loading or clipping content is replaced by the login form, carrying the
            // interactor's error flag.
            emitViewState(new ViewState(null, new ContentState.Login(((GroceryCouponInteractor.WeeklyAdsState.LoginRequired) weeklyAdsState).getWithLoginError()), 1, null));
        } else if (!(weeklyAdsState instanceof GroceryCouponInteractor.WeeklyAdsState.WeeklyAdsAvailable) && !(weeklyAdsState instanceof GroceryCouponInteractor.WeeklyAdsState.ClippingWeeklyAds)) {
            // Available and clipping states are handled by the streams set up in subscribeInteractor
            if (!(weeklyAdsState instanceof GroceryCouponInteractor.WeeklyAdsState.ClippingWeeklyAdsFinished)) {
                // A state type that none of the branches knows ends this subscriber with an
                // exception, which reaches the logging error handler.
                throw new NoWhenBranchMatchedException();
            }
            Logger.debug(LogTags.tagOf(this), "New state is [ClippingWeeklyAdsFinished], updating UI with finished state...");
            // The finished content carries the ads the interactor reports as clipped, with
            // abortedByUser set to false.
            emitViewState(new ViewState(null, new ContentState.ClippingAdsCompleted(((GroceryCouponInteractor.WeeklyAdsState.ClippingWeeklyAdsFinished) weeklyAdsState).getAdsClipped(), false, 2, null), 1, null));
        }
    }

    /**
     * Passes the credentials to the interactor unchanged; the result comes back as a later state.
     */
    public final void submitLogin(String email, String password) {
        Logger.debug(LogTags.tagOf(this), "Login form submitted from UI");
        GroceryCouponInteractor interactor = this.couponInteractor;
        if (interactor != null) {
            interactor.requestLogin(email, password);
        }
    }

    /**
     * Adds every stream to disposables, and must run after both subjects exist. It also starts the
     * loading updates last, so the timer follows the same lifetime.
     */
    public final void subscribeInteractor(GroceryCouponInteractor interactor) {
        // Passes every state to handleInteractorState; any error is logged and ends this
        // subscription.
        this.disposables.add(interactor.getStateObservable()
                .doOnNext(state -> Logger.debug(LogTags.tagOf(this), "Processing next interactor state change: " + state))
                .subscribe(state -> handleInteractorState((GroceryCouponInteractor.WeeklyAdsState) state),
                        error -> Logger.logException((Throwable) error)));

        // Builds a snapshot of the clippable ads that are not cached as coupons yet
        Observable weeklyAdsSnapshotStream = interactor.getStateObservable().subscribeOn(Schedulers.io())
                .filter(state -> state instanceof GroceryCouponInteractor.WeeklyAdsState.WeeklyAdsAvailable)
                .map(state -> ((GroceryCouponInteractor.WeeklyAdsState.WeeklyAdsAvailable) state).getClippableAdIds())
                .withLatestFrom(getInteractor().getCoupons().toObservable(), (weeklyAdIds, cachedCoupons) -> new Pair(weeklyAdIds, cachedCoupons))
                .map(item -> {
                    // The first element holds the clippable ad ids and the second the cached
                    // coupons. Because withLatestFrom is used, a state that arrives before the
                    // coupon source has emitted is dropped.
                    Pair pair = (Pair) item;
                    // Coupon ids for which StringsKt.toIntOrNull returns null are left out, so such coupons never
                    // exclude an ad.
                    ArrayList cachedIds = new ArrayList();
                    for (GroceryCoupon coupon : (Iterable<GroceryCoupon>) pair.getSecond()) {
                        // Turns the coupon's string id into an integer so that it can be compared
                        // with the numeric ad ids.
                        Integer id = StringsKt.toIntOrNull(coupon.getId());
                        if (id != null) {
                            cachedIds.add(id);
                        }
                    }
                    List cachedCoupons = (List) pair.getSecond();
                    ArrayList newAdIds = new ArrayList();
                    // Keeps the order of the clippable ids. For example, ids 101, 102 and 103 with
                    // cached coupon ids "102" and "x" give 101 and 103.
                    for (Object adId : (Iterable) pair.getFirst()) {
                        if (!cachedIds.contains(((Number) adId).intValue())) {
                            newAdIds.add(adId);
                        }
                    }
                    // The snapshot keeps every cached coupon, including those whose ids could not
                    // be parsed, for the "Clipped previously" section.
                    return new WeeklyAdsSnapshot(cachedCoupons, newAdIds);
                })
                .observeOn(AndroidSchedulers.mainThread());
        // Publishing to snapshotSubject feeds both startClipping and the StartClipping stream
        // below.
        this.disposables.add(weeklyAdsSnapshotStream.subscribe(this.snapshotSubject::onNext, error -> Logger.logException((Throwable) error)));

        // Reports progress only while fewer ads are clipped than are clippable. The total shown is
        // the size of the clippable list, and the cached coupons come from the latest snapshot.
        this.disposables.add(interactor.getStateObservable().subscribeOn(Schedulers.io())
                .filter(state -> state instanceof GroceryCouponInteractor.WeeklyAdsState.ClippingWeeklyAds)
                .map(state -> (GroceryCouponInteractor.WeeklyAdsState.ClippingWeeklyAds) state)
                .filter(state -> ((GroceryCouponInteractor.WeeklyAdsState.ClippingWeeklyAds) state).getAdsClipped().size()
                        < ((GroceryCouponInteractor.WeeklyAdsState.ClippingWeeklyAds) state).getClippableAdIds().size())
                .withLatestFrom(this.snapshotSubject, (state, snapshot) -> clippingViewState(
                        ((GroceryCouponInteractor.WeeklyAdsState.ClippingWeeklyAds) state).getClippableAdIds().size(),
                        ((GroceryCouponInteractor.WeeklyAdsState.ClippingWeeklyAds) state).getAdsClipped(),
                        ((WeeklyAdsSnapshot) snapshot).getCachedCoupons()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewState -> emitViewState((ViewState) viewState),
                        error -> Logger.logException((Throwable) error)));

        // Each new snapshot is paired with the latest interactor state and becomes a StartClipping
        // prompt only while that state is WeeklyAdsAvailable. A snapshot that comes before any
        // state has been emitted is dropped.
        this.disposables.add(this.snapshotSubject.withLatestFrom(interactor.getStateObservable(), (snapshot, state) -> new Pair(snapshot, state))
                .filter(pair -> ((Pair) pair).getSecond() instanceof GroceryCouponInteractor.WeeklyAdsState.WeeklyAdsAvailable)
                .map(pair -> new ViewState(null, new ContentState.StartClipping(((WeeklyAdsSnapshot) ((Pair) pair).getFirst()).getNewAdIds().size()), 1, null))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewState -> emitViewState((ViewState) viewState),
                        error -> Logger.logException((Throwable) error)));
        // Called last, once the interactor streams have been added.
        subscribeLoadingUpdates();
    }
}
