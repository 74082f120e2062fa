/*
 * Fetches a deals page in an off-screen WebView and turns what a script finds in it into
 * GrouponDeal objects. fetchDeals posts loadPage to the main thread and blocks on a one-count
 * latch. ScraperWebViewClient runs extractionScript six seconds after the page finishes loading,
 * stores the returned JSON in the shared AtomicReference and counts the latch down, while
 * onLoadTimeout races it through a shared flag. parseWebViewResult then dispatches on the script's
 * strategy member: it either reads a flat deals array or hands the embedded page state to
 * parseNextData. parseNextData tries an Apollo query cache, then known pageProps arrays, then a
 * bounded recursive search. A parse failure at any stage ends in an empty list rather than an
 * exception.
 */
package app.groupon.feed;

import kotlin.text.StringsKt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.log.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.collections.CollectionsKt;

import jalmelia.coupon.feature.content.groupon.model.GrouponDeal;
import jalmelia.coupon.model.storage.Location;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Ref;

/**
 * Loads a Groupon page inside a headless WebView and extracts
 * deal data from the rendered DOM or embedded JSON state.
 */
public final class GrouponWebViewScraper {

    /**
     * Used only to construct the WebView in loadPage.
     */
    public final Context context;

    public GrouponWebViewScraper(Context context) {
        super();
        this.context = context;
    }

    /**
     * Blocks the calling thread for up to 20 seconds, so it has to run off the main thread. The
     * load is posted to the main looper, and if that looper were the one waiting here, the posted
     * load could not begin until the wait had already expired. Returns an empty list on timeout,
     * on a WebView setup failure and on any result parseWebViewResult cannot read.
     */
    public final List fetchDeals(String url) throws InterruptedException {
        // Holds the raw extraction string, written on the main thread by handleExtractionResult
        // and read here after the latch opens; it stays null when the safety timeout or a setup
        // error opens the latch instead.
        final AtomicReference result = new AtomicReference((Object) null);
        final CountDownLatch latch = new CountDownLatch(1);

        new Handler(Looper.getMainLooper()).post(() -> startLoad(this, url, result, latch));

        // The wait is a little longer than loadPage's 18-second safety timeout, so normally that
        // timeout releases the latch first. False here means that neither the extraction, the
        // timeout nor startLoad's error path counted down in time.
        boolean finished = latch.await(20, TimeUnit.SECONDS);
        if (!finished) {
            Logger.logError("GrouponWebViewScraper", "WebView timed out after 20s");
        }

        String json = (String) result.get();
        if (json == null) {
            Logger.recordBreadcrumb("GrouponWebViewScraper", "WebView returned null result");
            return CollectionsKt.emptyList();
        }

        return parseWebViewResult(json);
    }

    /**
     * Must run on the main thread, where startLoad calls it, because the WebView is created here
     * and its client callbacks, the delayed extraction and the timeout all run on that same
     * looper. result and latch are passed on to ScraperWebViewClient, which fills the reference
     * and opens the latch when extraction ends.
     */
    public final void loadPage(String url, AtomicReference result, CountDownLatch latch) {
        final WebView webView = new WebView(context);

        WebSettings settings = webView.getSettings();
        // JavaScript has to be on for evaluateJavascript to run the extraction script and for
        // script-rendered deal cards to appear; DOM storage, database and cookie support are
        // enabled so pages that rely on them can render.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setUserAgentString("Mozilla/5.0 (Linux; Android 15; Pixel 9 Pro) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/133.0.6943.60 Mobile Safari/537.36");
        settings.setSupportMultipleWindows(false);
        settings.setBlockNetworkImage(false);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        // Shared flag claimed by whichever of the delayed extraction and onLoadTimeout runs first;
        // the other then returns without acting, so only the first destroys the WebView and
        // releases the waiter. Every access happens on the main thread, so a plain boolean holder
        // is enough without locking.
        final Ref.BooleanRef state = new Ref.BooleanRef();

        webView.setWebViewClient(new ScraperWebViewClient(state, result, latch));

        // Safety timeout, measured from load start. Because extraction runs 6s after
        // onPageFinished, a page must finish within about 12s (18 - 6) for extraction to win.
        // Later than that, this timeout sets the shared flag first and the extraction is skipped.
        // Posted to the main looper, not to the WebView: a view that is never attached to a window
        // keeps its posted actions until it is attached, so they would never run.
        new Handler(Looper.getMainLooper()).postDelayed(() -> onLoadTimeout(state, webView, latch), 18000L);

        Logger.debug("GrouponWebViewScraper", "Loading URL in WebView: " + url);
        webView.loadUrl(url);
    }

    /**
     * Input is the string handleExtractionResult stored: a JSON object whose strategy member says
     * which branch of extractionScript produced it.
     */
    public final List parseWebViewResult(String json) {
        // The literal text null, which evaluateJavascript reports for a null or undefined script
        // value, is rejected here along with input failing StringsKt.isBlank.
        if ("null".equals(json) || StringsKt.isBlank(json)) {
            return CollectionsKt.emptyList();
        }
        try {
            JsonObject payload = new JsonParser().parse(json).getAsJsonObject();
            // A missing strategy becomes unknown, which reaches the default branch and yields an
            // empty list without logging.
            String strategy = payload.get("strategy") != null ? payload.get("strategy").getAsString() : "unknown";

            Logger.debug("GrouponWebViewScraper", "Parsing strategy: " + strategy);

            switch (strategy) {
                // Both DOM strategies share the flat deals array format, so they break out of the
                // switch to the loop below.
                case "dom_cards":
                case "deal_links":
                    break;
                case "next_data":
                    // raw holds the text of the page's __NEXT_DATA__ element as a JSON string
                    // value, so it is parsed a second time in parseNextData.
                    if (payload.get("raw") != null) {
                        return parseNextData(payload.get("raw").getAsString());
                    }
                    return CollectionsKt.emptyList();
                case "none":
                default:
                    // Only a none result carries page diagnostics; they are logged to show why no
                    // strategy matched.
                    if (strategy.equals("none")) {
                        int bodyLen = payload.get("bodyLength") != null ? payload.get("bodyLength").getAsInt() : 0;
                        int dealLinks = payload.get("dealLinks") != null ? payload.get("dealLinks").getAsInt() : 0;
                        Logger.logError("GrouponWebViewScraper", "No deals found. Page: title='" +
                                (payload.get("title") != null ? payload.get("title").getAsString() : null) +
                                "', body=" + bodyLen + ", dealLinks=" + dealLinks);
                    }
                    return CollectionsKt.emptyList();
            }

            // DOM cards or deal links strategy
            JsonArray dealsArr = payload.getAsJsonArray("deals");
            // getAsJsonArray gives null for an absent member; a deals member of another JSON type
            // throws instead and lands in the outer catch.
            if (dealsArr == null) return CollectionsKt.emptyList();

            Logger.debug("GrouponWebViewScraper", "Found " + dealsArr.size() + " deals via " + strategy);

            ArrayList deals = new ArrayList();
            for (JsonElement el : dealsArr) {
                // Each entry is parsed in its own try, so a non-object entry or a member of the
                // wrong JSON type drops only that entry.
                try {
                    JsonObject dealObject = el.getAsJsonObject();
                    String title = dealObject.get("title") != null ? dealObject.get("title").getAsString() : null;
                    // An entry needs a non-blank title and url. Blank image, merchant and discount
                    // become null, while missing prices become empty strings, the same defaults
                    // parseDealJson uses for missing fields.
                    if (title == null || StringsKt.isBlank(title)) continue;
                    String urlStr = dealObject.get("url") != null ? dealObject.get("url").getAsString() : null;
                    if (urlStr == null || StringsKt.isBlank(urlStr)) continue;

                    String image = dealObject.get("image") != null ? dealObject.get("image").getAsString() : null;
                    if (image != null && StringsKt.isBlank(image)) image = null;
                    String merchant = dealObject.get("merchant") != null ? dealObject.get("merchant").getAsString() : null;
                    if (merchant != null && StringsKt.isBlank(merchant)) merchant = null;
                    String originalPrice = dealObject.get("originalPrice") != null ? dealObject.get("originalPrice").getAsString() : "";
                    String price = dealObject.get("price") != null ? dealObject.get("price").getAsString() : "";
                    String discount = dealObject.get("discount") != null ? dealObject.get("discount").getAsString() : null;
                    if (discount != null && StringsKt.isBlank(discount)) discount = null;
                    // The DOM strategies collect no coordinates, so these deals carry an empty
                    // location list.
                    List locations = CollectionsKt.emptyList();

                    GrouponDeal deal = new GrouponDeal(urlStr, image, title, merchant, originalPrice, price, discount, locations);
                    deals.add(deal);
                } catch (Throwable t) {
                    // skip malformed entries
                }
            }

            // Deduplicate by URL
            java.util.Set seen = new HashSet();
            ArrayList unique = new ArrayList();
            Iterator it = deals.iterator();
            while (it.hasNext()) {
                GrouponDeal deal = (GrouponDeal) it.next();
                // Set.add returns false for a URL already seen, so the first entry for each URL is
                // kept, in page order. For example, entries at positions 0 and 3 with the same
                // link give one deal, taken from position 0.
                if (seen.add(deal.getUrl())) {
                    unique.add(deal);
                }
            }
            return unique;

        } catch (Throwable e) {
            Logger.recordBreadcrumb("GrouponWebViewScraper", "Error parsing WebView result: " + e.getMessage());
            return CollectionsKt.emptyList();
        }
    }

    /**
     * Tries three layouts of the page's embedded state in a fixed order and returns the first that
     * yields deals. The order is the Apollo cache under pageProps, then a list of known array
     * names in pageProps, then findDealList over pageProps. When all three fail, the top-level
     * keys are logged.
     */
    public final List parseNextData(String json) {
        try {
            JsonObject root = new JsonParser().parse(json).getAsJsonObject();

            // Strategy 1: Apollo State
            JsonObject props = root.getAsJsonObject("props");
            // getAsJsonObject returns null for an absent member, so each level is checked before
            // descending. A member of another JSON type throws instead, and the outer catch
            // returns an empty list.
            JsonObject pageProps = props != null ? props.getAsJsonObject("pageProps") : null;
            JsonObject apolloState = pageProps != null ? pageProps.getAsJsonObject("__APOLLO_STATE__") : null;

            if (apolloState != null) {
                JsonObject rootQuery = apolloState.getAsJsonObject("ROOT_QUERY");
                if (rootQuery != null) {
                    // Look for the first deal feed query
                    for (java.util.Map.Entry query : rootQuery.entrySet()) {
                        String key = (String) query.getKey();
                        // Only the first ROOT_QUERY key with one of these prefixes is examined, in
                        // the parsed object's key order. The break below leaves the loop after
                        // that key even when its cards produce no deals, and control falls through
                        // to the pageProps arrays.
                        if (StringsKt.startsWith(key, "browseDealFeed", false) ||
                            StringsKt.startsWith(key, "dealFeed", false) ||
                            StringsKt.startsWith(key, "searchDeals", false)) {
                            // If the matching query value is not an object, this throws and ends
                            // the whole parse through the outer catch.
                            JsonObject queryData = ((JsonElement) query.getValue()).getAsJsonObject();
                            JsonArray cards = queryData.getAsJsonArray("cards");
                            if (cards != null && cards.size() > 0) {
                                ArrayList deals = new ArrayList();
                                Iterator cardIter = cards.iterator();
                                while (cardIter.hasNext()) {
                                    JsonElement card = (JsonElement) cardIter.next();
                                    GrouponDeal deal;
                                    try {
                                        deal = parseFeedDeal(card);
                                    } catch (Throwable t) {
                                        // skip malformed cards
                                        continue;
                                    }
                                    if (deal != null) deals.add(deal);
                                }
                                if (!deals.isEmpty()) {
                                    Logger.debug("GrouponWebViewScraper", "Parsed " + deals.size() + " deals from Apollo State");
                                    return deals;
                                }
                            }
                            break;
                        }
                    }
                }
            }

            // Strategy 2: Direct pageProps arrays
            if (pageProps != null) {
                // Names are tried in this order, and the first array giving at least one deal
                // wins; an array whose items all return null moves on to the next name.
                // parseDealJson is not wrapped per item here, so an item that throws ends the
                // whole parse with an empty list.
                for (String key : CollectionsKt.listOf(new String[]{"deals", "initialDeals", "searchResults", "results", "items", "feed"})) {
                    JsonArray arr = pageProps.getAsJsonArray(key);
                    if (arr != null && arr.size() > 0) {
                        ArrayList deals = new ArrayList();
                        Iterator iter = arr.iterator();
                        while (iter.hasNext()) {
                            JsonElement item = (JsonElement) iter.next();
                            GrouponDeal deal = parseDealJson(item);
                            if (deal != null) deals.add(deal);
                        }
                        if (!deals.isEmpty()) {
                            Logger.debug("GrouponWebViewScraper", "Parsed " + deals.size() + " deals from pageProps." + key);
                            return deals;
                        }
                    }
                }

                // Strategy 3: Deep search
                List found = findDealList(pageProps, 0, 5);
                if (!found.isEmpty()) {
                    Logger.debug("GrouponWebViewScraper", "Deep search found " + found.size() + " deals");
                    return found;
                }
            }

            Logger.logError("GrouponWebViewScraper", "__NEXT_DATA__ keys: " + root.keySet());
            return CollectionsKt.emptyList();

        } catch (Throwable e) {
            Logger.recordBreadcrumb("GrouponWebViewScraper", "Error parsing __NEXT_DATA__: " + e.getMessage());
            return CollectionsKt.emptyList();
        }
    }

    /**
     * A card that makes getAsInt or getAsString throw is skipped by the caller, and the other
     * cards are kept. Title and url are
     * required; everything else may be missing.
     */
    public final GrouponDeal parseFeedDeal(JsonElement el) {
        // Non-objects give null, which the Apollo loop drops without counting as an error.
        if (!el.isJsonObject()) return null;

        JsonObject dealObject = el.getAsJsonObject();
        String title = dealObject.get("title") != null ? dealObject.get("title").getAsString() : null;
        if (title == null) return null;

        String urlStr = dealObject.get("url") != null ? dealObject.get("url").getAsString() : null;
        if (urlStr == null) return null;

        // Extract prices from the prices object
        JsonObject prices = dealObject.getAsJsonObject("prices");
        // Amounts are treated as cents and formatted by dollarText, so 3999 becomes $39.99. The
        // strike-through amount fills the original price slot, and a missing amount gives an empty
        // string.
        Integer priceAmount = prices != null && prices.getAsJsonObject("price") != null
                && prices.getAsJsonObject("price").get("amount") != null
                ? prices.getAsJsonObject("price").get("amount").getAsInt() : null;
        Integer strikeAmount = prices != null && prices.getAsJsonObject("strikeThroughPrice") != null
                && prices.getAsJsonObject("strikeThroughPrice").get("amount") != null
                ? prices.getAsJsonObject("strikeThroughPrice").get("amount").getAsInt() : null;
        Integer discountPct = dealObject.get("discountPercentage") != null
                ? dealObject.get("discountPercentage").getAsInt() : null;

        // Extract image
        JsonObject imageUrls = dealObject.getAsJsonObject("imageUrls");
        // Falls back from large to medium to small; with no imageUrls object, the image stays
        // null.
        String image = null;
        if (imageUrls != null) {
            image = imageUrls.get("large") != null ? imageUrls.get("large").getAsString() : null;
            if (image == null) {
                image = imageUrls.get("medium") != null ? imageUrls.get("medium").getAsString() : null;
            }
            if (image == null) {
                image = imageUrls.get("small") != null ? imageUrls.get("small").getAsString() : null;
            }
        }

        // Location from locationsSummary
        List locations = CollectionsKt.emptyList();
        JsonObject locSummary = dealObject.getAsJsonObject("locationsSummary");
        // Only the closest location is kept, and only when it has both lat and lng, so a deal gets
        // at most one Location.
        if (locSummary != null) {
            JsonObject closest = locSummary.getAsJsonObject("closest");
            if (closest != null && closest.has("lat") && closest.has("lng")) {
                double lat = closest.get("lat").getAsDouble();
                double lng = closest.get("lng").getAsDouble();
                locations = CollectionsKt.listOf(new Location(lat, lng, 0L));
            }
        }

        // Ensure URL is absolute
        if (StringsKt.startsWith(urlStr, "//", false)) {
            // Relative links are made absolute. A protocol-relative //host/path gets https:, a
            // path starting with a slash is appended to the site base, and any other value not
            // starting with http gets the base plus a slash, so deals/x and /deals/x end at the
            // same address.
            urlStr = "https:" + urlStr;
        } else if (!StringsKt.startsWith(urlStr, "http", false)) {
            urlStr = (StringsKt.startsWith(urlStr, "/", false) ? "https://www.groupon.com" : "https://www.groupon.com/") + urlStr;
        }

        // Merchant
        JsonObject merchant = dealObject.getAsJsonObject("merchant");
        String merchantName = merchant != null && merchant.get("name") != null
                ? merchant.get("name").getAsString() : null;

        // Discount text is built only for a positive percentage: 40 gives 40% OFF, while 0 or a
        // missing value gives null.
        return new GrouponDeal(
                urlStr,
                image,
                title,
                merchantName,
                strikeAmount != null ? dollarText(strikeAmount) : "",
                priceAmount != null ? dollarText(priceAmount) : "",
                discountPct != null && discountPct > 0 ? discountPct + "% OFF" : null,
                locations
        );
    }

    // Whole dollars as "$39", other amounts with their cents, "$39.99" (GrouponRepository's prices too).
    static String dollarText(int cents) {
        // Traces: 3900 gives $39, 3999 gives $39.99, and 5 gives $0.05, with %02d supplying the
        // cents' leading zero. Locale.US keeps the digits the same whatever the device locale.
        return cents % 100 == 0 ? "$" + (cents / 100) : String.format(Locale.US, "$%d.%02d", cents / 100, cents % 100);
    }

    // Recursively search for arrays that look like deal lists
    public final List findDealList(JsonElement el, int depth, int maxDepth) {
        // depth counts the object levels already descended; with maxDepth 5, a call at depth 6
        // returns at once.
        if (depth > maxDepth) return CollectionsKt.emptyList();
        try {
            // An array counts as a deal list only when it has at least two elements and at least
            // two of them parse through parseDealJson. Elements of an array are never searched
            // further, so lists nested inside arrays are not found.
            if (el.isJsonArray()) {
                JsonArray arr = el.getAsJsonArray();
                if (arr.size() >= 2) {
                    ArrayList deals = new ArrayList();
                    Iterator iter = arr.iterator();
                    while (iter.hasNext()) {
                        JsonElement item = (JsonElement) iter.next();
                        GrouponDeal deal = parseDealJson(item);
                        if (deal != null) deals.add(deal);
                    }
                    if (deals.size() >= 2) return deals;
                }
            }
            if (el.isJsonObject()) {
                // Members are searched in order, and the first subtree giving two or more deals
                // wins. An exception anywhere below is swallowed and reported as no match for this
                // subtree.
                for (java.util.Map.Entry entry : el.getAsJsonObject().entrySet()) {
                    List found = findDealList((JsonElement) entry.getValue(), depth + 1, maxDepth);
                    if (found.size() >= 2) return found;
                }
            }
        } catch (Throwable e) {
            // Ignore
        }
        return CollectionsKt.emptyList();
    }

    /**
     * Reads a looser, flat deal shape for the pageProps arrays and the deep search. Title falls
     * back to name, url to dealUrl, and image from imageUrl to image. Prices and discount are kept
     * as the given strings rather than formatted. Non-objects and items without a title or url
     * give null.
     */
    public final GrouponDeal parseDealJson(JsonElement el) {
        if (!el.isJsonObject()) return null;

        JsonObject dealObject = el.getAsJsonObject();
        String title = dealObject.get("title") != null ? dealObject.get("title").getAsString()
                       : dealObject.get("name") != null ? dealObject.get("name").getAsString()
                       : null;
        if (title == null) return null;

        String urlStr = dealObject.get("url") != null ? dealObject.get("url").getAsString()
                     : dealObject.get("dealUrl") != null ? dealObject.get("dealUrl").getAsString()
                     : null;
        if (urlStr == null) return null;

        // Same absolute-URL rules as parseFeedDeal.
        if (StringsKt.startsWith(urlStr, "//", false)) {
            urlStr = "https:" + urlStr;
        } else if (!StringsKt.startsWith(urlStr, "http", false)) {
            urlStr = (StringsKt.startsWith(urlStr, "/", false) ? "https://www.groupon.com" : "https://www.groupon.com/") + urlStr;
        }

        String image = dealObject.get("imageUrl") != null ? dealObject.get("imageUrl").getAsString()
                    : dealObject.get("image") != null ? dealObject.get("image").getAsString()
                    : null;
        String merchant = dealObject.get("merchantName") != null ? dealObject.get("merchantName").getAsString() : null;
        String originalPrice = dealObject.get("originalPrice") != null ? dealObject.get("originalPrice").getAsString() : "";
        String price = dealObject.get("price") != null ? dealObject.get("price").getAsString() : "";
        String discount = dealObject.get("discount") != null ? dealObject.get("discount").getAsString() : null;

        List locations = CollectionsKt.emptyList();

        return new GrouponDeal(urlStr, image, title, merchant, originalPrice, price, discount, locations);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);

    /**
     * Runs in the page and returns one JSON string whose strategy member drives
     * parseWebViewResult. It tries, in order: anchors whose data-testid starts with deal-card-,
     * reporting dom_cards; the __NEXT_DATA__ element, reporting next_data with its raw text when
     * that text parses as JSON; generic card selectors, each used only when it matches at least
     * two elements; and /deals/ links outside nav, header and footer, reporting deal_links. If all
     * of these fail, it reports none with page counts for the log. Every deal object has the same
     * seven string members, empty when not found.
     */
    public static final String extractionScript = "(function() {\n    var deals = [];\n\n    // Strategy 1: data-testid deal cards (most reliable for current Groupon)\n    // Deal cards are <a> tags with data-testid=\"deal-card-UUID\"\n    var dealCards = document.querySelectorAll('a[data-testid^=\"deal-card-\"]');\n    if (dealCards.length >= 1) {\n        dealCards.forEach(function(card) {\n            var href = card.href || '';\n            var titleEl = card.querySelector('h2, h3, h4');\n            var title = titleEl ? (titleEl.getAttribute('title') || titleEl.textContent.trim()) : '';\n            var imgEl = card.querySelector('img[src], img[data-src]');\n            var image = '';\n            if (imgEl) {\n                image = imgEl.src || imgEl.getAttribute('data-src') || '';\n                if (image.startsWith('//')) image = 'https:' + image;\n            }\n            var priceEl = card.querySelector('[data-testid=\"green-price\"]');\n            var origPriceEl = card.querySelector('[data-testid=\"strike-through-price\"]');\n            var discountEl = card.querySelector('[data-testid=\"discount\"]');\n            var merchantEl = card.querySelector('[data-testid=\"deal-merchant-name\"]');\n\n            if (href && title.length > 3) {\n                deals.push({\n                    url: href,\n                    title: title,\n                    image: image,\n                    price: priceEl ? priceEl.textContent.trim() : '',\n                    originalPrice: origPriceEl ? origPriceEl.textContent.trim() : '',\n                    discount: discountEl ? discountEl.textContent.trim() : '',\n                    merchant: merchantEl ? merchantEl.textContent.trim() : ''\n                });\n            }\n        });\n        if (deals.length > 0) {\n            return JSON.stringify({strategy: 'dom_cards', selector: 'a[data-testid^=deal-card-]', deals: deals});\n        }\n    }\n\n    // Strategy 2: __NEXT_DATA__ (fallback structured data)\n    var nextData = document.getElementById('__NEXT_DATA__');\n    if (nextData) {\n        try {\n            var nd = JSON.parse(nextData.textContent);\n            return JSON.stringify({strategy: 'next_data', raw: nextData.textContent});\n        } catch(e) {}\n    }\n\n    // Strategy 3: Generic DOM card selectors (legacy fallback)\n    var cardSelectors = [\n        '[data-testid*=\"deal\"]',\n        'article[class*=\"deal\"]',\n        'div[class*=\"DealCard\"]',\n        'figure[data-deal-id]',\n        '#pull-results figure',\n        'div[class*=\"deal-card\"]'\n    ];\n\n    for (var s = 0; s < cardSelectors.length; s++) {\n        var cards = document.querySelectorAll(cardSelectors[s]);\n        if (cards.length >= 2) {\n            cards.forEach(function(card) {\n                var link = card.tagName === 'A' ? card : (card.querySelector('a[href*=\"/deals/\"]') || card.querySelector('a[href]'));\n                var titleEl = card.querySelector('h2, h3, h4, [class*=\"title\"], [class*=\"Title\"]');\n                var imgEl = card.querySelector('img[src]');\n                var priceEl = card.querySelector('[data-testid=\"green-price\"], [class*=\"price\"]');\n                var origPriceEl = card.querySelector('[data-testid=\"strike-through-price\"], del, s');\n                var discountEl = card.querySelector('[data-testid=\"discount\"], [class*=\"discount\"]');\n                var merchantEl = card.querySelector('[data-testid=\"deal-merchant-name\"], [class*=\"merchant\"]');\n\n                if (link && (titleEl || link.textContent.trim().length > 5)) {\n                    var img = imgEl ? (imgEl.src || imgEl.getAttribute('data-src') || '') : '';\n                    if (img.startsWith('//')) img = 'https:' + img;\n                    deals.push({\n                        url: link.href || '',\n                        title: titleEl ? titleEl.textContent.trim() : link.textContent.trim().substring(0, 100),\n                        image: img,\n                        price: priceEl ? priceEl.textContent.trim() : '',\n                        originalPrice: origPriceEl ? origPriceEl.textContent.trim() : '',\n                        discount: discountEl ? discountEl.textContent.trim() : '',\n                        merchant: merchantEl ? merchantEl.textContent.trim() : ''\n                    });\n                }\n            });\n            if (deals.length > 0) {\n                return JSON.stringify({strategy: 'dom_cards', selector: cardSelectors[s], deals: deals});\n            }\n        }\n    }\n\n    // Strategy 4: Find all deal links on the page\n    var allLinks = document.querySelectorAll('a[href*=\"/deals/\"]');\n    allLinks.forEach(function(link) {\n        var href = link.href;\n        if (!href || href.indexOf('/deals/') === -1) return;\n        if (link.closest('nav, footer, header')) return;\n\n        var container = link.closest('li, article, div, figure') || link;\n        var titleEl = container.querySelector('h2, h3, h4, [class*=\"title\"]');\n        var imgEl = container.querySelector('img[src]');\n\n        var title = titleEl ? titleEl.textContent.trim() : link.textContent.trim();\n        if (title.length < 3 || title.length > 300) return;\n\n        var img = imgEl ? (imgEl.src || '') : '';\n        if (img.startsWith('//')) img = 'https:' + img;\n\n        deals.push({\n            url: href,\n            title: title,\n            image: img,\n            price: '',\n            originalPrice: '',\n            discount: '',\n            merchant: ''\n        });\n    });\n\n    if (deals.length > 0) {\n        return JSON.stringify({strategy: 'deal_links', deals: deals});\n    }\n\n    // Strategy 5: Return page diagnostics for debugging\n    return JSON.stringify({\n        strategy: 'none',\n        title: document.title,\n        bodyLength: document.body ? document.body.innerHTML.length : 0,\n        scripts: document.querySelectorAll('script').length,\n        links: document.querySelectorAll('a').length,\n        dealLinks: document.querySelectorAll('a[href*=\"deals\"]').length,\n        testIds: document.querySelectorAll('[data-testid]').length\n    });\n})();";

    /**
     * Runs on the main thread from the post in fetchDeals. If creating or configuring the WebView
     * throws, counting the latch down here releases fetchDeals at once with a null result, instead
     * of leaving it to wait out the full 20 seconds.
     */
    public static final void startLoad(GrouponWebViewScraper scraper, String url, AtomicReference result, CountDownLatch latch) {
        try {
            scraper.loadPage(url, result, latch);
        } catch (Throwable th) {
            Logger.recordBreadcrumb("GrouponWebViewScraper", "Error creating WebView: " + th.getMessage());
            latch.countDown();
        }
    }

    public static final void onLoadTimeout(Ref.BooleanRef loadState, WebView webView, CountDownLatch latch) {
        // Fires 18 seconds after loadPage started. Claiming the flag makes any later extraction
        // return without touching the destroyed view. If extraction already claimed the flag, this
        // does nothing and handleExtractionResult handles cleanup.
        if (!loadState.element) {
            loadState.element = true;
            Logger.logError("GrouponWebViewScraper", "WebView safety timeout — destroying");
            webView.stopLoading();
            webView.destroy();
            latch.countDown();
        }
    }

    public static final String getExtractionScript() {
        return extractionScript;
    }
}
