/*
 * Wraps a deal page URL in a tracking click URL and opens it. buildAffiliateUrl returns null
 * unless the host is the checked domain or one of its subdomains, then encodes the URL and an
 * optional sub-id into the click link; openAffiliateLink falls back to the raw URL on null.
 */
package app.affiliate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AffiliateLinks {
  public static final AffiliateLinks INSTANCE = new AffiliateLinks();

  @Nullable
  public final String buildAffiliateUrl(@NotNull String grouponUrl, @Nullable String subId) {
    String host = Uri.parse(grouponUrl).getHost();
    if (host == null) {
      return null;
    }
    String lowerCase = host.toLowerCase(Locale.ROOT);
    // The host is lowercased with the root locale so letter case never affects the match. The dot
    // in the suffix test rejects a host that only ends in the same letters with no subdomain
    // boundary before them.
    if (!lowerCase.equals("groupon.com") && !lowerCase.endsWith(".groupon.com")) {
      return null;
    }
    try {
      // The whole URL is encoded so that its own ? and & characters cannot split the outer query
      // string.
      String encode = URLEncoder.encode(grouponUrl, "UTF-8");
      StringBuilder sb = new StringBuilder("https://www.dpbolvw.net/click-PUBLISHER_ID-AD_ID");
      sb.append("?url=" + encode);
      if (subId != null && !StringsKt.isBlank(subId)) {
        sb.append("&sid=" + URLEncoder.encode(subId, "UTF-8"));
      }
      return sb.toString();
    } catch (UnsupportedEncodingException e) {
      // UTF-8 is always supported
      throw new IllegalStateException(e);
    }
  }

  public final boolean openAffiliateLink(@NotNull Context context, @NotNull String grouponUrl,
      @Nullable String subId) {
    String builtUrl = buildAffiliateUrl(grouponUrl, subId);
    if (builtUrl == null) {
      builtUrl = grouponUrl;
    }
    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(builtUrl));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
    return true;
  }
}
