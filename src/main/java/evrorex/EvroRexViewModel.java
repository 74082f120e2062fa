/*
 * Holds the screen state for the monitored-product feed. At construction it subscribes to
 * EvroRexService.getMonitors, observes on the main thread and passes each list through
 * EvroRexChangeAdapter into handleEvroRexChange, which posts a ViewStateWithData to uiState.
 * Removal and target-price changes go to the service on io, are observed on the main thread and
 * are only logged on success or error. All subscriptions share one CompositeSubscription that
 * onCleared clears. The service and the title are resolved lazily from the application's
 * AppComponent and its string resources.
 */
package evrorex;

import kotlin.text.StringsKt;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.di.AppComponent;
import app.log.Logger;
import app.ui.inflation.LogTags;

import java.util.Collection;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.collections.CollectionsKt;

import app.data.CouponUtils;

import org.jetbrains.annotations.NotNull;

import feed.FeedItem;

import rx.Completable;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import ui.IntentExtrasKt;
import ui.ViewStateWithData;

public final class EvroRexViewModel extends AndroidViewModel {
    /**
     * Resolved on first getTitle call and reused as the header row prepended to non-empty lists.
     */
    public final Lazy title;
    /**
     * Taken from AppComponent on first access; the constructor's getService call triggers it.
     */
    public final Lazy service;
    /**
     * Collects the monitor stream and every remove or update call, so onCleared can unsubscribe
     * them in one step.
     */
    public final CompositeSubscription subscriptions;
    /**
     * Holds no value until the first monitor list is handled, so observers read null before that.
     */
    public final MutableLiveData uiState;

    public static final EvroRexService createService(Application application) {
        return AppComponent.of(application).getEvroRexService();
    }

    public static final void invokeChangeHandler(Function1 handler, Object monitors) {
        handler.invoke(monitors);
    }

    public static final void logMonitorError(Throwable error) {
        Logger.logExceptionForTag("EvroRexViewModel", error);
    }

    public static final void postMonitors(EvroRexViewModel evroRexViewModel, List list) {
        evroRexViewModel.handleEvroRexChange(list);
    }

    public static final String createTitle(Application application) {
        return application.getString(2131952434);
    }

    private final EvroRexService getService() {
        return (EvroRexService) this.service.getValue();
    }

    public final String getTitle() {
        return (String) this.title.getValue();
    }

    public static final Unit onRemoveAlertsError(Throwable error) {
        Logger.logExceptionForTag("EvroRexViewModel", error);
        return Unit.INSTANCE;
    }

    public static final void logAlertsRemoved(EvroRexViewModel evroRexViewModel, FeedItem feedItem) {
        Logger.debug(LogTags.tagOf(evroRexViewModel), "Removed price alerts for item with ID = " + feedItem.getId());
    }

    public static final void invokeRemoveErrorHandler(Function1 handler, Object error) {
        handler.invoke(error);
    }

    public static final void logTargetPriceUpdated(EvroRexViewModel evroRexViewModel, FeedItem feedItem) {
        Logger.debug(LogTags.tagOf(evroRexViewModel), "Updated target price for item with ID = " + feedItem.getId());
    }

    public static final Unit onUpdateTargetPriceError(Throwable error) {
        Logger.logExceptionForTag("EvroRexViewModel", error);
        return Unit.INSTANCE;
    }

    public static final void invokeUpdateErrorHandler(Function1 handler, Object error) {
        handler.invoke(error);
    }

    @Override
    public void onCleared() {
        // Clearing unsubscribes pending work, so no result reaches uiState or the log handlers
        // after the view model is cleared.
        this.subscriptions.clear();
        super.onCleared();
    }

    public final LiveData getUiState() {
        return this.uiState;
    }

    public final void handleEvroRexChange(List list) {
        // An empty list is posted as is, with no title row; otherwise the title string is
        // prepended, so two items give title, item1, item2. setValue needs the main thread, which
        // the constructor's observeOn provides.
        this.uiState.setValue(list.isEmpty() ? new ViewStateWithData(false, false, true, null, list, 11, null)
                : new ViewStateWithData(false, false, true, null, CollectionsKt.plus((Collection) CollectionsKt.listOf(getTitle()), (Iterable) list), 11, null));
    }

    public final void removeEvroRex(FeedItem viewEvroRex) {
        CompositeSubscription compositeSubscription = this.subscriptions;
        // Neither outcome changes uiState here; the screen changes only if getMonitors emits a new
        // list.
        Completable completable = getService().removeAlerts(viewEvroRex.getId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        Action0 onRemoved = () -> logAlertsRemoved(this, viewEvroRex);
        Function1 onError = e -> onRemoveAlertsError((Throwable) e);
        compositeSubscription.add(completable.subscribe(onRemoved, e -> invokeRemoveErrorHandler(onError, e)));
    }

    /**
     * Called after a watched product's link was opened: reported as a product click, as the product
     * details screen reports its product links.
     */
    public final void showEvroRexPage() {
        CouponUtils.reportProductClick(IntentExtrasKt.getAppContext(this));
    }

    public EvroRexViewModel(@NotNull Application application) {
        super(application);
        this.title = LazyKt.lazy(() -> createTitle(application));
        this.service = LazyKt.lazy(() -> createService(application));
        this.subscriptions = new CompositeSubscription();
        this.uiState = new MutableLiveData();
        // Calling getService here forces the lazy service during construction, and the stream
        // stays subscribed until onCleared.
        Observable monitors = getService().getMonitors().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Function1 evroRexChangeAdapter = new EvroRexChangeAdapter(this);
        // An error is only logged, and it ends this subscription, so no later lists are posted
        // after one.
        this.subscriptions.add(monitors.subscribe(items -> invokeChangeHandler(evroRexChangeAdapter, items), (Action1<Throwable>) e -> logMonitorError(e)));
    }

    /**
     * Null text, or text for which StringsKt.toDoubleOrNull yields null, is ignored without any message.
     */
    public final void updateTargetPrice(FeedItem viewEvroRex, String targetPrice) {
        Double price;
        // For example "19.99" becomes 19.99, while "abc" returns before any service call.
        if (targetPrice == null || (price = StringsKt.toDoubleOrNull(targetPrice)) == null) {
            return;
        }
        double newTargetPrice = price;
        CompositeSubscription compositeSubscription = this.subscriptions;
        Completable completable = getService().setTargetPrice(viewEvroRex.getId(), newTargetPrice).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        Action0 onUpdated = () -> logTargetPriceUpdated(this, viewEvroRex);
        Function1 onError = e -> onUpdateTargetPriceError((Throwable) e);
        compositeSubscription.add(completable.subscribe(onUpdated, e -> invokeUpdateErrorHandler(onError, e)));
    }
}
