package jalmelia.coupon.feature.content.grocery.provider.taltelin.ui;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.v_2;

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

import l8.h_2;
import l8.l_2;
import l8.n_2;

import app.collections.o_2;
import app.collections.w_2;

import T9.s_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import z8.k_2;
import z8.t_2;

import jalmelia.coupon.feature.content.grocery.model.GroceryCoupon;
import jalmelia.coupon.feature.content.grocery.provider.taltelin.ui.GroceryCouponsViewModel.Companion.LoadingUpdateDelayFlag;

/**
 * Drives the grocery coupon screen. It turns interactor states into one view state at a time, each
 * holding either a loading state or a content state.
 */
public final class GroceryCouponsViewModel extends AndroidViewModel {
    public static final Companion Companion = new Companion(null);
    /**
     * Index of the next loading text. It is wrapped to 0 in nextLoadingState when out of range.
     */
    public int loadingTextIndex;
    /**
     * Index of the next image pair. It is wrapped to 0 in nextLoadingState when past the end.
     */
    public int imageIndex;
    // Pairs of image resource and background resource, shown in turn while loading
    public final List imageResources = o_2.o(new n_2[]{new n_2(2131231002, 2131099808), new n_2(2131231003, 2131099809),
            new n_2(2131231004, 2131099810)});
    // Pairs of loading animation resource and its optional scale, picked at random
    public final List loadingAnimations = o_2.o(new n_2[]{new n_2(2131886109, null), new n_2(2131886111, null),
            new n_2(2131886112, null), new n_2(2131886113, null), new n_2(2131886114, null), new n_2(2131886115, null),
            new n_2(2131886116, null), new n_2(2131886117, null), new n_2(2131886118, null), new n_2(2131886110, null)});
    public final List loadingTexts = o_2.o(new Integer[]{2131952017, 2131952011, 2131952012, 2131952013, 2131952014,
            2131952015, 2131952016});
    public final v_2 viewStateLiveData = new v_2();
    public final R7.a_2 viewStateSubject;
    public final R7.a_2 snapshotSubject;
    public final h_2 interactorDelegate;
    public GroceryCouponInteractor couponInteractor;

    /**
     * Mirrors every view state into the LiveData, then keeps the loading screen changing. Each
     * loading state restarts the delay, and the replacement is itself a loading state, so while
     * loading lasts a new one follows every delay. The second filter checks the latest state, so
     * content that arrived during the delay is not replaced by a loading screen.
     */
    private void subscribeLoadingUpdates() {
        this.viewStateSubject.subscribeOn(s7.b_2.c()).subscribe(viewState -> this.viewStateLiveData.m(viewState));
        // While a loading state is shown, replace it with the next one after the configured delay
        this.viewStateSubject.filter(viewState -> ((ViewState) viewState).getLoadingState() != null)
                .debounce(FeatureFlags.getLong(LoadingUpdateDelayFlag.INSTANCE, ViewModelExtensions.getContext(this)),
                        TimeUnit.MILLISECONDS)
                .withLatestFrom(this.viewStateSubject, (debounced, latest) -> latest)
                .filter(viewState -> ((ViewState) viewState).getLoadingState() != null)
                .map(viewState -> new ViewState(nextLoadingState(), null, 2, null))
                .subscribe(viewState -> emitViewState((ViewState) viewState));
    }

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
            if (this.loadingAnimationRes != loadingState.loadingAnimationRes || !t_2.b(this.loadingAnimationScale, loadingState.loadingAnimationScale) || this.loadingTextRes != loadingState.loadingTextRes || this.imageRes != loadingState.imageRes || this.backgroundRes != loadingState.backgroundRes) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            int result = this.loadingAnimationRes * 31;
            Float scale = this.loadingAnimationScale;
            // A null scale hashes as 0, so equal states with no scale hash alike.
            return ((((((result + (scale == null ? 0 : scale.hashCode())) * 31) + this.loadingTextRes) * 31) + this.imageRes) * 31) + this.backgroundRes;
        }

        public String toString() {
            return "LoadingState(loadingAnimationRes=" + this.loadingAnimationRes + ", loadingAnimationScale=" + this.loadingAnimationScale + ", loadingTextRes=" + this.loadingTextRes + ", imageRes=" + this.imageRes + ", backgroundRes=" + this.backgroundRes + ')';
        }
    }

    /**
     * cachedCoupons are coupons already stored. newAdIds are clippable ads not among them.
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
            if (!t_2.b(this.cachedCoupons, weeklyAdsSnapshot.cachedCoupons) || !t_2.b(this.newAdIds, weeklyAdsSnapshot.newAdIds)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            // Both lists must be non-null here, since hashCode is called on them directly.
            return (this.cachedCoupons.hashCode() * 31) + this.newAdIds.hashCode();
        }

        public String toString() {
            return "WeeklyAdsSnapshot(cachedCoupons=" + this.cachedCoupons + ", newAdIds=" + this.newAdIds + ')';
        }
    }

    /**
     * A view state holds at most one of loadingState and showForm, as built by the constructor
     * masks.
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

        public ViewState(LoadingState loadingState, ContentState contentState, int mask, k_2 marker) {
            // Bit 1 of mask forces loadingState to null and bit 2 forces the content state to
            // null. Callers pass 2 for a loading-only state and 1 for a content-only state.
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
            if (!t_2.b(this.loadingState, viewState.loadingState) || !t_2.b(this.showForm, viewState.showForm)) {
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

    public static abstract class ContentState {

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
                if (this.currentAdIndex != clippingAds.currentAdIndex || this.totalAdsCount != clippingAds.totalAdsCount || !t_2.b(this.feed, clippingAds.feed)) {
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

            public ClippingAdsCompleted(List list, boolean abortedByUser, int mask, k_2 marker) {
                // Bit 2 of mask forces abortedByUser to false. The finished state built in
                // handleInteractorState passes 2, so it always reports not aborted.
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
                if (!t_2.b(this.feed, clippingAdsCompleted.feed) || this.abortedByUser != clippingAdsCompleted.abortedByUser) {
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

        public ContentState(k_2 marker) {
            this();
        }
    }

    public final LiveData getViewState() {
        return this.viewStateLiveData;
    }

    public final void startClipping() {
        Logger.debug(LogTags.tagOf(this), "onStartClipButtonClicked");
        // Requests clipping only for the snapshot's new ad ids, so ads already cached as coupons
        // are not requested again. Nothing happens if the snapshot, its id list or the interactor
        // is null.
        WeeklyAdsSnapshot snapshot = (WeeklyAdsSnapshot) this.snapshotSubject.h();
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

        public Companion(k_2 marker) {
            this();
        }

        public static final class LoadingUpdateDelayFlag implements LongParameter {
            public static final LoadingUpdateDelayFlag INSTANCE = new LoadingUpdateDelayFlag();
            public static final String KEY = "android_grocery_coupons_loading_state_update_ms";
            /**
             * Used when the flag has no value: 8000 ms, so each loading screen stays 8 seconds.
             */
            public static final long DEFAULT_DELAY_MS = 8000L;

            @Override
            public Long getDefaultValue() {
                return Long.valueOf(DEFAULT_DELAY_MS);
            }

            @Override
            public Long retrieveDefault(Context context) {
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
        this.viewStateSubject = R7.a_2.f();
        this.snapshotSubject = R7.a_2.g(new WeeklyAdsSnapshot(o_2.l(), o_2.l()));
        this.interactorDelegate = Injection.inject(this, component -> ((AppComponent) component).getCouponSource());
        GroceryCouponInteractor interactor = GroceryInteractorRegistry.INSTANCE.getInteractor(ViewModelExtensions.getContext(this));
        this.couponInteractor = interactor;
        // Without an interactor no stream is subscribed, and startClipping and submitLogin do
        // nothing.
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
        // An index that has run past the end wraps to 0. With 7 texts the text index goes 0 to 6
        // and back to 0, and with 3 image pairs the image index goes 0, 1, 2, 0.
        int textIndex = this.loadingTextIndex;
        if (textIndex < 0 || textIndex >= this.loadingTexts.size()) {
            this.loadingTextIndex = 0;
        }
        if (this.imageIndex >= this.imageResources.size()) {
            this.imageIndex = 0;
        }
        n_2 animation = (n_2) w_2.C0((Collection) this.loadingAnimations, D8.c_2.a);
        // Arguments are evaluated left to right. Both image reads use the same imageIndex, and it
        // is incremented only on the second read, so imageRes and backgroundRes always come from
        // the same pair. loadingTextIndex is incremented after its read, so the next call shows
        // the next text.
        return new LoadingState(((Number) animation.c()).intValue(), (Float) animation.d(),
                ((Number) this.loadingTexts.get(this.loadingTextIndex++)).intValue(),
                ((Number) ((n_2) this.imageResources.get(this.imageIndex)).c()).intValue(),
                ((Number) ((n_2) this.imageResources.get(this.imageIndex++)).d()).intValue());
    }

    public final void emitViewState(ViewState viewState) {
        this.viewStateSubject.onNext(viewState);
    }

    public final ViewState clippingViewState(int totalAdsCount, List clippedAds, List cachedCoupons) {
        // The feed lists the ads clipped so far. If there are cached coupons, a "Clipped
        // previously" section header follows, then the cached coupons. With no cached coupons
        // there is no header.
        List feed = w_2.A0((Collection) clippedAds,
                (Iterable) (!((Collection) cachedCoupons).isEmpty()
                        ? w_2.A0((Collection) m8.n_2.e(new Section("Clipped previously", false, 2, null)), (Iterable) cachedCoupons)
                        : o_2.l()));
        return new ViewState(null, new ContentState.ClippingAds(clippedAds.size() + 1, totalAdsCount, feed), 1, null);
    }

    public final void handleInteractorState(GroceryCouponInteractor.WeeklyAdsState weeklyAdsState) {
        // Idle triggers the weekly ads request. The interactor's later states come back through
        // this method.
        if (t_2.b(weeklyAdsState, GroceryCouponInteractor.WeeklyAdsState.Idle.INSTANCE)) {
            Logger.debug(LogTags.tagOf(this), "New state is [Idle]. Requesting get weekly ads...");
            GroceryCouponInteractor interactor = this.couponInteractor;
            if (interactor != null) {
                interactor.requestGetWeeklyAds();
            }
        } else if (t_2.b(weeklyAdsState, GroceryCouponInteractor.WeeklyAdsState.Loading.INSTANCE)) {
            Logger.debug(LogTags.tagOf(this), "New state is [Loading], updating UI...");
            // Emitting a loading state also starts the timed replacement set up in
            // subscribeLoadingUpdates.
            emitViewState(new ViewState(nextLoadingState(), null, 2, null));
        } else if (weeklyAdsState instanceof GroceryCouponInteractor.WeeklyAdsState.LoginRequired) {
            Logger.debug(LogTags.tagOf(this), "New state is [LoginRequired], updating UI with login form...");
            emitViewState(new ViewState(null, new ContentState.Login(((GroceryCouponInteractor.WeeklyAdsState.LoginRequired) weeklyAdsState).getWithLoginError()), 1, null));
        } else if (!(weeklyAdsState instanceof GroceryCouponInteractor.WeeklyAdsState.WeeklyAdsAvailable) && !(weeklyAdsState instanceof GroceryCouponInteractor.WeeklyAdsState.ClippingWeeklyAds)) {
            // Available and clipping states are handled by the streams set up in subscribeInteractor
            if (!(weeklyAdsState instanceof GroceryCouponInteractor.WeeklyAdsState.ClippingWeeklyAdsFinished)) {
                throw new l_2();
            }
            Logger.debug(LogTags.tagOf(this), "New state is [ClippingWeeklyAdsFinished], updating UI with finished state...");
            emitViewState(new ViewState(null, new ContentState.ClippingAdsCompleted(((GroceryCouponInteractor.WeeklyAdsState.ClippingWeeklyAdsFinished) weeklyAdsState).getAdsClipped(), false, 2, null), 1, null));
        }
    }

    public final void submitLogin(String email, String password) {
        Logger.debug(LogTags.tagOf(this), "Login form submitted from UI");
        GroceryCouponInteractor interactor = this.couponInteractor;
        if (interactor != null) {
            // Does nothing without an interactor. The result arrives as a later interactor state.
            interactor.requestLogin(email, password);
        }
    }

    public final void subscribeInteractor(GroceryCouponInteractor interactor) {
        interactor.getStateObservable()
                .doOnNext(state -> Logger.debug(LogTags.tagOf(this), "Processing next interactor state change: " + state))
                .subscribe(state -> handleInteractorState((GroceryCouponInteractor.WeeklyAdsState) state),
                        error -> Logger.logException((Throwable) error));

        // Builds a snapshot of the clippable ads that are not cached as coupons yet
        t7.w_2 weeklyAdsSnapshotStream = interactor.getStateObservable().subscribeOn(Q7.a_2.b())
                .filter(state -> state instanceof GroceryCouponInteractor.WeeklyAdsState.WeeklyAdsAvailable)
                .map(state -> ((GroceryCouponInteractor.WeeklyAdsState.WeeklyAdsAvailable) state).getClippableAdIds())
                .withLatestFrom(getInteractor().getCoupons().G(), (weeklyAdIds, cachedCoupons) -> new n_2(weeklyAdIds, cachedCoupons))
                .map(item -> {
                    n_2 pair = (n_2) item;
                    // Coupon ids for which s_2.k returns null are left out, so such coupons never
                    // exclude an ad.
                    ArrayList cachedIds = new ArrayList();
                    for (GroceryCoupon coupon : (Iterable<GroceryCoupon>) pair.d()) {
                        Integer id = s_2.k(coupon.getId());
                        if (id != null) {
                            cachedIds.add(id);
                        }
                    }
                    List cachedCoupons = (List) pair.d();
                    ArrayList newAdIds = new ArrayList();
                    // Keeps clippable ids whose int value matches no cached coupon id, in their
                    // original order and with duplicates kept. For example, clippable [1, 2, 3]
                    // with cached ids [2] gives new ids [1, 3].
                    for (Object adId : (Iterable) pair.c()) {
                        if (!cachedIds.contains(((Number) adId).intValue())) {
                            newAdIds.add(adId);
                        }
                    }
                    return new WeeklyAdsSnapshot(cachedCoupons, newAdIds);
                })
                .observeOn(s7.b_2.c());
        // Each snapshot feeds the start-clipping stream and supplies cached coupons to the
        // clipping progress stream.
        weeklyAdsSnapshotStream.subscribe(this.snapshotSubject::onNext, error -> Logger.logException((Throwable) error));

        // Turns clipping progress into ClippingAds view states, taking cached coupons from the
        // latest snapshot. A state where every clippable ad is already clipped is dropped here,
        // and the finished screen comes from ClippingWeeklyAdsFinished instead.
        interactor.getStateObservable().subscribeOn(Q7.a_2.b())
                .filter(state -> state instanceof GroceryCouponInteractor.WeeklyAdsState.ClippingWeeklyAds)
                .map(state -> (GroceryCouponInteractor.WeeklyAdsState.ClippingWeeklyAds) state)
                .filter(state -> ((GroceryCouponInteractor.WeeklyAdsState.ClippingWeeklyAds) state).getAdsClipped().size()
                        < ((GroceryCouponInteractor.WeeklyAdsState.ClippingWeeklyAds) state).getClippableAdIds().size())
                .withLatestFrom(this.snapshotSubject, (state, snapshot) -> clippingViewState(
                        ((GroceryCouponInteractor.WeeklyAdsState.ClippingWeeklyAds) state).getClippableAdIds().size(),
                        ((GroceryCouponInteractor.WeeklyAdsState.ClippingWeeklyAds) state).getAdsClipped(),
                        ((WeeklyAdsSnapshot) snapshot).getCachedCoupons()))
                .observeOn(s7.b_2.c())
                .subscribe(viewState -> emitViewState((ViewState) viewState),
                        error -> Logger.logException((Throwable) error));

        // Every new snapshot, while the latest interactor state is WeeklyAdsAvailable, shows the
        // start button. Its count is the new ad ids only, so 10 clippable ads with 4 already
        // cached offer 6.
        this.snapshotSubject.withLatestFrom(interactor.getStateObservable(), (snapshot, state) -> new n_2(snapshot, state))
                .filter(pair -> ((n_2) pair).d() instanceof GroceryCouponInteractor.WeeklyAdsState.WeeklyAdsAvailable)
                .map(pair -> new ViewState(null, new ContentState.StartClipping(((WeeklyAdsSnapshot) ((n_2) pair).c()).getNewAdIds().size()), 1, null))
                .observeOn(s7.b_2.c())
                .subscribe(viewState -> emitViewState((ViewState) viewState),
                        error -> Logger.logException((Throwable) error));
        // The LiveData feed is set up only here, so when the constructor finds no interactor,
        // getViewState never receives a value.
        subscribeLoadingUpdates();
    }
}
