/*
 * Fetches shop deals once, when the view model is built, and exposes them to the UI as LiveData.
 * The fetch result is cached unfiltered, then passed through filterAdultDeals and posted on the
 * main thread; a failure is logged and posted as an empty list. refresh switches the adult content
 * setting on and reposts the cached list without filtering. The pending fetch is disposed when the
 * view model is cleared.
 */
package dranetro;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.banner2.ClickBehaviour;
import ui2.SurveyCardItem;
import app.di.AppComponent;
import app.log.Logger;
import app.rx.RxConverters;
import app.settings2.AppPreferences;
import shopdealsdata.DraneTroRepository;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlin.collections.CollectionsKt;
import org.jetbrains.annotations.NotNull;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import jalmelia.coupon.feature.content.dranetro.model.ShopDeal;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import ui.ViewStateWithData;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

public final class DraneTroViewModel extends AndroidViewModel {
  @NotNull
  public final Lazy repositoryLazy;
  @NotNull
  public final Lazy settingsLazy;
  @NotNull
  public final CompositeDisposable disposables;
  @NotNull
  public final MutableLiveData dealsLiveData;
  /**
   * Last unfiltered fetch result; null until a fetch succeeds.
   */
  public List<ShopDeal> cachedDeals;

  public DraneTroViewModel(@NotNull Application application) {
    super(application);
    // Both lazies must be set before loadDraneTro, which reads them.
    this.repositoryLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> DraneTroViewModel.provideRepository(this));
    this.settingsLazy = LazyKt.lazy(() -> DraneTroViewModel.provideSettings(this));
    this.disposables = new CompositeDisposable();
    this.dealsLiveData = new MutableLiveData();
    this.loadDraneTro();
  }

  private final AppPreferences getSettings() {
    Object settings = this.settingsLazy.getValue();
    return (AppPreferences)settings;
  }

  @Override
  public void onCleared() {
    super.onCleared();
    // Disposes an unfinished fetch, so its callbacks do not post to LiveData after the view model
    // is gone.
    this.disposables.clear();
  }

  public final DraneTroRepository getRepository() {
    Object repository = this.repositoryLazy.getValue();
    return (DraneTroRepository)repository;
  }

  public static final DraneTroRepository provideRepository(DraneTroViewModel viewModel) {
    return AppComponent.fromViewModel(viewModel).draneTroRepository();
  }

  public static final AppPreferences provideSettings(DraneTroViewModel viewModel) {
    return AppComponent.fromViewModel(viewModel).appPreferences();
  }

  public final void loadDraneTro() {
    // subscribeOn(io) moves the fetch subscription off the constructing thread.
    this.disposables.add(RxConverters.toRx(this.getRepository().fetchDeals()).subscribeOn(Schedulers.io()).doOnSuccess(new Consumer() {
      public final void storeDeals(List it) {
        // Stored before filtering, so the cache never contains the survey card that
        // filterAdultDeals may append.
        DraneTroViewModel.this.cachedDeals = it;
      }

      @Override
      public void accept(Object o) {
        storeDeals((List) o);
      }
    })
    .map(new Function() {
      public final List applyFilter(List p0) {
        return DraneTroViewModel.this.filterAdultDeals(p0);
      }

      @Override
      public Object apply(Object o) {
        return applyFilter((List) o);
      }
    })
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe(new Consumer() {
      public final void showDeals(List deals) {
        DraneTroViewModel.this.dealsLiveData.setValue(new ViewStateWithData(false, false, true, null, deals, 11, null));
      }

      @Override
      public void accept(Object o) {
        showDeals((List) o);
      }
    }, new Consumer() {
      public final void showError(Throwable error) {
        Logger.recordError("DraneTroViewModel", "There was an error loading shop deals", error);
        // Posts the same state shape as success but with an empty list, so observers still receive
        // a state.
        DraneTroViewModel.this.dealsLiveData.setValue(new ViewStateWithData(false, false, true, null, CollectionsKt.emptyList(), 11, null));
      }

      @Override
      public void accept(Object o) {
        showError((Throwable) o);
      }
    })
    );
  }

  @NotNull
  public final LiveData getDealsLiveData() {
    return this.dealsLiveData;
  }

  public final void refresh() {
    // Does nothing beyond saving the setting if no fetch has succeeded yet; otherwise reposts the
    // unfiltered cache.
    this.getSettings().setFenmeLioAdultContentAllowed(true);
    List cached = this.cachedDeals;
    if (cached != null) {
      this.dealsLiveData.setValue(new ViewStateWithData(false, false, true, null, cached, 11, null));
    }
  }

  public final List filterAdultDeals(List deals) {
    // Linear search for the first deal whose isAdultContent is exactly TRUE; null or FALSE counts
    // as not adult.
    Iterator iterator = deals.iterator();
    Object adultDeal;
    while(true){
      if (!iterator.hasNext()) {
        adultDeal = null;
        break;
      }
      adultDeal = iterator.next();
      if (Intrinsics.areEqual(((ShopDeal)adultDeal).isAdultContent(), Boolean.TRUE)) {
        break;
      }
    }

    boolean isAdult = adultDeal != null ? true : false;
    // If adult content is not allowed and any deal is adult, it returns a new list of every deal,
    // unchanged, with a survey card appended; otherwise it returns the same list. Example: setting
    // off and [a, adult b] gives [a, adult b, card].
    return !this.getSettings().isFenmeLioAdultContentAllowed() && isAdult ? CollectionsKt.plus((Collection)CollectionsKt.plus((Collection)CollectionsKt.emptyList(), (Iterable)deals), new SurveyCardItem("Adult content is currently disabled\nTab button below to enable", "Enable", ClickBehaviour.Dismiss.INSTANCE)) : deals;
  }
}
