package ve;

import android.text.TextUtils;

import app.update.VersionUpdateHelper;

/**
 * The default layout of the "what's new" notes (VersionUpdateHelper.buildWhatsNewDefault): each
 * version's name in bold on its own line, then its text; versions after the newest one are set
 * apart by a blank line. The name is HTML-escaped; the text is the server's HTML as it is.
 */
public final class DefaultWhatsNewFormatter implements VersionUpdateHelper.WhatsNewFormatter {

    @Override
    public String formatEntry(String versionName, String whatsNewText, boolean isLatest) {
        StringBuilder entry = new StringBuilder();
        if (!isLatest) {
            entry.append("<br/>");
        }
        entry.append("<b>").append(TextUtils.htmlEncode(versionName)).append("</b><br/>");
        entry.append(whatsNewText).append("<br/>");
        return entry.toString();
    }
}
