/*
 * Fetches the Facebook Marketplace search page for free items, cuts the embedded search JSON out
 * of the returned HTML, and maps each result edge to a FacebookMarketPlaceItem. retrieveAll is the
 * public entry point. When the feature is disabled it returns an empty list; otherwise it defers
 * the blocking chain of config lookup, page download, JSON extraction and parsing until
 * subscription. A missing marker or a parse failure yields an empty list rather than an error,
 * while exceptions from the download propagate through the Single.
 */
package jalmelia.coupon.feature.alvovel.facebook

import android.content.Context
import app.log.Logger
import app.ui.inflation.LogTags
import com.google.gson.JsonParser
import org.jsoup.Jsoup
import rx.Single
import jalmelia.coupon.feature.alvovel.facebook.feature.FacebookMarketPlaceFeature
import jalmelia.coupon.feature.alvovel.facebook.model.FacebookAlvoVelConfig
import jalmelia.coupon.feature.alvovel.facebook.model.FacebookMarketPlaceItem

class FacebookMarketPlaceRepository(private val context: Context) {

    private companion object {
        private const val MARKET_PLACE_SEARCH_QUERY_URL =
            "https://www.facebook.com/marketplace/search/?query=free&exact=false"
        private const val JSON_START_LOOKUP_STR = "\"data\":{\"marketplace_search\""
        private const val JSON_END_LOOKUP_STR = "\"marketplace_seo_page\":"

        private const val ITEM_URL_PLACEHOLDER = "https://www.facebook.com/marketplace/item/%s/"
        private const val CONFIG_KEY_USER_AGENT = "User-Agent"
        private const val DEFAULT_USER_AGENT =
            "Mozilla/5.0 (Macintosh; Intel Mac OS X 11_1_0) AppleWebKit/537.36 (KHTML, like Gecko) " +
                "Chrome/87.0.4280.88 Safari/537.36"
    }

    private fun loadUrlSync(url: String, config: FacebookAlvoVelConfig?): String {
        Logger.debug(LogTags.tagOf(this), "Loading feed url: $url")
        // Headers come only from the stored feature config, so with no config the request adds no
        // headers of its own. Redirects are followed, and the result is the HTML of the parsed
        // document rather than the raw response body.
        return Jsoup.connect(url)
            .headers(config?.headers ?: emptyMap())
            .followRedirects(true)
            .get()
            .html()
    }

    private fun retrieveAllSync(): List<FacebookMarketPlaceItem> {
        val config = FacebookMarketPlaceFeature.retrieveConfig(context)
        val html = loadUrlSync(MARKET_PLACE_SEARCH_QUERY_URL, config)
        val json = tryObtainJson(html)
        if (json == null) {
            Logger.recordBreadcrumb("FacebookMarketPlaceRepository", "There was an error obtaining json")
            return emptyList()
        }

        val items = tryParseJson(json)

        if (items == null) {
            Logger.debug(LogTags.tagOf(this), "Couldn't parse json")
            return emptyList()
        }

        Logger.debug(LogTags.tagOf(this), "Retrieved ${items.size} facebook items")

        return items
    }

    private fun tryObtainJson(content: String): String? {
        // Skips past the start marker plus one more character, then cuts one character before the
        // end marker. For '"data":{"marketplace_search":{...},"marketplace_seo_page":' the +1
        // skips the colon and the -1 drops the comma, leaving {...}.
        var start = content.indexOf(JSON_START_LOOKUP_STR)
        var html = content
        if (start >= 0) {
            start += JSON_START_LOOKUP_STR.length + 1
            html = html.substring(start)
            start = html.indexOf(JSON_END_LOOKUP_STR)
        }

        // If the start marker is absent, start stays -1 and null is returned even when the end
        // marker exists.
        return if (start >= 0) {
            html.substring(0, start - 1)
        } else null
    }

    private fun tryParseJson(json: String): List<FacebookMarketPlaceItem>? {
        return try {
            val jsonObj = JsonParser()
                .parse(json)
                .asJsonObject

            // Any missing key or wrong type throws, and the catch below turns a single malformed
            // edge into null for the whole list.
            val nodesJsonArray = jsonObj
                .getAsJsonObject("feed_units")
                .getAsJsonArray("edges")

            val nodes = nodesJsonArray
                .map {
                    it.asJsonObject.getAsJsonObject("node")
                }

            nodes.map {
                // story_key serves both as the item id and as the path segment of the item URL.
                val key = it.getAsJsonPrimitive("story_key").asString
                val listing = it.getAsJsonObject("listing")

                val imageUrl = listing
                    .getAsJsonObject("primary_listing_photo")
                    .getAsJsonObject("image")
                    .getAsJsonPrimitive("uri")
                    .asString

                // Argument order is id, image URL, formatted price, title, item URL, city.
                FacebookMarketPlaceItem(
                    key,
                    imageUrl,
                    listing
                        .getAsJsonObject("listing_price")
                        .getAsJsonPrimitive("formatted_amount")
                        .asString,
                    listing.getAsJsonPrimitive("marketplace_listing_title").asString,
                    ITEM_URL_PLACEHOLDER.format(key),
                    listing.getAsJsonObject("location")
                        .getAsJsonObject("reverse_geocode")
                        .getAsJsonPrimitive("city")
                        .asString
                )
            }
        } catch (throwable: Throwable) {
            Logger.logException("FacebookMarketPlaceRepository", "There was an error parsing json", throwable)
            null
        }
    }

    fun retrieveAll(): Single<List<FacebookMarketPlaceItem>> {
        // The feature check runs when retrieveAll is called, not when the Single is subscribed.
        if (!FacebookMarketPlaceFeature.isFeatureEnabled(context)) {
            return Single.just(emptyList())
        }

        // fromCallable defers the blocking network call until subscription, so the subscriber's
        // scheduler decides which thread runs it.
        return Single.fromCallable {
            retrieveAllSync()
        }
    }
}
