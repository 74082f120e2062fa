package jalmelia.coupon.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The print apps on the device: apps that take a shared picture and whose name or package says
 * they print (vendor print apps). They are listed by their label; a print intent hands a file to
 * the app with that label.
 */
public final class PrintIntents {

    private static final PrintIntents INSTANCE = new PrintIntents();

    private PrintIntents() {
    }

    public static PrintIntents getInstance() {
        return INSTANCE;
    }

    private static Intent shareImage() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        return intent;
    }

    private static List<ResolveInfo> printApps(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> printApps = new ArrayList<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(shareImage(), 0)) {
            String label = String.valueOf(info.loadLabel(packageManager)).toLowerCase(Locale.ROOT);
            String packageName = info.activityInfo.packageName.toLowerCase(Locale.ROOT);
            if (label.contains("print") || packageName.contains("print")) {
                printApps.add(info);
            }
        }
        return printApps;
    }

    /** The labels of the print apps, in a list the caller may add to. */
    public List<String> getPrintApps(Context context) {
        List<String> labels = new ArrayList<>();
        for (ResolveInfo info : printApps(context)) {
            labels.add(String.valueOf(info.loadLabel(context.getPackageManager())));
        }
        return labels;
    }

    /**
     * An intent that shares the file with the print app of that label; throws
     * IllegalArgumentException when no such app is installed (any more).
     */
    public static Intent createPrintIntent(Context context, String printingApp, File file) {
        for (ResolveInfo info : printApps(context)) {
            if (String.valueOf(info.loadLabel(context.getPackageManager())).equals(printingApp)) {
                Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                Intent intent = shareImage();
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                return intent;
            }
        }
        throw new IllegalArgumentException("No print app named " + printingApp);
    }
}
