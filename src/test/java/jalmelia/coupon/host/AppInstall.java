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

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Environment;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.startup.AppInitializer;
import androidx.work.impl.WorkManagerImpl;

import app.settings2.AppPreferences;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.TempDirectory;
import org.xmlpull.v1.XmlPullParser;

public final class AppInstall {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    /** The platform's normal permissions, read once from its manifest. */
    private static Set<String> normalPermissions;

    private AppInstall() {
    }

    /**
     * A new process: the process-wide state that an earlier one (an earlier test in this sandbox) left
     * is gone: its WorkManager and androidx.startup's record of it, FileProvider's paths (of the earlier
     * install's folders), ButterKnife's tap debounce, the view-model factory and the app's preferences
     * that hold the earlier Application.
     */
    public static void newProcess() throws ReflectiveOperationException {
        forget(WorkManagerImpl.class, "sDefaultInstance");
        forget(WorkManagerImpl.class, "sDelegatedInstance");
        forget(AppInitializer.class, "sInstance");
        forget(FileProvider.class, "sCache", new HashMap<>());
        forget(DebouncingOnClickListener.class, "enabled", true);
        forget(ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
        forget(AppPreferences.class, "_instance");
        // the shared storage, mounted, with its public folders under its root, as on a device (Robolectric
        // keeps the root and the public folders apart, so FileProvider's external-path misses Download)
        Path storage = new TempDirectory("external-storage").create("emulated");
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static void forget(Class<?> owner, String staticField) throws ReflectiveOperationException {
        forget(owner, staticField, null);
    }

    /** Gives the static field the value that a new process starts with. */
    private static void forget(Class<?> owner, String staticField, Object initial) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(staticField);
        field.setAccessible(true);
        field.set(null, initial);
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
