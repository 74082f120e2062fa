/*
 * Handles the install referrer broadcast. It first hands the intent to the Tag Manager receiver,
 * then reads the referrer extra: linkOwnerId and partnerId are cut out by plain string search and
 * saved when non-empty, and every key=value pair is URL-decoded into a map. A non-empty utm_source
 * from that map is saved as the referrer, and a source equal to "tune" in any letter case also
 * sets the ads delay to 15.
 */
package jalmelia.coupon;

import app.settings2.AppPreferences;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;

import app.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class InstallReferrerReceiver extends BroadcastReceiver {
    public final static String logTag = InstallReferrerReceiver.class.getSimpleName();

    public final void applyLinkOwner(String referrer, AppPreferences prefs) {
        String targetParamKey = "linkOwnerId";
        String linkOwnerId = extractParam(referrer, targetParamKey);

        // Save only if received
        if (!TextUtils.isEmpty(linkOwnerId)) {
            // An absent or empty id leaves any earlier stored value in place.
            prefs.setLinkOwnerId(linkOwnerId);
        }
    }

    public final void applyPartner(String referrer, AppPreferences prefs) {
        String targetParamKey = "partnerId";
        String partnerId = extractParam(referrer, targetParamKey);

        if (!TextUtils.isEmpty(partnerId)) {
            prefs.setPartnerId(partnerId);
        }
    }

    /**
     * Finds the first occurrence of the key anywhere in the string, not only at a parameter start,
     * and returns the raw, undecoded text between the next '=' and the following '&'; e.g.
     * "utm_source=x&partnerId=42&y=1" gives "42". Returns null when the key is absent and "" when
     * nothing follows it.
     */
    public final String extractParam(String referrer, String targetParamKey) {
        String targetParamValue = null;
        if (referrer.contains(targetParamKey)) {
            String key = referrer.substring(referrer.indexOf(targetParamKey));
            String[] parts = key.split("=");
            targetParamValue = parts.length > 1 ? parts[1] : "";
            if (targetParamValue.contains("&")) {
                targetParamValue = targetParamValue.substring(0, targetParamValue.indexOf("&"));
            }
        }
        return targetParamValue;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // forwards to the Tag Manager receiver
        new com.google.android.gms.tagmanager.InstallReferrerReceiver().onReceive(context, intent);
        Logger.debug(logTag, "onReceive");
        // Decoded referrer parameters
        Map<String, String> extras = new HashMap<String, String>();

        final BaseBundle b;
        try {
            b = intent.getExtras();
            AppPreferences prefs = AppPreferences.getInstance(context);

            // Without a referrer extra the map stays empty and the utm_source step below does
            // nothing.
            if (null != b && intent.hasExtra("referrer")) {
                Logger.debug(logTag, "referrer: " + b.get("referrer"));
                String referrer = intent.getStringExtra("referrer");
                if (referrer != null) {
                    // Find link owner ID marker
                    applyLinkOwner(referrer, prefs);
                    // Find partner ID marker
                    applyPartner(referrer, prefs);

                    String[] params = referrer.split("&");
                    for (String attr : params) {
                        // Pairs with no '=' or an empty value are skipped; for "a=b=c" only "b" is
                        // kept as the value.
                        String vals[] = attr.split("=");
                        if (vals.length < 2) {
                            continue;
                        } else {
                            try {
                                // A later pair with the same key overwrites an earlier one; a bad
                                // percent escape throws IllegalArgumentException and skips just
                                // that pair.
                                extras.put(URLDecoder.decode(vals[0], "UTF-8"), URLDecoder.decode(vals[1], "UTF-8"));
                            } catch (IllegalArgumentException e) {
                                Logger.debug(logTag, "malformed referrer parameter skipped");
                            }
                        }
                    }
                }
                else
                    return;
            }

            String affiliate = null;
            if (extras.containsKey("utm_source")) {
                affiliate = extras.get("utm_source");
            }

            if (!TextUtils.isEmpty(affiliate)) {
                prefs.setReferrer(extras.get("utm_source"));

                // Compared in lower case, so "Tune" and "TUNE" match too.
                if (affiliate.toLowerCase(Locale.getDefault()).equals("tune")) {
                    prefs.setAdsDelay(15);
                }
            }
        }
        catch (UnsupportedEncodingException e) {
            // UTF-8 is a standard charset on every Java platform, but URLDecoder.decode still
            // declares this checked exception.
            Logger.logException(e);
        }
    }
}
