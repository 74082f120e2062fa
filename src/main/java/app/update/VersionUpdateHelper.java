package app.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseArray;

import app.log.Logger;

import errors.UpgradeRequiredException;

import app.settings2.AppPreferences;

import ve.DefaultWhatsNewFormatter;

import java.util.Iterator;
import java.util.List;

import jalmelia.coupon.model.GrouponDealsWrapper;
import jalmelia.coupon.model.UpdateHistory;

public abstract class VersionUpdateHelper {

    /**
     * Returns true only once per upgrade, because the stored version is advanced to the installed
     * one in the same call. On first run the stored value is 0, so the version is recorded and no
     * update is reported. A downgrade returns false and leaves the stored value alone.
     */
    public static boolean checkForUpdate(Context ctx) {
        int version = getVersionCode2(ctx.getApplicationContext());
        if (version == 0) {
            // Unable to get current version?
            return false;
        }

        int lastKnownVersion = AppPreferences.getInstance(ctx).getLastKnownAppVersion();

        if (lastKnownVersion == 0) {
            AppPreferences.getInstance(ctx).setLastKnownAppVersion(version);
            return false;
        } else if (version > lastKnownVersion) {
            // There was an update
            AppPreferences.getInstance(ctx).setLastKnownAppVersion(version);
            return true;
        }

        // No updates
        return false;
    }

    /**
     * Throws UpgradeRequiredException with the server message when the installed code is above the
     * minimum but below the server's code. Nothing is enforced when the version or message is
     * missing, or when the version does not have exactly four digits.
     */
    public static void enforceMinimumVersion(GrouponDealsWrapper dealResponse, Context ctx) {
        String versionCodeStr = dealResponse.getVersionCode();
        String message = dealResponse.getUpgradeMessage();

        if (TextUtils.isEmpty(versionCodeStr) || TextUtils.isEmpty(message)) {
            return;
        }

        // Ensure we don't break if the server gives us the wrong format
        String versionCodeDigits = versionCodeStr.replaceAll("[^\\d]", "");
        if (versionCodeDigits.length() != 4) {
            return;
        }

        int serverVersionCode = parseVersionCode(versionCodeStr);
        int minVersion = parseVersionCode(dealResponse.getMinSupportedVersionCode());

        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            int currentVersion = pi.versionCode;

            // Versions earlier than minimum are unsupported, don't try to enforce an upgrade.
            if (currentVersion < serverVersionCode && currentVersion > minVersion) {
                throw new UpgradeRequiredException(message);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup is only logged, and no upgrade is enforced.
            Logger.logException(e);
        }
    }

    // Removes updates newer than the given version code.
    public static void removeNewerVersions(int maxVersionCode, List<UpdateHistory> updateList) {
        if (updateList == null) {
            return;
        }

        // Removing through the iterator avoids ConcurrentModificationException. The caller's list
        // is changed in place.
        Iterator<UpdateHistory> i = updateList.iterator();

        while (i.hasNext()) {
            UpdateHistory update = i.next();
            if (update.getVersionCode() > maxVersionCode) {
                i.remove();
            }
        }
    }

    /**
     * Gets the current application version code.
     * @return The version code of the current application.
     */
    public static int getVersionCode2(Context context) {
        try {
            PackageInfo pInfo = null;
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Parses HTML with the API available on the running platform.
     * @param source html
     * @return CharSequence
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String source) {
        // FROM_HTML_MODE_COMPACT exists only from API 24 (N). Older platforms use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_COMPACT);
        } else {
            return Html.fromHtml(source);
        }
    }

    /**
     * Builds release notes for the visible versions up to the currently installed one.
     * @param updateHistory for all previous versions of app
     * @return description of new features
     */
    public static Spanned buildWhatsNew(Context context, List<UpdateHistory> updateHistory) {
        return buildWhatsNewWithFormatter(context, updateHistory, null);
    }

    /**
     * Builds "What's New" with a formatter that provides per-version decoration.
     * @param context Context
     * @param updateHistory version history to display
     * @param formatter decorator for per-version entries; null falls back to default layout
     * @return formatted release notes, or null if there's nothing to show
     */
    public static Spanned buildWhatsNewWithFormatter(Context context,
            List<UpdateHistory> updateHistory, WhatsNewFormatter formatter) {

        // Returns null for a null or empty history.
        if (updateHistory == null || updateHistory.size() == 0) {
            return null;
        }

        // Exclude updates we haven't arrived at yet.
        final int currentVersion = getVersionCode2(context);
        // This mutates the caller's list, dropping entries newer than the installed version.
        removeNewerVersions(currentVersion, updateHistory);

        // Map of visible updates
        SparseArray<UpdateHistory> visibleUpdateMap = indexVisibleHistory(updateHistory);
        // The installed version needs its own visible entry with both a name and text. Otherwise
        // nothing is shown, even if older entries qualify.
        if (visibleUpdateMap.get(currentVersion) == null) {
            // Show 'whats new' only if current version is visible
            return null;
        }

        if (formatter == null) {
            return buildWhatsNewDefault(visibleUpdateMap);
        } else {
            return formatWhatsNew(visibleUpdateMap, formatter);
        }
    }

    public static Spanned buildWhatsNewDefault(SparseArray<UpdateHistory> visibleUpdateMap) {
        return formatWhatsNew(visibleUpdateMap, new DefaultWhatsNewFormatter());
    }

    /**
     * SparseArray keeps keys in ascending order, so walking from the end lists the newest version
     * first. isLatest is true for the first entry actually appended. Entries with a null name or
     * text are skipped.
     */
    public static Spanned formatWhatsNew(SparseArray<UpdateHistory> visibleUpdateMap, WhatsNewFormatter formatter) {
        StringBuilder html = new StringBuilder();
        for (int i = visibleUpdateMap.size() - 1; i >= 0; i--) {
            UpdateHistory u = visibleUpdateMap.valueAt(i);
            String versionName = u.getVersionName();
            String text = u.getWhatsNewText();
            if (versionName != null && text != null) {
                html.append(formatter.formatEntry(versionName, text, html.length() == 0));
            }
        }

        return fromHtml(html.toString());
    }

    public static boolean hasWhatsNewText(UpdateHistory update) {
        if (update == null) {
            return false;
        }

        String versionName = update.getVersionName();
        String whatsNewText = update.getWhatsNewText();
        // Empty strings count as missing here, while formatWhatsNew checks only for null.
        return versionName != null && versionName.length() > 0
                && whatsNewText != null && whatsNewText.length() > 0;
    }

    /**
     * Keyed by version code. When two entries share a code, the later one in the list wins.
     */
    public static SparseArray<UpdateHistory> indexVisibleHistory(List<UpdateHistory> updateHistory) {
        SparseArray<UpdateHistory> visibleUpdateMap = new SparseArray<>(updateHistory.size());
        for(UpdateHistory u : updateHistory) {
            if (hasWhatsNewText(u) && u.getVisible()) {
                visibleUpdateMap.put(u.getVersionCode(), u);
            }
        }
        return visibleUpdateMap;
    }

    /**
     * Parses version code string with filtering to only keep digits. Exactly four digits are
     * expected.
     * @param versionCode from the server
     * @return simplified version code for integer comparison with the client
     */
    public static int parseVersionCode(String versionCode) {
        if (TextUtils.isEmpty(versionCode)) {
            return 0;
        }

        // Filter out everything except for digits
        String filtered = versionCode.replaceAll("[^\\d]", "");
        if (filtered.length() != 4) {
            return 0;
        }

        return Integer.parseInt(filtered);
    }

    /**
     * Strategy for formatting each what's new entry.
     */
    public interface WhatsNewFormatter {
        /**
         * @param versionName shown to the user
         * @param whatsNewText text from the update history record
         * @param isLatest whether this is the newest version in the list
         * @return HTML snippet
         */
        String formatEntry(String versionName, String whatsNewText, boolean isLatest);
    }
}
