package jalmelia.coupon;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android would (AppTestRunner installs it: the manifest's content
 * providers before the Application, its normal permissions granted): the Application, then the launcher
 * Activity (or the one named, or the one that the manifest gives the intent), following each Activity
 * that the screen shown starts (it comes on top); prints the view tree of the screen shown (and of the
 * dialogs shown over it) and saves a PNG (and the tree as .txt) under target/.
 * The backend stand-in (stubs/backend) is started first, before the Application, so that the app's
 * requests (the remote config's fetch as the app starts among them) reach it. The services that the
 * app starts are run as Android runs them (jalmelia.coupon.host.StartedServices).
 *
 *   mvn -q test -Dtest=RunApp [-Drun.activity=CLASS] [-Drun.action=ACTION] [-Drun.data=URI]
 *                             [-Drun.extras=key=value,key=value] [-Drun.long-extras=key=value] (as am start's --el)
 *                             [-Drun.wait=MS] (lets the screen's loads answer first) [-Drun.out=target/screen.png]
 *                             [-Drun.qualifiers=w411dp-h891dp-xxhdpi]
 *                             [-Drun.location=LAT,LNG] (the device's location, as an emulator's geo fix)
 *                             [-Drun.permissions=android.permission.X,...] (runtime ones granted first, as pm grant)
 *                             [-Drun.no-phone=true] (the watch has no phone: read by the host's data layer)
 *                             [-Drun.steps=click:ID,type:ID:TEXT,swipe:ID,view:URI] (what a user then does: tap,
 *                             type into or swipe up over the view of that id, of the dialog shown or the screen; open
 *                             a link, view:printed the last link printed)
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
        System.out.println("== application " + RuntimeEnvironment.getApplication().getClass().getName());
        for (String permission : System.getProperty("run.permissions", "").split(",")) {
            if (!permission.isEmpty()) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        }
        String[] location = System.getProperty("run.location", "").split(",");
        if (location.length == 2) {
            System.out.println("== device location " + location[0] + "," + location[1]);
            jalmelia.coupon.host.ShadowFusedLocationProviderClient.geoFix(Double.parseDouble(location[0].trim()), Double.parseDouble(location[1].trim()));
        }
        PrintStream console = System.out;
        System.setOut(new PrintStream(console, true) {
            @Override
            public void println(String line) {
                for (Matcher m = LINK.matcher(String.valueOf(line)); m.find(); ) printedLink = m.group();
                super.println(line);
            }
        });
        Intent intent = firstIntent();
        if (intent == null) return;
        ActivityController<? extends Activity> c = follow(intent, Long.getLong("run.wait", 0));
        for (String step : System.getProperty("run.steps", "").split(",")) {
            if (!step.isEmpty() && c != null) c = step(c, step);
        }
        if (c == null) return;
        Activity shown = c.get();
        System.out.println("== " + shown.getClass().getName() + " shown after " + (System.nanoTime() - t0) / 1_000_000 + " ms"
                + (shown.isFinishing() ? " (finishing, result " + shadowOf(shown).getResultCode() + ")" : ""));
        File out = new File(System.getProperty("run.out", "target/screen.png"));
        save(shown.getWindow().getDecorView(), out);
        int n = 0;
        for (Dialog dialog : dialogsOver(shown)) {
            System.out.println("== dialog shown over it");
            save(dialog.getWindow().getDecorView(), new File(out.getPath().replaceAll("\\.png$", "") + "-dialog" + (++n) + ".png"));
        }
    }

    private static final Pattern LINK = Pattern.compile("https?://\\S+");
    private static volatile String printedLink;

    /** Starts the intent's Activity, then each Activity that the one shown starts within the time given (the main loop running). */
    private static ActivityController<? extends Activity> follow(Intent intent, long waitMs) throws Exception {
        ActivityController<? extends Activity> c = null;
        for (int hop = 0; hop < 8 && intent != null; hop++) {
            System.out.println("== start " + intent.getComponent().getClassName() + " " + intent);
            c = Robolectric.buildActivity(activityClass(intent), intent).setup();
            ShadowLooper.idleMainLooper();
            runStartedServices();
            intent = awaitStarted(c.get(), waitMs);
        }
        return c;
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

    /** The Activity that the screen starts within the time given (the main loop running), or null. */
    private static Intent awaitStarted(Activity a, long waitMs) throws InterruptedException {
        Intent next = started(a);
        for (long until = System.currentTimeMillis() + waitMs; next == null && System.currentTimeMillis() < until; next = started(a)) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            runStartedServices();
        }
        return next;
    }

    /** The Activity of the app that the screen has started, if any (an implicit intent as the manifest resolves it). */
    private static Intent started(Activity shown) {
        Intent next = shadowOf(shown).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() != null) return next;
        Intent resolved = resolve(next);
        if (resolved == null) System.out.println("== it started (outside the app) " + next);
        return resolved;
    }

    /** A user's step on the screen shown: click:ID, type:ID:TEXT, swipe:ID (up), view:URI; then the main loop runs run.wait (two seconds by default). */
    private static ActivityController<? extends Activity> step(ActivityController<? extends Activity> c, String step) throws Exception {
        System.out.println("== step " + step);
        String[] p = step.split(":", step.startsWith("type:") ? 3 : 2);
        Activity a = c.get();
        if (p[0].equals("view")) {
            String uri = p[1].equals("printed") ? printedLink : p[1];
            Intent link = uri == null ? null : resolve(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE));
            if (link == null) {
                System.out.println("== no Activity in the manifest answers " + uri);
                return c;
            }
            ActivityInfo info = a.getPackageManager().getActivityInfo(link.getComponent(), 0);
            if (!link.getComponent().getClassName().equals(a.getClass().getName()) || info.launchMode == ActivityInfo.LAUNCH_MULTIPLE) {
                return follow(link, Long.getLong("run.wait", 2000));
            }
            System.out.println("== new intent to the running " + a.getClass().getName() + " " + link);
            c.newIntent(link);
        } else {
            int id = a.getResources().getIdentifier(p[1], "id", a.getPackageName());
            View v = a.findViewById(id);
            for (Dialog d : dialogsOver(a)) if (d.findViewById(id) != null) v = d.findViewById(id);
            if (p[0].equals("type")) ((TextView) v).setText(p[2]); else if (p[0].equals("swipe")) swipeUp(v); else v.performClick();
        }
        Intent next = awaitStarted(a, Long.getLong("run.wait", 2000));
        return next == null ? c : follow(next, Long.getLong("run.wait", 2000));
    }

    /** A finger drawn up over two thirds of the view in 200 ms and lifted, as a user scrolls a list on. */
    private static void swipeUp(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, from = v.getHeight() * 5 / 6f, by = v.getHeight() * 2 / 3f;
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + 20 * Math.min(i, 10), action, x, from - by * Math.min(i, 10) / 10, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The dialogs that the screen shows over itself, the topmost last. */
    private static List<Dialog> dialogsOver(Activity a) {
        List<Dialog> over = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.isShowing() ? d.getContext() : null;
            while (c instanceof ContextWrapper && c != a) c = ((ContextWrapper) c).getBaseContext();
            if (c == a) over.add(d);
        }
        return over;
    }

    /** Prints the view tree and saves it as PNG and .txt. */
    private static void save(View root, File out) throws Exception {
        StringBuilder sb = new StringBuilder();
        dump(root, 0, sb);
        System.out.print(sb);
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
        i.addCategory(action.isEmpty() ? Intent.CATEGORY_LAUNCHER : Intent.CATEGORY_DEFAULT);
        if (resolve(i) == null) System.out.println("== no Activity in the manifest answers " + i + ": name one with -Drun.activity=CLASS");
        return i.getComponent() != null ? i : null;
    }

    /** The intent given the app's Activity that the manifest resolves it to, as startActivity would; null if none. */
    private static Intent resolve(Intent i) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        List<ResolveInfo> ri = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(new Intent(i).setPackage(pkg), 0);
        return ri.isEmpty() ? null : i.setComponent(new ComponentName(pkg, ri.get(0).activityInfo.name));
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
