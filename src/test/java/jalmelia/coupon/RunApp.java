package jalmelia.coupon;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android would: the Application of the manifest, then the launcher
 * Activity (or the one named), following each Activity that a screen starts while it finishes itself;
 * prints the view tree of the screen shown and saves a PNG (and the tree as .txt) under target/.
 * The backend stand-in (stubs/backend) is started first, before the Application, so that the app's
 * requests (the remote config's fetch as the app starts among them) reach it. The services that the
 * app starts are run as Android runs them (jalmelia.coupon.host.StartedServices).
 *
 *   mvn -q test -Dtest=RunApp [-Drun.activity=CLASS] [-Drun.action=ACTION] [-Drun.data=URI]
 *                             [-Drun.extras=key=value,key=value] [-Drun.long-extras=key=value] (as am start's --el)
 *                             [-Drun.wait=MS] (lets the screen's loads answer first) [-Drun.out=target/screen.png]
 *                             [-Drun.qualifiers=w411dp-h891dp-xxhdpi]
 *                             [-Drun.location=LAT,LNG] (the device's location, as an emulator's geo fix)
 *                             [-Drun.permissions=android.permission.X,...] (granted first, as pm grant)
 *                             [-Drun.no-phone=true] (the watch has no phone: read by the host's data layer)
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    @BeforeClass
    public static void startBackend() throws Exception {
        backend.BackendServer.start();
    }

    @Test
    public void run() throws Exception {
        long t0 = System.nanoTime();
        String q = System.getProperty("run.qualifiers");
        if (q != null && !q.isEmpty()) RuntimeEnvironment.setQualifiers(q);
        // on a device the merged manifest's androidx.startup provider (work-runtime) initializes WorkManager
        androidx.work.WorkManager.initialize(RuntimeEnvironment.getApplication(), new androidx.work.Configuration.Builder().build());
        System.out.println("== application " + RuntimeEnvironment.getApplication().getClass().getName());
        for (String permission : System.getProperty("run.permissions", "").split(",")) {
            if (!permission.isEmpty()) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        }
        if (!System.getProperty("run.location", "").isEmpty()) System.out.println("== device location " + System.getProperty("run.location"));
        Intent intent = firstIntent();
        if (intent == null) return;
        Activity shown = null;
        for (int hop = 0; hop < 8 && intent != null; hop++) {
            Class<? extends Activity> cls = activityClass(intent);
            System.out.println("== start " + cls.getName() + " " + intent);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            ShadowLooper.idleMainLooper();
            runStartedServices();
            shown = c.get();
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            intent = (next != null && shown.isFinishing()) ? next : null;
            if (next != null && intent == null) System.out.println("== it started (not followed) " + next);
        }
        for (long end = System.currentTimeMillis() + Long.getLong("run.wait", 0); System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            runStartedServices();
        }
        View root = shown.getWindow().getDecorView();
        System.out.println("== " + shown.getClass().getName() + " shown after " + (System.nanoTime() - t0) / 1_000_000 + " ms");
        StringBuilder sb = new StringBuilder();
        dump(root, 0, sb);
        System.out.print(sb);
        File out = new File(System.getProperty("run.out", "target/screen.png"));
        out.getAbsoluteFile().getParentFile().mkdirs();
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        File txt = new File(out.getPath().replaceAll("\\.png$", "") + ".txt");
        java.nio.file.Files.writeString(txt.toPath(), sb.toString());
        System.out.println("== screenshot " + w + "x" + h + " -> " + out.getAbsolutePath() + " (+ " + txt.getName() + ")");
    }

    /** Runs the services that the app has started, as Android would, and says which. */
    private static void runStartedServices() {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            System.out.println("== service " + i);
            if (i.getComponent() == null) {
                System.out.println("== no service on the host answers it");
                continue;
            }
            try {
                jalmelia.coupon.host.StartedServices.start(i);
            } catch (RuntimeException e) {
                System.out.println("== service failed: " + e);
            }
        }
    }

    /** The intent of -Drun.* (as am start takes it), else the launcher of the manifest. */
    private static Intent firstIntent() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        String name = System.getProperty("run.activity", "");
        String action = System.getProperty("run.action", "");
        String data = System.getProperty("run.data", "");
        Intent i = new Intent(action.isEmpty() ? Intent.ACTION_MAIN : action);
        if (!data.isEmpty()) i.setData(Uri.parse(data));
        for (String kv : System.getProperty("run.extras", "").split(",")) {
            int eq = kv.indexOf('=');
            if (eq > 0) i.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
        }
        for (String kv : System.getProperty("run.long-extras", "").split(",")) {
            int eq = kv.indexOf('=');
            if (eq > 0) i.putExtra(kv.substring(0, eq), Long.parseLong(kv.substring(eq + 1)));
        }
        if (!name.isEmpty()) return i.setComponent(new ComponentName(pkg, name));
        if (action.isEmpty()) i.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> ri = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(new Intent(i).setPackage(pkg), 0);
        if (ri.isEmpty()) {
            System.out.println("== no Activity in the manifest answers " + i
                    + ": name one with -Drun.activity=CLASS");
            return null;
        }
        return i.setComponent(new ComponentName(pkg, ri.get(0).activityInfo.name));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent i) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" id=").append(v.getResources().getResourceName(v.getId()));
            } catch (Exception e) {
                sb.append(" id=0x").append(Integer.toHexString(v.getId()));
            }
        }
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
          .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v.getVisibility() != View.VISIBLE) sb.append(v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        if (v instanceof TextView) sb.append(" text=\"").append(((TextView) v).getText().toString().replace("\n", "\\n")).append('"');
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
        }
    }
}
