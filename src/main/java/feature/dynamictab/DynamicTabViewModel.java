/*
 * Loads a dynamic content feed: a source resolves to a content model, whose URL is looked up
 * through a lazily injected repository on the IO scheduler. The response is parsed by
 * ContentParser and published on the main thread into dealsData as a view state. Failures go to
 * ErrorLogger, and each subscription is kept in a CompositeDisposable that is cleared along with
 * the view model.
 */
package feature.dynamictab;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.di2.AppComponent;
import app.log.Logger;
import app.lookup.StringSingleResolver;
import app.rx.RxConverters;
import app.ui.inflation.ViewModelExtensions;

import com.google.gson.Gson;

import java.util.List;

import kotlin.Lazy;

import org.jetbrains.annotations.NotNull;

import jalmelia.coupon.feature.content.dynamiccontent.model.DynamicContentModel;
import jalmelia.coupon.feature.content.dynamiccontent.model.DynamicContentSource;

import ui.ViewStateWithData;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class DynamicTabViewModel extends AndroidViewModel {
    public final MutableLiveData dealsData = new MutableLiveData();
    /**
     * Both lazies resolve from the app component on first use, through repositoryFrom and
     * gsonFrom.
     */
    public final Lazy repository;
    public final Lazy gson;
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final Gson requireGson() {
        Object value = gson.getValue();
        // A null from the component fails here instead of at the first use of the value.
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Gson) value;
    }

    private final StringSingleResolver requireRepository() {
        Object value = repository.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (StringSingleResolver) value;
    }

    public DynamicTabViewModel(@NotNull Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        this.repository = ViewModelExtensions.lazyViewModel(this, component -> repositoryFrom((AppComponent) component));
        this.gson = ViewModelExtensions.lazyViewModel(this, component -> gsonFrom((AppComponent) component));
    }

    public final void loadDynamicContent(final DynamicContentSource source) {
        Intrinsics.checkNotNullParameter(source, "source");
        final DynamicContentModel model = source.resolve();
        // An unresolvable source only leaves a breadcrumb; no request is made and dealsData keeps
        // its previous value.
        if(model == null){
            Logger.recordBreadcrumb("DynamicTabViewModel", "Can't resolve schema with name: " + source.getSchema().getName());
        } else {
            disposables.add(RxConverters.singleToMaybe(requireRepository().lookup(model.getUrl()))
                    .map(new ContentParser(model, this))
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        public final void handleDeals(List deals) {
                            Intrinsics.checkNotNullParameter(deals, "deals");
                            // Each call adds another subscription, so overlapping loads each set
                            // the value and the last one to finish wins.
                            dealsDataOf(DynamicTabViewModel.this).setValue(new ViewStateWithData(false, false, true, null, deals, 11, null));
                        }

                        @Override
                        public void accept(Object o) {
                            handleDeals((List) o);
                        }
                    }, ErrorLogger.instance));
        }
    }

    @Override
    protected void onCleared() {
        // Disposes pending loads so no callback updates dealsData after the view model is cleared.
        disposables.clear();
        super.onCleared();
    }

    /**
     * Exposed as plain LiveData so observers can't set values.
     */
    public final LiveData getDeals() {
        return dealsData;
    }

    /**
     * Static accessors that let ContentParser and the inner consumer reach this view model's Gson
     * and deals data.
     */
    public static final Gson gsonOf(DynamicTabViewModel viewModel) {
        return viewModel.requireGson();
    }

    public static final MutableLiveData dealsDataOf(DynamicTabViewModel viewModel) {
        return viewModel.dealsData;
    }

    public static final Gson gsonFrom(@NotNull final AppComponent component) {
        Intrinsics.checkNotNullParameter(component, "$this$inject");
        return component.getGson();
    }

    public static final StringSingleResolver repositoryFrom(@NotNull final AppComponent component) {
        Intrinsics.checkNotNullParameter(component, "$this$inject");
        // The repository is the component's order store, typed as a StringSingleResolver.
        return component.getOrderStore();
    }
}
