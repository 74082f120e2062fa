/*
 * The system's part on the host for installing and starting the app, done as a device does it for
 * each test (a new install) and the start command: the process starts without the state of an
 * earlier one (the manifest's androidx.startup provider sets WorkManager up again, before the
 * Application); the shared storage is mounted; the permissions that the manifest asks for and that
 * the platform defines as normal (INTERNET, ACCESS_NETWORK_STATE, ...) are granted as the install
 * grants them, the runtime (dangerous) ones stay for the user (or -Drun.permissions, as pm grant).
 * The platform's own manifest says which is which. AppTestRunner calls these in the test's sandbox.
 */
package jalmelia.coupon.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.startup.AppInitializer;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.work.impl.WorkManagerImpl;

import app.analytics3.Analytics;
import app.coupons.storage.CacheCleaner;
import app.data.DatabaseManager;
import app.data.KeywordFetcher;
import app.data.KeywordStore;
import app.interstitial.InterstitialThrottle;
import app.log.AdvertisingIdProvider;
import app.log.BlockedMerchantChecker;
import app.notifications.StoreTopicSubscriber;
import app.render.ViewHolderFactory;
import app.settings2.AppPreferences;

import butterknife.internal.DebouncingOnClickListener;

import com.bumptech.glide.Glide;
import com.dratelin.AppLifecycle;
import com.dratelin.ScanScheduler;
import com.dratelin.queue.EventQueue;
import com.fenbetia.wps.XPS;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.tagmanager.InstallReferrerReceiver;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.storage.FirebaseStorage;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.nortafen.UserLanguage;
import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.M2MWebViewActivity;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.geofence.locations.LocationFixService;
import com.telvavio.data.DatabaseHelperFactory;
import com.telvavio.location.LocationPreferences;

import cytatro.CytaTroSurveys;

import image.ImageLoader;

import io.fabric.sdk.android.Fabric;

import jalmelia.coupon.LookupActivity;
import jalmelia.coupon.activity.NewLayoutActivity;
import jalmelia.coupon.api.DealRepository;
import jalmelia.coupon.provider.WrappedSearchCursor;
import jalmelia.coupon.service.WakeLockIntentService;
import jalmelia.wearable.imageloader.WearImageLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import locator.InteractorLocator;

import org.altbeacon.beacon.BeaconManager;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.TempDirectory;
import org.xmlpull.v1.XmlPullParser;

import profileimage.ProfileImagePicker;

import util.handler.MainHandlerFactory;

public final class AppInstall {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    /** The values that the statics that newProcess forgets start a process with. */
    private static final Map<Field, Object> startValues = new HashMap<>();
    /** The platform's normal permissions, read once from its manifest. */
    private static Set<String> normalPermissions;
    /** The screens of the running process that are not destroyed, by their last lifecycle step. */
    private static final Map<Activity, Lifecycle.Event> screens = new LinkedHashMap<>();

    private AppInstall() {
    }

    /**
     * A new process: the process-wide state that an earlier one (an earlier test in this sandbox) left
     * is gone: its WorkManager and androidx.startup's record of it, FileProvider's paths (of the earlier
     * install's folders), ButterKnife's tap debounce, the view-model factory, the event bus (with the
     * earlier screens that subscribed to it), Glide (with the earlier Application); the app's singletons,
     * open databases, caches, registrations and listeners (of the earlier Application, install and data),
     * and those of the stand-ins for the libraries that run in the app's process.
     */
    public static void newProcess() throws ReflectiveOperationException {
        forget(WorkManagerImpl.class, "sDefaultInstance", "sDelegatedInstance");
        forget(AppInitializer.class, "sInstance");
        forget(FileProvider.class, "sCache");
        forget(DebouncingOnClickListener.class, "enabled");
        forget(ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
        forget(EventBus.class, "defaultInstance");
        Glide.tearDown();
        // the app's
        forget(AppPreferences.class, "_instance");
        forget(com.telvavio.preferences.AppPreferences.class, "instance");
        forget(KeywordStore.class, "instance");
        forget(KeywordFetcher.class, "instance");
        renew(DatabaseManager.getInstance());
        renew(BlockedMerchantChecker.getInstance());
        forget(NewLayoutActivity.class, "tabCategories");
        forget(CacheCleaner.class, "instance");
        forget(AdvertisingIdProvider.class, "instance");
        forget(StoreTopicSubscriber.class, "instance");
        forget(ImageLoader.class, "instance");
        forget(DealRepository.class, "instance");
        forget(WearImageLoader.class, "INSTANCE");
        forget(DatabaseHelperFactory.class, "helper");
        forget(LocationPreferences.class, "instance");
        forget(ScanScheduler.class, "instance");
        forget(EventQueue.class, "instance");
        renew(AppLifecycle.getInstance());
        renew(State.instance());
        renew(ComponentManager.instance);
        forget(com.nortafen.m2m.internal.M2MWebView.class, "webView");
        forget(M2MServiceUtil.class, "listener");
        forget(M2MWebViewActivity.class, "hidden", "rangingListener", "m2mListener");
        forget(UserLanguage.class, "language");
        forget(LocationFixService.class, "appStatus", "notifier", "registered", "sleepInterval", "locations",
                "geofences", "allGeofences", "googleApiClient", "lastUpdateMillis", "pendingIntent", "mContext");
        renew(InteractorLocator.INSTANCE);
        renew(Analytics.getInstance());
        ((AtomicInteger) InterstitialThrottle.counterLazy.getValue()).set(InterstitialThrottle.createCounter().get());
        WrappedSearchCursor.storeIconCache.set(null);
        forget(ViewHolderFactory.class, "viewHolderFactory");
        forget(MainHandlerFactory.class, "choreographer");
        forget(ProfileImagePicker.class, "launcher");
        forget(LookupActivity.class, "trueFlag");
        forget(WakeLockIntentService.class, "lockStatic");
        // the stand-ins'
        forget(BeaconManager.class, "instance", "beaconSimulator");
        forget(com.nortafen.m2m.internal.geofence.LocationManager.class, "instance");
        forget(com.nortafen.m2m.internal.webview.M2MWebView.class, "instance", "state");
        forget(FirebaseAuth.class, "instance");
        forget(FirebaseRemoteConfig.class, "instance");
        forget(FirebaseStorage.class, "instance");
        forget(FirebaseAnalytics.class, "instance");
        forget(GoogleAnalytics.class, "instance");
        forget(ApplicationStateMonitor.class, "instance");
        forget(Fabric.class, "singleton");
        forget(InstallReferrerReceiver.class, "lastReferrer");
        forget(XPS.class, "serverUrl");
        forget(FlurryAgent.class, "logEnabled", "apiKey");
        renew(CytaTroSurveys.INSTANCE);
        // the shared storage, mounted, with its public folders under its root, as on a device (Robolectric
        // keeps the root and the public folders apart, so FileProvider's external-path misses Download)
        Path storage = new TempDirectory("external-storage").create("emulated");
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Gives the static fields the values that a new process starts with: those that the sandbox's first
     * process found, as its classes started (copies of its lists and maps; a list's contents where the
     * field is final).
     */
    @SuppressWarnings("unchecked")
    private static void forget(Class<?> owner, String... staticFields) throws ReflectiveOperationException {
        for (String name : staticFields) {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            if (!startValues.containsKey(field)) {
                startValues.put(field, copyOf(field.get(null)));
            } else if (Modifier.isFinal(field.getModifiers())) {
                List<Object> list = (List<Object>) field.get(null);
                list.clear();
                list.addAll((List<?>) startValues.get(field));
            } else {
                field.set(null, copyOf(startValues.get(field)));
            }
        }
    }

    private static Object copyOf(Object value) {
        if (value instanceof ArrayList) return new ArrayList<>((List<?>) value);
        return value instanceof HashMap ? new HashMap<>((Map<?, ?>) value) : value;
    }

    /** Gives an object that lives as long as its class the fields that a new one has, as in a new process. */
    private static void renew(Object single) throws ReflectiveOperationException {
        Constructor<?> constructor = single.getClass().getDeclaredConstructor();
        constructor.setAccessible(true);
        Object fresh = constructor.newInstance();
        for (Field field : single.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            field.set(single, field.get(fresh));
        }
    }

    /** Follows the running process's screens through their lifecycle, for endProcess. */
    public static void watchScreens() {
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                screens.put(activity, Lifecycle.Event.ON_CREATE);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                screens.put(activity, Lifecycle.Event.ON_START);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                screens.put(activity, Lifecycle.Event.ON_RESUME);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                screens.put(activity, Lifecycle.Event.ON_PAUSE);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                screens.put(activity, Lifecycle.Event.ON_STOP);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                screens.remove(activity);
            }
        });
    }

    /**
     * The process ends with its test. The host can't stop the threads that its work runs on, so it closes
     * the screens that the test left open, as the system closes a screen (paused, stopped, destroyed, its
     * window removed): that ends their subscriptions and timers, and none of their late results reach the
     * next process's screens or the statics they share with them.
     */
    public static void endProcess() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Map.Entry<Activity, Lifecycle.Event> screen : new ArrayList<>(screens.entrySet())) {
            Activity activity = screen.getKey();
            if (screen.getValue() == Lifecycle.Event.ON_RESUME) instrumentation.callActivityOnPause(activity);
            if (screen.getValue() != Lifecycle.Event.ON_CREATE && screen.getValue() != Lifecycle.Event.ON_STOP) {
                instrumentation.callActivityOnStop(activity);
            }
            activity.finish();
            instrumentation.callActivityOnDestroy(activity);
            View window = activity.getWindow().peekDecorView();
            if (window != null && window.isAttachedToWindow()) activity.getWindowManager().removeViewImmediate(window);
        }
        screens.clear();
    }

    /** Grants the app's normal permissions, as the install does. */
    public static void grantInstallTimePermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] requested = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        for (String permission : requested == null ? new String[0] : requested) {
            if (normalPermissions().contains(permission)) shadowOf(app).grantPermissions(permission);
        }
    }

    private static synchronized Set<String> normalPermissions() throws Exception {
        if (normalPermissions != null) return normalPermissions;
        Set<String> normal = new HashSet<>();
        // cookie 1: the framework's package, whose manifest defines the platform's permissions
        try (XmlResourceParser parser = Resources.getSystem().getAssets().openXmlResourceParser(1, "AndroidManifest.xml")) {
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !parser.getName().equals("permission")) continue;
                int level = parser.getAttributeIntValue(ANDROID, "protectionLevel", PermissionInfo.PROTECTION_NORMAL);
                if ((level & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_NORMAL) {
                    normal.add(parser.getAttributeValue(ANDROID, "name"));
                }
            }
        }
        return normalPermissions = normal;
    }
}
