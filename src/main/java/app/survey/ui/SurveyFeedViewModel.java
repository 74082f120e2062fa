/*
 * Builds the list shown in the survey tab and publishes it through LiveData as loading, content or
 * error states. The constructor restores the saved sort order and subscribes to the profile state
 * combined with a launch flag. Each emission switches to an Empty state, a Failed state or the
 * live survey stream. Surveys from that stream are cached, sorted and then compiled together with
 * banner and gate items into one list. Public actions change the sort order or the launch flag, or
 * ask the repositories to reload. The cached surveys, the sort order and the pending-launch flag
 * are shared mutable state read by both the stream callbacks and the public actions.
 */
package app.survey.ui;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.analytics.SurveyAnalytics;
import app.banner2.BannerAnimation;
import app.banner2.ClickBehaviour;
import app.banner2.FenmeLioBanner2;
import app.di2.AppComponent;
import app.fenmelio.FenmeLioCombinedConfig;
import app.fenmelio.FenmeLioConfigInteractor;
import app.feed.LoginGateItem;
import app.featureflag.FeatureParamsKt;
import app.log.Logger;
import app.log.Optional;
import app.profile.UserProfilePresenter;
import promo.SurveyPromoBanner;
import app.settings2.AppPreferences;
import app.survey.global.GlobalSurveyFeature;
import app.survey.global.GlobalSurveyInteractor;
import app.ui.inflation.LogTags;
import app.ui.inflation.ViewModelExtensions;

import kotlin.collections.CollectionsKt;

import kotlin.comparisons.ComparisonsKt;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import cytatro.CytaTroSurveys;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Lazy;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.subjects.BehaviorSubject;

import jalmelia.coupon.R;
import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.FenmeLioBannerConfig;
import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.FenmeLioBannerModel;
import jalmelia.coupon.feature.content.survey.global.model.UserSurvey;
import jalmelia.coupon.feature.user.profile.model.UserProfile;
import jalmelia.coupon.model.Category;

import ui.IntentExtrasKt;
import ui.ViewStateWithData;

public final class SurveyFeedViewModel extends AndroidViewModel {
    /**
     * Last survey list carried by a WithSurveys state, already sorted; starts empty. It is used
     * when a reload comes back empty, and the sort actions re-sort it without reloading.
     */
    public List<UserSurvey> cachedFeed;
    public final CompositeDisposable disposables;
    /**
     * Holds ViewStateWithData values and is only written with postValue, so stream callbacks on
     * background threads can update it; refreshIfNeeded reads it to avoid reloading while a
     * loading state is showing.
     */
    public final MutableLiveData feedLiveData;
    /**
     * The four Lazy fields are resolved from the AppComponent through
     * ViewModelExtensions.lazyViewModel and are unwrapped by the private getters below.
     */
    public final Lazy preferences;
    public final Lazy profileRepository;
    public final Lazy bannerRepository;
    /**
     * Set by markSurveyLaunchPending and consumed once by onTabResumed, which triggers a single
     * reload per launch.
     */
    public boolean surveyLaunchPending;
    /**
     * Defaults to VALUE_DESC and is replaced in the constructor by the saved choice;
     * FeedStateMapper reads it each time it maps a new survey list.
     */
    public SortOrder sortOrder;
    public final Lazy surveyRepository;
    /**
     * Starts FALSE; switchToOtherSurveys pushes TRUE and switchBack pushes FALSE. Each push
     * re-emits the combined profile stream, and getLoginGate reads the current value.
     */
    public final BehaviorSubject<Boolean> surveyLaunchState;

    /**
     * Static accessors through which the nested callback classes reach this view model's state and
     * methods.
     */
    public static final List access$getCachedFeed$p(SurveyFeedViewModel surveyFeedViewModel) {
        return surveyFeedViewModel.cachedFeed;
    }

    public static final MutableLiveData access$getFeedData$p(SurveyFeedViewModel surveyFeedViewModel) {
        return surveyFeedViewModel.feedLiveData;
    }

    public static final SortOrder access$getSortOrder$p(SurveyFeedViewModel surveyFeedViewModel) {
        return surveyFeedViewModel.sortOrder;
    }

    public static final GlobalSurveyInteractor access$getSurveyRepository(SurveyFeedViewModel surveyFeedViewModel) {
        return surveyFeedViewModel.getSurveyRepository();
    }

    public static final List access$sortSurveys(SurveyFeedViewModel surveyFeedViewModel, SortOrder sortOrder, List list) {
        return surveyFeedViewModel.sortSurveys(sortOrder, list);
    }

    /**
     * Runs each time the survey stream is subscribed, which happens again after every profile or
     * flag emission. A loading state is therefore posted before any surveys arrive.
     */
    static final class LoadingStartAction implements Consumer {
        final SurveyFeedViewModel viewModel;

        LoadingStartAction(SurveyFeedViewModel surveyFeedViewModel) {
            this.viewModel = surveyFeedViewModel;
        }

        @Override
        public final void accept(Object it) {
            showLoading((Disposable) it);
        }

        public final void showLoading(Disposable it) {
            Intrinsics.checkNotNullParameter(it, "it");
            // postValue is used because the subscription may happen off the main thread.
            SurveyFeedViewModel.access$getFeedData$p(this.viewModel).postValue(ViewStateWithData.Companion.loadingState());
        }
    }

    // Keeps showing the last loaded surveys when a reload comes back empty.
    static final class EmptyFallbackMapper implements Function {
        final SurveyFeedViewModel viewModel;

        EmptyFallbackMapper(SurveyFeedViewModel surveyFeedViewModel) {
            this.viewModel = surveyFeedViewModel;
        }

        @Override
        public final Object apply(Object it) {
            return fallbackToCached((List) it);
        }

        /**
         * Example: a reload yields [] while the cache holds three surveys, so those three are
         * returned. If the cache is empty too, the [] passes on and FeedStateMapper turns it into
         * Loading.
         */
        public final List fallbackToCached(List it) {
            Intrinsics.checkNotNullParameter(it, "it");
            boolean isEmpty = it.isEmpty();
            List list = it;
            if (isEmpty) {
                list = it;
                if (!SurveyFeedViewModel.access$getCachedFeed$p(this.viewModel).isEmpty()) {
                    list = SurveyFeedViewModel.access$getCachedFeed$p(this.viewModel);
                }
            }
            return list;
        }
    }

    /**
     * An empty list maps to Loading. Given the fallback before it, that only happens while nothing
     * has been cached. Any other list maps to WithSurveys, sorted by the sortOrder current at
     * mapping time.
     */
    static final class FeedStateMapper implements Function {
        final SurveyFeedViewModel viewModel;

        FeedStateMapper(SurveyFeedViewModel surveyFeedViewModel) {
            this.viewModel = surveyFeedViewModel;
        }

        @Override
        public final Object apply(Object it) {
            return toFeedState((List) it);
        }

        public final SurveyListState toFeedState(List it) {
            Intrinsics.checkNotNullParameter(it, "it");
            return it.isEmpty() ? SurveyListState.Loading.INSTANCE : new SurveyListState.WithSurveys(SurveyFeedViewModel.access$sortSurveys(this.viewModel, SurveyFeedViewModel.access$getSortOrder$p(this.viewModel), it));
        }
    }

    static final class CacheFeedConsumer implements Consumer {
        final SurveyFeedViewModel viewModel;

        CacheFeedConsumer(SurveyFeedViewModel surveyFeedViewModel) {
            this.viewModel = surveyFeedViewModel;
        }

        @Override
        public final void accept(Object it) {
            cacheFeedState((SurveyListState) it);
        }

        /**
         * Only WithSurveys states update the cache; Loading leaves the previous surveys in place
         * for the next empty reload.
         */
        public final void cacheFeedState(SurveyListState it) {
            Intrinsics.checkNotNullParameter(it, "it");
            if (it instanceof SurveyListState.WithSurveys) {
                SurveyFeedViewModel.access$setCachedFeed$p(this.viewModel, ((SurveyListState.WithSurveys) it).getSurveys());
            }
        }
    }

    /**
     * Field assignments must come before the settings read below, because getSettings unwraps the
     * preferences Lazy; reading it before it is assigned would throw a NullPointerException.
     */
    public SurveyFeedViewModel(@NotNull Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        this.feedLiveData = new MutableLiveData();
        this.surveyRepository = ViewModelExtensions.lazyViewModel(this, inject -> provideSurveyRepository((AppComponent) inject));
        this.profileRepository = ViewModelExtensions.lazyViewModel(this, inject -> provideProfileRepository((AppComponent) inject));
        this.bannerRepository = ViewModelExtensions.lazyViewModel(this, inject -> provideBannerRepository((AppComponent) inject));
        this.preferences = ViewModelExtensions.lazyViewModel(this, inject -> provideSettings((AppComponent) inject));
        this.disposables = new CompositeDisposable();
        this.cachedFeed = CollectionsKt.emptyList();
        this.sortOrder = SortOrder.VALUE_DESC;
        BehaviorSubject<Boolean> behaviorSubject = BehaviorSubject.createDefault(Boolean.FALSE);
        Intrinsics.checkNotNullExpressionValue(behaviorSubject, "createDefault(...)");
        this.surveyLaunchState = behaviorSubject;
        // A null setting keeps VALUE_DESC. A stored name that is no SortOrder constant makes
        // valueOf throw IllegalArgumentException.
        String userSurveyLastUsedSorting = getSettings().getUserSurveyLastUsedSorting();
        if (userSurveyLastUsedSorting != null) {
            SortOrder sortOrder = SortOrder.valueOf(userSurveyLastUsedSorting);
            sortOrder = sortOrder == null ? SortOrder.VALUE_DESC : sortOrder;
            if (sortOrder != null) {
                this.sortOrder = sortOrder;
            }
        }
        CompositeDisposable compositeDisposable = this.disposables;
        // combineLatest emits once both sources have a value, and the BehaviorSubject's FALSE
        // default lets the first profile state through. The combiner drops the flag, so a flag
        // change only re-emits the current profile. switchMap then disposes the old inner stream
        // and rebuilds the feed with the new gate state.
        Observable profileObservableSwitchMap = Observable.combineLatest(getProfileRepository().observeState(), behaviorSubject.hide(), ProfileOnlyCombiner2.INSTANCE).subscribeOn(Schedulers.io()).switchMap(new Function<Optional, ObservableSource>() {
            @Override
            public final ObservableSource apply(@NotNull Optional maybeProfile) {
                Intrinsics.checkNotNullParameter(maybeProfile, "maybeProfile");
                // No profile gives Empty, which compileFeed turns into the login prompt.
                if (maybeProfile.isEmpty()) {
                    Observable emptyState = Observable.just(SurveyListState.Empty.INSTANCE);
                    Intrinsics.checkNotNull(emptyState);
                    return emptyState;
                }
                // A questionnaire flag of false or null gives Failed; only an explicit TRUE
                // reaches the survey stream.
                if (!Intrinsics.areEqual(((UserProfile) maybeProfile.getOrThrow()).getCompletedSurveyQuestionnaire(), Boolean.TRUE)) {
                    Observable failedState = Observable.just(SurveyListState.Failed.INSTANCE);
                    Intrinsics.checkNotNull(failedState);
                    return failedState;
                }
                // The order matters. Loading is posted on subscribe, the empty-list fallback runs
                // before state mapping, and caching runs last, so only sorted, non-empty surveys
                // are cached.
                Observable surveysStream = SurveyFeedViewModel.access$getSurveyRepository(SurveyFeedViewModel.this).getSurveysStream().doOnSubscribe(new LoadingStartAction(SurveyFeedViewModel.this)).map(new EmptyFallbackMapper(SurveyFeedViewModel.this)).map(new FeedStateMapper(SurveyFeedViewModel.this)).doOnNext(new CacheFeedConsumer(SurveyFeedViewModel.this));
                Intrinsics.checkNotNull(surveysStream);
                return surveysStream;
            }
        });
        // Every state, Empty and Failed included, is expanded into the final list of items by
        // compileFeed.
        Observable profileObservableMap = profileObservableSwitchMap.map(new Function<SurveyListState, List>() {
            @Override
            public final List apply(SurveyListState p0) {
                Intrinsics.checkNotNullParameter(p0, "p0");
                return SurveyFeedViewModel.access$compileFeedOf(SurveyFeedViewModel.this, p0);
            }
        });
        // Results are delivered on the main thread. After an error the subscription ends, so later
        // profile or flag changes no longer rebuild the feed.
        compositeDisposable.add(profileObservableMap.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<? extends Object>>() {
            @Override
            public final void accept(List<? extends Object> compiledFeed) {
                Intrinsics.checkNotNullParameter(compiledFeed, "compiledFeed");
                Logger.debug(LogTags.tagOf(SurveyFeedViewModel.this), "Loaded survey feed: " + compiledFeed);
                // The compiled list mixes banner and gate items with UserSurvey objects, all
                // posted as one content state.
                SurveyFeedViewModel.access$getFeedData$p(SurveyFeedViewModel.this).postValue(ViewStateWithData.Companion.contentOf(compiledFeed));
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
                Intrinsics.checkNotNullParameter(it, "it");
                Logger.recordError(LogTags.tagOf(SurveyFeedViewModel.this), "There was an error loading survey feed", it);
                // The error message is a fixed user-facing text; the throwable is only logged.
                SurveyFeedViewModel.access$getFeedData$p(SurveyFeedViewModel.this).postValue(ViewStateWithData.Companion.errorOf("There was an error loading survey feed. \nPlease try again later"));
            }
        }));
    }

    /**
     * Each private getter unwraps its Lazy, resolving it on first access.
     * checkNotNullExpressionValue throws if the resolved value is null.
     */
    private final FenmeLioConfigInteractor getBannerRepository() {
        Object value = this.bannerRepository.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (FenmeLioConfigInteractor) value;
    }

    private final AppPreferences getSettings() {
        Object value = this.preferences.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (AppPreferences) value;
    }

    private final GlobalSurveyInteractor getSurveyRepository() {
        Object value = this.surveyRepository.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (GlobalSurveyInteractor) value;
    }

    private final UserProfilePresenter getProfileRepository() {
        Object value = this.profileRepository.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (UserProfilePresenter) value;
    }

    /**
     * Exposes the feed as read-only LiveData so observers cannot post states themselves.
     */
    public final LiveData getFeedLiveData() {
        return this.feedLiveData;
    }

    /**
     * With the flag TRUE, getLoginGate returns null, so the rebuilt feed shows surveys and the
     * switch-back item instead of the gate.
     */
    public final void switchToOtherSurveys() {
        this.surveyLaunchState.onNext(Boolean.TRUE);
        refreshIfNeeded();
    }

    /**
     * A null value, meaning nothing has been posted yet, also triggers a reload. Because writes
     * use postValue, a loading state that is still pending may not be visible here yet.
     */
    public final void refreshIfNeeded() {
        ViewStateWithData viewState = (ViewStateWithData) this.feedLiveData.getValue();
        if (viewState == null || !viewState.isShowLoading()) {
            SurveyAnalytics.instance.logSurveyTabRequestedReload(IntentExtrasKt.getAppContext(this));
            getSurveyRepository().reload();
        }
    }

    /**
     * Saves the order and posts the sorted cached surveys directly as content, without passing
     * them through compileFeed. An empty cache posts empty content.
     */
    public final void sortByValueDesc() {
        SortOrder sortOrder = SortOrder.VALUE_DESC;
        setSortOrder(sortOrder);
        this.feedLiveData.postValue(ViewStateWithData.Companion.contentOf(sortSurveys(sortOrder, this.cachedFeed)));
        SurveyAnalytics.instance.logSurveyTabSortedByValue(IntentExtrasKt.getAppContext(this));
    }

    /**
     * Same steps as sortByValueDesc with the length ordering and its own analytics event.
     */
    public final void sortByTimeAsc() {
        SortOrder sortOrder = SortOrder.TIME_ASC;
        setSortOrder(sortOrder);
        this.feedLiveData.postValue(ViewStateWithData.Companion.contentOf(sortSurveys(sortOrder, this.cachedFeed)));
        SurveyAnalytics.instance.logSurveyTabSortedByTime(IntentExtrasKt.getAppContext(this));
    }

    /**
     * FALSE lets the gate return when CytaTroSurveys is enabled and initialized.
     */
    public final void switchBack() {
        this.surveyLaunchState.onNext(Boolean.FALSE);
        refreshIfNeeded();
    }

    public final void markSurveyLaunchPending() {
        this.surveyLaunchPending = true;
    }

    /**
     * The flag is cleared before reloading, so a second resume without a new launch does nothing.
     * Both surveys and profile are refreshed, since a finished survey can change either.
     */
    public final void onTabResumed() {
        if (this.surveyLaunchPending) {
            this.surveyLaunchPending = false;
            Logger.debug(LogTags.tagOf(this), "Survey tab resumed with pending survey launch result, reloading survey list...");
            getSurveyRepository().reload();
            getProfileRepository().requestRefresh();
            return;
        }
        Logger.debug(LogTags.tagOf(this), "Survey tab resumed, but no pending survey launch result. Do nothing");
    }

    /**
     * Clearing the disposables stops the combined stream and any active survey stream, so no
     * states are posted after the view model is gone.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        this.disposables.clear();
    }

    /**
     * sortedWith returns a new list and leaves the input untouched; it is a stable sort, so equal
     * keys keep their incoming order. The default branch cannot be reached by the two constants.
     */
    public final List<UserSurvey> sortSurveys(SortOrder sortOrder, List<UserSurvey> list) {
        List<UserSurvey> sorted;
        switch (sortOrder) {
            case VALUE_DESC:
                sorted = CollectionsKt.sortedWith((Iterable) list, new ComparatorByReward());
                break;
            case TIME_ASC:
                sorted = CollectionsKt.sortedWith((Iterable) list, new ComparatorByLength());
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return sorted;
    }

    // Highest reward first; surveys without a reward come first.
    public static final class ComparatorByReward implements Comparator {
        @Override
        public final int compare(Object t1, Object t2) {
            // The arguments are swapped and a missing reward counts as Double.MAX_VALUE. Example:
            // rewards 2.0, null, 5.0 sort as null, 5.0, 2.0.
            Double reward = ((UserSurvey) t2).getReward();
            double secondReward = reward != null ? reward.doubleValue() : Double.MAX_VALUE;
            Double reward2 = ((UserSurvey) t1).getReward();
            return ComparisonsKt.compareValues(Double.valueOf(secondReward), Double.valueOf(reward2 != null ? reward2.doubleValue() : Double.MAX_VALUE));
        }
    }

    // Shortest survey first; surveys without a length come first.
    public static final class ComparatorByLength implements Comparator {
        @Override
        public final int compare(Object t1, Object t2) {
            // A missing length counts as Integer.MIN_VALUE, so it sorts before any real length.
            // Example: 10, null, 5 sort as null, 5, 10.
            Integer length = ((UserSurvey) t1).getLength();
            int firstLength = length != null ? length.intValue() : Integer.MIN_VALUE;
            Integer length2 = ((UserSurvey) t2).getLength();
            return ComparisonsKt.compareValues(Integer.valueOf(firstLength), Integer.valueOf(length2 != null ? length2.intValue() : Integer.MIN_VALUE));
        }
    }

    /**
     * Returns the profile unchanged; the flag only has to be present so that combineLatest
     * re-emits when it changes.
     */
    public static final class ProfileOnlyCombiner2 implements BiFunction {
        public static final ProfileOnlyCombiner2 INSTANCE = new ProfileOnlyCombiner2();

        @Override
        public final Object apply(Object t1, Object bool) {
            return selectProfile((Optional) t1, (Boolean) bool);
        }

        public final Optional selectProfile(Optional t1, Boolean bool) {
            Intrinsics.checkNotNullParameter(t1, "t1");
            return t1;
        }
    }

    /**
     * Called on every compileFeed, so the gate follows the launch flag and the platform state at
     * the time of each emission.
     */
    public final Object getLoginGate() {
        // The gate is returned only when CytaTroSurveys is enabled and initialized and the launch
        // flag is not TRUE.
        if (!CytaTroSurveys.INSTANCE.isEnabledAndInitialized(IntentExtrasKt.getAppContext(this)) || Intrinsics.areEqual(this.surveyLaunchState.getValue(), Boolean.TRUE)) {
            return null;
        }
        return LoginGateItem.INSTANCE;
    }

    /**
     * The saved constant name is what the constructor later reads back with valueOf.
     */
    public final void setSortOrder(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
        getSettings().setUserSurveyLastUsedSorting(sortOrder.name());
    }

    public final Object createMessageItem(String text, ClickBehaviour clickAction) {
        return new SurveyPromoBanner(text, clickAction);
    }

    /**
     * Returns null when the feature flag is off, when no profile is loaded, or when the unfinished
     * count is null or at most zero. The count is the only format argument of the configured text.
     */
    public final Object createOnboardingItem() {
        if (!FeatureParamsKt.getBoolValue(GlobalSurveyFeature.MissingAnswersBanner.INSTANCE, IntentExtrasKt.getAppContext(this))) {
            return null;
        }
        UserProfile userProfileCurrentProfile = getProfileRepository().currentProfile();
        Integer unfinishedQuestions = userProfileCurrentProfile != null ? userProfileCurrentProfile.getUnfinishedQuestions() : null;
        if (unfinishedQuestions == null || unfinishedQuestions.intValue() <= 0) {
            return null;
        }
        String string = String.format(FeatureParamsKt.getStringValue(GlobalSurveyFeature.MissingAnswersBanner.BannerTextKey.INSTANCE, IntentExtrasKt.getAppContext(this)), Arrays.copyOf(new Object[]{unfinishedQuestions}, 1));
        Intrinsics.checkNotNullExpressionValue(string, "format(...)");
        String stringValue = FeatureParamsKt.getStringValue(GlobalSurveyFeature.MissingAnswersBanner.ButtonTextKey.INSTANCE, IntentExtrasKt.getAppContext(this));
        return new FenmeLioBanner2("survey_missing_onboard_answers", null, string, false, null, stringValue, ClickBehaviour.Empty.INSTANCE, null, null, null, true, 914, null);
    }

    /**
     * Takes the first SurveyOnboardBanner in the current config. The fixed text is used if the
     * config, the banner config, the model list, a matching model or its text is missing.
     */
    public final Object createBannerItem() {
        FenmeLioCombinedConfig currentConfig = getBannerRepository().getCurrentConfig();
        FenmeLioBannerConfig bannerConfig = currentConfig != null ? currentConfig.getBannerConfig() : null;
        FenmeLioBannerModel.SurveyOnboardBanner surveyOnboardBanner = null;
        List<FenmeLioBannerModel> bannerModels = bannerConfig != null ? bannerConfig.getBannerModels() : null;
        if (bannerModels != null) {
            for (FenmeLioBannerModel model : bannerModels) {
                if (model instanceof FenmeLioBannerModel.SurveyOnboardBanner) {
                    surveyOnboardBanner = (FenmeLioBannerModel.SurveyOnboardBanner) model;
                    break;
                }
            }
        }
        String text = surveyOnboardBanner != null ? surveyOnboardBanner.getText() : null;
        if (text == null) {
            text = "Earn real $ and cryptocurrency via brief surveys. Tap to begin";
        }
        return createMessageItem(text, ClickBehaviour.Empty.INSTANCE);
    }

    /**
     * Same message item as the other banners, but with the Share click behaviour instead of Empty.
     */
    public final Object createLoginItem() {
        return createMessageItem("Login or Sign Up to start taking surveys and earn $", ClickBehaviour.Share.INSTANCE);
    }

    /**
     * A click opens the LATEST category tab.
     */
    public final Object createNoSurveysItem() {
        ClickBehaviour.OpenTab openTab = new ClickBehaviour.OpenTab(Category.LATEST);
        return new FenmeLioBanner2("survey_no_surveys_available", "No surveys available now", "Please check out later!", false, null, null, openTab, null, null, null, true, 944, null);
    }

    /**
     * Returns null unless CytaTroSurveys is enabled and initialized. A click calls
     * switchToOtherSurveys, which sets the launch flag to TRUE.
     */
    public final Object createOtherSurveysItem() {
        if (!CytaTroSurveys.INSTANCE.isEnabledAndInitialized(IntentExtrasKt.getAppContext(this))) {
            return null;
        }
        String stringResValue = FeatureParamsKt.getStringResValue(CytaTroSurveys.OtherBannerTitleSetting.INSTANCE, IntentExtrasKt.getAppContext(this));
        String stringResValue2 = FeatureParamsKt.getStringResValue(CytaTroSurveys.OtherBannerTextSetting.INSTANCE, IntentExtrasKt.getAppContext(this));
        BannerAnimation bannerAnimation = new BannerAnimation(R.raw.animation_switch_back_cytatro, null, 0, Float.valueOf(0.5f), 6, null);
        ClickBehaviour.Redirect redirect = new ClickBehaviour.Redirect(activity -> onOtherSurveysClicked(this, (Activity) activity));
        return new FenmeLioBanner2("survey_switch_back_to_other_surveys", stringResValue, stringResValue2, false, null, null, redirect, null, null, bannerAnimation, true, 432, null);
    }

    /**
     * Same enable check as the other-surveys item. A click calls switchBack, and the title setting
     * fills the same argument slot as in createOtherSurveysItem.
     */
    public final Object createSwitchBackItem() {
        if (!CytaTroSurveys.INSTANCE.isEnabledAndInitialized(IntentExtrasKt.getAppContext(this))) {
            return null;
        }
        String stringResValue = FeatureParamsKt.getStringResValue(CytaTroSurveys.SurveysTabBannerTextSetting.INSTANCE, IntentExtrasKt.getAppContext(this));
        String stringResValue2 = FeatureParamsKt.getStringResValue(CytaTroSurveys.SurveysTabBannerTitleSetting.INSTANCE, IntentExtrasKt.getAppContext(this));
        BannerAnimation bannerAnimation = new BannerAnimation(R.raw.animation_switch_back_cytatro_backgroundless, null, 0, Float.valueOf(0.6f), 6, null);
        ClickBehaviour.Redirect redirect = new ClickBehaviour.Redirect(activity -> onSwitchBackClicked(this, (Activity) activity));
        return new FenmeLioBanner2("survey_switch_back_to_cytatro", stringResValue2, stringResValue, false, null, null, redirect, null, null, bannerAnimation, true, 432, null);
    }

    /**
     * With the gate present, the list is [other-surveys item, gate]. It is returned for Loading,
     * Failed and WithSurveys alike, and Empty ignores it. Without the gate, Loading gives
     * [switch-back, no-surveys] and Empty gives [switch-back, login]. Failed gives [switch-back,
     * banner], and WithSurveys gives [switch-back, onboarding] followed by the surveys. Null items
     * drop out, such as switch-back when CytaTroSurveys is off.
     */
    public final List<Object> compileFeed(SurveyListState surveyListState) {
        // Example: CytaTroSurveys enabled, flag TRUE, no onboarding item, three surveys. The gate
        // is null, so the result is [switch-back, s1, s2, s3].
        List list = CollectionsKt.listOfNotNull(getLoginGate());
        if (!list.isEmpty()) {
            list = CollectionsKt.plus((Collection) CollectionsKt.listOfNotNull(createOtherSurveysItem()), (Iterable) list);
        }
        List sorted;
        if (Intrinsics.areEqual(surveyListState, SurveyListState.Loading.INSTANCE)) {
            sorted = list.isEmpty() ? CollectionsKt.listOfNotNull(createSwitchBackItem(), createNoSurveysItem()) : list;
        } else if (Intrinsics.areEqual(surveyListState, SurveyListState.Empty.INSTANCE)) {
            sorted = CollectionsKt.listOfNotNull(createSwitchBackItem(), createLoginItem());
        } else if (Intrinsics.areEqual(surveyListState, SurveyListState.Failed.INSTANCE)) {
            sorted = list.isEmpty() ? CollectionsKt.listOfNotNull(createSwitchBackItem(), createBannerItem()) : list;
        } else {
            if (!(surveyListState instanceof SurveyListState.WithSurveys)) {
                throw new NoWhenBranchMatchedException();
            }
            // The surveys come from the WithSurveys state, which is already sorted by
            // FeedStateMapper.
            sorted = list.isEmpty()
                    ? CollectionsKt.plus((Collection) CollectionsKt.listOfNotNull(createSwitchBackItem(), createOnboardingItem()), (Iterable) ((SurveyListState.WithSurveys) surveyListState).getSurveys())
                    : list;
        }
        return sorted;
    }

    /**
     * Each provide method resolves one dependency from the AppComponent handed to lazyViewModel.
     */
    public static final AppPreferences provideSettings(AppComponent inject) {
        Intrinsics.checkNotNullParameter(inject, "$this$inject");
        return inject.getDatabase();
    }

    public static final GlobalSurveyInteractor provideSurveyRepository(AppComponent inject) {
        Intrinsics.checkNotNullParameter(inject, "$this$inject");
        return inject.getPushService();
    }

    private static final UserProfilePresenter provideProfileRepository(AppComponent inject) {
        Intrinsics.checkNotNullParameter(inject, "$this$inject");
        return inject.getLogger();
    }

    public static final FenmeLioConfigInteractor provideBannerRepository(AppComponent inject) {
        Intrinsics.checkNotNullParameter(inject, "$this$inject");
        return inject.getLinkResolver();
    }

    /**
     * The activity is only null-checked. Unit is returned because the Redirect behaviour expects a
     * Kotlin function.
     */
    public static final Unit onSwitchBackClicked(SurveyFeedViewModel surveyFeedViewModel, Activity it) {
        Intrinsics.checkNotNullParameter(it, "it");
        surveyFeedViewModel.switchBack();
        return Unit.INSTANCE;
    }

    public static final Unit onOtherSurveysClicked(SurveyFeedViewModel surveyFeedViewModel, Activity it) {
        Intrinsics.checkNotNullParameter(it, "it");
        surveyFeedViewModel.switchToOtherSurveys();
        return Unit.INSTANCE;
    }

    /**
     * Accessor used by the stream's map step to compile the feed for each state.
     */
    public static final List access$compileFeedOf(SurveyFeedViewModel surveyFeedViewModel, SurveyListState surveyListState) {
        return surveyFeedViewModel.compileFeed(surveyListState);
    }

    public static final void access$setCachedFeed$p(SurveyFeedViewModel surveyFeedViewModel, List list) {
        surveyFeedViewModel.cachedFeed = list;
    }
}
