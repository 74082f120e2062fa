package jalmelia.coupon.data.di;

import android.os.Build;
import androidx.multidex.MultiDexApplication;

import com.cuebiq.cuebiqsdk.CuebiqSDK;
import com.flurry.android.FlurryAgent;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nortafen.m2m.M2MBeaconMonitor;
import com.oneaudience.sdk.OneAudience;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import app.di.AppComponent;
import app.di.AppComponentProvider;
import app.di.DaggerAppComponent;
import app.di3.AndroidModule;
import app.di3.AppModule;
import app.log.AppInitializer;
import app.log.Logger;
import content.ContentSource;
import di.ComponentInjector;
import image.ImageLoader;
import jalmelia.coupon.R;

import jalmelia.coupon.shared.tools.imageloader.ImageLoaderHelper;
import jalmelia.coupon.tools.ConfigManager;
import jalmelia.coupon.tools.StartupHelper;
import app.analytics3.Analytics;
import app.analytics3.FirebaseTracker;
import app.analytics3.GoogleAnalyticsTracker;
import app.analytics3.NewRelicTracker;

/**
 * Application entry point. The third-party SDK steps share one try block, so an exception from any
 * of them skips every SDK step after it; the app's own steps run after that block.
 */
public class CouponApplication extends MultiDexApplication implements AppComponentProvider, ComponentInjector {
    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Before any WebView and outside the try block: the component and the app's own start-up
        // steps must not be skipped by a failing SDK below.
        AppInitializer.configureWebViewDataSuffix(this);
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .androidModule(new AndroidModule(this))
                .build();
        // The remote config's values for this run: fetched and activated once as the app starts (the
        // screens read them through their flags); a failed fetch keeps the values in force.
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
                .addOnFailureListener(e -> Logger.logException("CouponApplication", "Remote config not fetched", e));
        AppInitializer.initMobileAds(this);
        AppInitializer.initAdsSdk(this);
        AppInitializer.startCouponService(this);
        try {
            // Built on the main thread and handed to the background runnable, which is its only
            // user here.
            TwitterAuthConfig authConfig = new TwitterAuthConfig(getString(R.string.twitter_consumer_key), getApplicationContext().getString(R.string.twitter_secret));
            // Third-party SDKs are initialized on a low-priority background thread
            Thread initThread = new Thread(new SdkStartupTask(this, authConfig));
            initThread.setPriority(Thread.MIN_PRIORITY);
            initThread.start();
            // Each SDK below starts only on the API levels its guard allows. Lower levels skip it
            // without notice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                CuebiqSDK.initialize(getApplicationContext(), getString(R.string.be_audience_key));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                M2MBeaconMonitor.init(this, getString(R.string.inmarket_key));
                M2MBeaconMonitor.ch(R.drawable.ic_launcher);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                OneAudience.init(this, getString(R.string.oneaudience_sdk_key));
            }
        } catch (Exception e) {
            // initialization failures are logged and the remaining steps still run
            Logger.logException("CouponApplication", "Startup step failed", e);
        }
        // These run after the background thread has started, so their order relative to the
        // SDK calls in that runnable is not fixed.
        ImageLoaderHelper.initWith(this);
        StartupHelper.setup(this);
        ConfigManager.getInstance().init(this);
        // onCreate runs once per process, so each of the three trackers is registered once.
        Analytics.getInstance().addTracker(new GoogleAnalyticsTracker(this));
        Analytics.getInstance().addTracker(new FirebaseTracker(this));
        Analytics.getInstance().addTracker(new NewRelicTracker());
    }

    @Override
    public AppComponent getAppComponent() {
        return appComponent;
    }

    /** The coupons that the coupon details screen (v2) reads by id, over the app's network client. */
    @Override
    public ContentSource contentSource() {
        return new ContentSource(appComponent.getOkHttpClient(), appComponent.getGson());
    }

    @Override
    public ImageLoader imageLoader() {
        return appComponent.getImageLoader();
    }

    /**
     * Background startup task created by CouponApplication. There is no try block, so an exception
     * here stops the remaining steps.
     */
    static class SdkStartupTask implements Runnable {
        final CouponApplication application;
        final TwitterAuthConfig authConfig;

        SdkStartupTask(CouponApplication application, TwitterAuthConfig authConfig) {
            this.application = application;
            this.authConfig = authConfig;
        }

        @Override
        public void run() {
            io.fabric.sdk.android.Fabric.with(this.application, new com.twitter.sdk.android.Twitter(this.authConfig), new com.crashlytics.android.Crashlytics());
            FlurryAgent.setLogEnabled(false);
            FlurryAgent.init(this.application, "YOUR_FLURRY_API_KEY");
            com.facebook.FacebookSdk.sdkInitialize(this.application);
            // Guarded by API level, like the SDK setup on the main thread.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                com.applovin.sdk.AppLovinSdk.initializeSdk(this.application);
            }
        }
    }
}
