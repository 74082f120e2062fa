/*
 * Builds intents that send an image file to a printer vendor's app, and lists which of those apps
 * are installed. Three static maps keyed by vendor name are filled once in the static initializer:
 * the app package, the intent action, and whether to pin the intent to that package.
 * getInstalledPrinters probes each package through PackageManager, and createPrintIntent combines
 * the three maps for one vendor. One shared instance sits in a holder class that is loaded on the
 * first getInstance call.
 */
package app.log;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrintShareHelper {
    /**
     * HP has no entry here, so its intent carries only the action and lets the system resolve the
     * handling app.
     */
    public static final Map<String, Boolean> USE_PACKAGE;
    public static final Map<String, String> PRINT_ACTIONS = new HashMap();
    public static final Map<String, String> PRINTER_PACKAGES = new HashMap();

    public abstract static class PrintShareHelperHolder {
        public static final PrintShareHelper INSTANCE = new PrintShareHelper();

        public static PrintShareHelper getInstance() {
            return INSTANCE;
        }
    }

    public static PrintShareHelper getInstance() {
        return PrintShareHelperHolder.getInstance();
    }

    static {
        PRINTER_PACKAGES.put("Brother", "com.brother.mfc.brprint");
        PRINTER_PACKAGES.put("Canon", "jp.co.canon.bsd.android.aepp.activity");
        PRINTER_PACKAGES.put("Epson", "epson.print");
        PRINTER_PACKAGES.put("HP", "com.hp.android.print");
        PRINTER_PACKAGES.put("Samsung", "com.sec.print.mobileprint");
        PRINTER_PACKAGES.put("Xerox", "com.xerox.xeroxprintback");
        PRINT_ACTIONS.put("HP", "org.androidprinting.intent.action.PRINT");
        PRINT_ACTIONS.put("Epson", "android.intent.action.VIEW");
        PRINT_ACTIONS.put("Canon", "android.intent.action.VIEW");
        PRINT_ACTIONS.put("Samsung", "android.intent.action.VIEW");
        PRINT_ACTIONS.put("Xerox", "android.intent.action.VIEW");
        PRINT_ACTIONS.put("Brother", "android.intent.action.VIEW");
        USE_PACKAGE = new HashMap();
        USE_PACKAGE.put("Epson", true);
        USE_PACKAGE.put("Canon", true);
        USE_PACKAGE.put("Samsung", true);
        USE_PACKAGE.put("Xerox", true);
        USE_PACKAGE.put("Brother", true);
    }

    public PrintShareHelper() {
    }

    public static boolean isPackageInstalled(Context context, String packagename) {
        try {
            context.getPackageManager().getApplicationInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
            return false;
        }
    }

    public static Intent createPrintIntent(String printer, File file) {
        Intent intent = new Intent();
        // An unknown vendor name gives an intent with neither action nor package, carrying only
        // the file data.
        if (PRINT_ACTIONS.containsKey(printer)) {
            intent.setAction(PRINT_ACTIONS.get(printer));
        }
        // The containsKey check comes before unboxing, so a vendor absent from USE_PACKAGE never
        // hits a null Boolean.
        if (USE_PACKAGE.containsKey(printer) && USE_PACKAGE.get(printer).booleanValue()) {
            intent.setPackage(PRINTER_PACKAGES.get(printer));
        }
        intent.setDataAndType(Uri.fromFile(file), "image/*");
        return intent;
    }

    public List<String> getInstalledPrinters(Context context) {
        List<String> list = new ArrayList<>();
        // HashMap iteration order is not defined, so the order of the returned vendor names can
        // vary.
        for (Map.Entry<String, String> value : PRINTER_PACKAGES.entrySet()) {
            if (isPackageInstalled(context, value.getValue())) {
                list.add(value.getKey());
            }
        }
        return list;
    }
}
