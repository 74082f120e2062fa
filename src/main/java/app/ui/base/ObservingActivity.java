/*
 * Base activity that owns two subscription containers, one for RxJava 1 subscriptions and one for
 * RxJava 3 disposables, and ties the app state and screenshot observers to the screen lifecycle.
 * onCreate fetches both observers from the application component and then passes the component to
 * the subclass through setupComponents. While resumed, the activity is registered as a screenshot
 * listener and reports resume and pause to the app state observer. onDestroy ends both containers.
 */
package app.ui.base;

import app.data.CouponUtils;

import app.di.AppComponentProvider;
import app.di2.AppComponent;
import app.log.Logger;
import observer.AppGlobalStateObserver;
import observer.ScreenshotObserver;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import jalmelia.coupon.dialog.material.ScreenshotShareDialog;

/**
 * Базовое активити. Реализует подписку на скриншоты от {@linkplain ScreenshotObserver}
 */
public abstract class ObservingActivity extends TracedAppCompatActivity implements
        ScreenshotObserver.Listener {

    /**
     * The containers are created in the constructor, so addSubscription and addDisposable already
     * work before onCreate.
     */
    public ObservingActivity() {
        this.compositeSubscription = new CompositeSubscription();
        this.compositeDisposable = new io.reactivex.rxjava3.disposables.CompositeDisposable();
    }

    private final static String TAG = "i";

    /**
     * Subscription
     */
    private final CompositeSubscription compositeSubscription;

    /**
     * Disposables
     */
    private final io.reactivex.rxjava3.disposables.CompositeDisposable compositeDisposable;

    /**
     * Обозреватель[Observer] скриншотов.
     */
    private ScreenshotObserver screenshotObserver;
    /**
     * Обозреватель состояния приложения, уведомляется о паузе и возобновлении экрана.
     */
    private AppGlobalStateObserver appGlobalStateObserver;

    public void addSubscription(Subscription subscription){
        compositeSubscription.add(subscription);
    }

    public void addDisposable(io.reactivex.rxjava3.disposables.Disposable disposable){
        compositeDisposable.add(disposable);
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponentProvider provider = (AppComponentProvider) getApplicationContext();
        AppComponent appComponent = provider.getAppComponent();
        this.appGlobalStateObserver = appComponent.getCacheHolder();
        this.screenshotObserver = appComponent.getCacheWriter();
        // setupComponents runs last, after super.onCreate and after both observer fields are
        // assigned.
        setupComponents(appComponent);
    }

    /**
     * clear() ends the current members but keeps both containers usable. By contrast, after
     * unsubscribe and dispose in onDestroy, anything added later is ended at once.
     */
    public void clearSubscriptions() {
        compositeSubscription.clear();
        compositeDisposable.clear();
    }

    @Override
    public void onDestroy() {
        compositeSubscription.unsubscribe();
        compositeDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (appGlobalStateObserver != null) {
            appGlobalStateObserver.onAppPaused();
        }
        if (screenshotObserver != null) {
            screenshotObserver.removeListener(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (appGlobalStateObserver != null) {
            appGlobalStateObserver.onAppResumed();
        }
        if (screenshotObserver != null) {
            screenshotObserver.addListener(this);
        }
    }

    /**
     * Вызывается при создании скриншота.
     */
    @Override
    public void onScreenshotTaken() {
        Logger.debug(TAG, "onScreenshotTaken");
    }

    /**
     * Настройка компонентов[зависимостей].
     * @param appComponent Компоненты Application.
     */
    public abstract void setupComponents(AppComponent appComponent);

    /**
     * Пошарить скиншот.
     *
     * @param description Описание к шару.
     */
    public void shareScreenshot(final String description) {
        // A null or empty description cancels sharing before any screenshot is taken. A null uri
        // from CouponUtils.takeScreenshot shows no dialog.
        if (TextUtils.isEmpty(description)) {
            return;
        }
        Uri screenshotUri = CouponUtils.takeScreenshot(getWindow().getDecorView().getRootView());
        if (screenshotUri != null) {
            ScreenshotShareDialog.createDialog(screenshotUri, description, this).show();
        }
    }
}
