package app.craigslist

import android.net.Uri

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonParser

import app.log.Logger

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.GZIPInputStream
import java.util.zip.InflaterInputStream

import rx.Single

import jalmelia.coupon.data.repository.content.free.model.CraigslistFeedItem

/**
 * Fetches Craigslist listings via the SAPI v8 JSON endpoint,
 * which returns structured data instead of scraping HTML pages.
 *
 * The SAPI URL looks like:
 * https://sapi.craigslist.org/web/v8/postings/search/full?batch=3-0-360-0-0&cc=US&lang=en&searchPath=zip
 *
 * Response format is a JSON object with `data.items[]`, where each item is a
 * compact array; `data.decode.minPostingId` is the base for the posting IDs.
 */
class CraigslistDirectScraper {

    /** The real base URL (e.g. "https://portland.craigslist.org") extracted from responses */
    private var baseUrl: String = "https://craigslist.org"

    companion object {
        private const val TAG = "CraigslistDirectScraper"
    }

    /**
     * Build a SAPI v8 URL from a user-provided search URL.
     *
     * Input:  https://portland.craigslist.org/search/zip?postal=91320&search_distance=50
     * Output: https://sapi.craigslist.org/web/v8/postings/search/full?batch=3-0-360-0-0&cc=US&lang=en&searchPath=zip&...
     */
    private fun buildSearchUrl(configUrl: String): String {
        // Both config-page URLs and SAPI URLs come through here; a SAPI URL is returned unchanged,
        // so its query is never rewritten.
        val uri = Uri.parse(configUrl)

        // If it's already a SAPI URL, use as-is
        if (uri.host == "sapi.craigslist.org") return configUrl

        val pathSegments = uri.pathSegments
        val searchIndex = pathSegments.indexOf("search")
        // The category is the segment right after "search", e.g. "/search/zip" gives "zip". When
        // "search" is missing or is the last segment, "zip" is used.
        val category = if (searchIndex >= 0 && searchIndex < pathSegments.size - 1) {
            pathSegments[searchIndex + 1]
        } else "zip"

        // Extract hostname
        val host = uri.host ?: "craigslist.org"

        // appendQueryParameter adds a value and never replaces one. Forwarded params therefore
        // follow these fixed ones, and "batch" is skipped below so it is not sent twice.
        val builder = Uri.parse("https://sapi.craigslist.org/web/v8/postings/search/full")
            .buildUpon()
            .appendQueryParameter("batch", "3-0-360-0-0")
            .appendQueryParameter("cc", "US")
            .appendQueryParameter("lang", "en")
            .appendQueryParameter("searchPath", category)
            .appendQueryParameter("hostnameOverride", host)
            .appendQueryParameter("bundleDuplicates", "1")

        // Forward the original query params except format and batch
        uri.queryParameterNames?.forEach { name ->
            if (name == "format" || name == "batch") return@forEach
            // queryParameterNames holds each name once, and getQueryParameter returns only the
            // first value. A repeated parameter is therefore forwarded with its first value only.
            uri.getQueryParameter(name)?.let { value ->
                builder.appendQueryParameter(name, value)
            }
        }

        return builder.build().toString()
    }

    /** Extract base URL (scheme + host) from a URL — for non-SAPI URLs */
    private fun baseUrlOf(url: String): String {
        val uri = Uri.parse(url)
        return "${uri.scheme}://${uri.host}"
    }

    /**
     * Extract the real base URL from the SAPI response's `data` object.
     * Checks multiple fields: `location.url`, `location.hostname`, `decode.areaUrl`,
     * or scans all string fields for a craigslist.org URL.
     */
    private fun extractBaseUrl(json: String): String? {
        return try {
            // A non-object root or a non-string field makes asJsonObject, getAsJsonObject or
            // asString throw, and the catch below turns that into null.
            val root = JsonParser().parse(json).asJsonObject
            val data = root.getAsJsonObject("data") ?: return null

            // Try location object
            val location = data.getAsJsonObject("location")
            if (location != null) {
                // Checks run in a fixed order: location.url, then location.hostname, then
                // decode.areaUrl, then a scan of data. The first match wins through a return from
                // inside let.
                location.get("url")?.asString?.let { url ->
                    if (url.contains("craigslist")) {
                        Logger.debug(TAG, "Base URL from location.url: $url")
                        return "https://$url"
                    }
                }
                location.get("hostname")?.asString?.let { host ->
                    if (host.contains("craigslist")) {
                        Logger.debug(TAG, "Base URL from location.hostname: $host")
                        return "https://$host"
                    }
                }
            }

            // Try decode object
            val decode = data.getAsJsonObject("decode")
            if (decode != null) {
                decode.get("areaUrl")?.asString?.let { url ->
                    if (url.contains("craigslist")) {
                        Logger.debug(TAG, "Base URL from decode.areaUrl: $url")
                        return if (url.startsWith("http")) url else "https://$url"
                    }
                }
            }

            // Scan all string values for a craigslist.org URL
            for ((key, value) in data.entrySet()) {
                if (value.isJsonPrimitive && value.asJsonPrimitive.isString) {
                    val url = value.asString
                    // Values on the sapi host are excluded so that the API host is never taken as
                    // the listing base.
                    if (url.contains(".craigslist.org") && !url.contains("sapi.")) {
                        Logger.debug(TAG, "Base URL from data.$key: $url")
                        return if (url.startsWith("http")) url else "https://$url"
                    }
                }
            }

            Logger.logError(TAG, "Could not find base URL in response. location keys: ${location?.keySet()}, decode keys: ${decode?.keySet()}")
            null
        } catch (e: Throwable) {
            Logger.recordBreadcrumb(TAG, "Failed to extract base URL from response: ${e.message}")
            null
        }
    }

    /**
     * Fetch raw JSON from the SAPI endpoint via URLConnection (which New Relic instruments).
     */
    private fun fetchJson(url: String): String? {
        var connection: HttpURLConnection? = null
        try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            // The user agent is shared with the HTML repository so both paths send the same
            // browser string.
            connection.setRequestProperty("User-Agent", CraigslistFeedRepository.USER_AGENT)
            connection.setRequestProperty("Accept", "application/json, text/plain, */*")
            connection.setRequestProperty("Accept-Language", "en-US,en;q=0.5")
            // Once Accept-Encoding is set explicitly, HttpURLConnection no longer decompresses the
            // body by itself, so gzip and deflate are unwrapped manually below.
            connection.setRequestProperty("Accept-Encoding", "gzip, deflate")
            connection.setRequestProperty("Cache-Control", "no-cache, no-store")
            connection.setRequestProperty("Pragma", "no-cache")
            connection.setRequestProperty("Connection", "keep-alive")
            // Referer and Origin read the field that scrape assigns just before this call. The
            // field only holds the base of the most recent scrape on this instance.
            connection.setRequestProperty("Referer", baseUrl)
            connection.setRequestProperty("Origin", baseUrl)
            // Connect and read each get 15 s. A slow server can hold the calling thread for about
            // 30 s before null is returned.
            connection.connectTimeout = 15_000
            connection.readTimeout = 15_000
            connection.instanceFollowRedirects = true

            val responseCode = connection.responseCode
            // Any status other than 200 yields null, and scrape turns that into an empty list.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Logger.recordBreadcrumb(TAG, "SAPI returned HTTP $responseCode")
                return null
            }

            // Handle gzip or deflate compression if server compresses
            val inputStream = if (connection.contentEncoding?.equals("gzip", ignoreCase = true) == true) {
                GZIPInputStream(connection.inputStream)
            } else if (connection.contentEncoding?.equals("deflate", ignoreCase = true) == true) {
                InflaterInputStream(connection.inputStream)
            } else {
                connection.inputStream
            }

            // readLine drops line breaks. JSON stays valid because breaks between tokens are
            // whitespace and breaks inside strings arrive escaped.
            return BufferedReader(InputStreamReader(inputStream, "UTF-8")).use { reader ->
                val sb = StringBuilder()
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    sb.append(line)
                }
                sb.toString()
            }
        } catch (e: Throwable) {
            Logger.recordBreadcrumb(TAG, "Fetch error: ${e.message}")
            return null
        } finally {
            // Runs after use has closed the reader, on success, on a non-200 status and on an
            // exception.
            connection?.disconnect()
        }
    }

    /**
     * Parse one item from the compact `items[]` array.
     *
     * A leading number is added to minPostingId to form the posting ID,
     * an array tagged 4 holds image IDs, an array tagged 6 holds the posting slug,
     * a string containing ~ (other than the last element) is the neighborhood,
     * and the last string element is the title.
     */
    private fun parseItem(
        item: JsonArray,
        baseUrl: String,
        minPostingId: Long
    ): CraigslistFeedItem? {
        var postingId: Long? = null
        var imageIdsStr: String? = null
        var slug: String? = null
        var neighborhood: String? = null
        var title: String? = null

        // A when picks the first matching branch. A numeric first element is always taken as the
        // offset, and a "~" string in last position falls through to the title branch.
        for ((index, element) in item.withIndex()) {
            when {
                // Index 0: posting ID offset
                index == 0 && element.isJsonPrimitive && element.asJsonPrimitive.isNumber -> {
                    // For example, minPostingId 7800000000 plus an offset of 123 gives posting ID
                    // 7800000123.
                    postingId = minPostingId + element.asLong
                }
                // Tagged arrays (4: image IDs, 6: posting slug)
                element.isJsonArray -> {
                    val arr = element.asJsonArray
                    if (arr.size() > 0 && arr[0].isJsonPrimitive && arr[0].asJsonPrimitive.isNumber) {
                        // Tags other than 4 and 6 are ignored. A later array with the same tag
                        // overwrites an earlier one.
                        when (arr[0].asJsonPrimitive.asInt) {
                            // Keeps the text before the first colon of the first string after the
                            // tag, e.g. "a:b" gives "a". A string without a colon is kept whole.
                            4 -> imageIdsStr = arr.drop(1).filter(::isStringElement).mapNotNull(::beforeColon).firstOrNull()
                            6 -> slug = arr.drop(1).filter(::isStringElement).mapNotNull(::beforeColon).firstOrNull()
                        }
                    }
                }
                // Neighborhood: a string containing ~ that is not the last element
                element.isJsonPrimitive && element.asJsonPrimitive.isString && element.asString.contains("~") && index < item.size() -1 -> {
                    neighborhood = element.asString
                }
                // Title: the last element when it is a string
                element.isJsonPrimitive
                    && element.asJsonPrimitive.isString
                    && index == item.size() - 1 -> {
                    title = element.asString
                }

            }
        }

        // Items lacking a final string title or a leading numeric offset are dropped.
        if (title == null || postingId == null) return null

        // Build URL using derived base URL
        val postingUrl = if (slug != null) {
            "$baseUrl/zip/d/$slug/$postingId.html"
        } else {
            "$baseUrl/zip/$postingId.html"
        }

        // Build image URL from first image ID
        val imageUrl = imageIdsStr?.let { ids ->
            "https://images.craigslist.org/${ids}_300x300.jpg"
        }

        return CraigslistFeedItem(
            title = title.trim(),
            url = postingUrl,
            image = imageUrl,
            addedTime = 0,
            city = parseCity(neighborhood)
        )
    }

    private fun isStringElement(element: JsonElement): Boolean {
        return element.isJsonPrimitive && element.asJsonPrimitive.isString
    }
    private fun beforeColon(element: JsonElement): String {
        return element.asString.substringBefore(":")
    }


    private fun parseCity(neighborhood: String?): String? {
        return null
    }

    private fun parseItems(json: String, baseUrl: String): List<CraigslistFeedItem> {
        return try {
            val root = JsonParser().parse(json).asJsonObject

            val errors = root.getAsJsonArray("errors")
            // Errors reported by the API are only logged; any items present are still parsed.
            if (errors != null && errors.size() > 0) {
                Logger.recordBreadcrumb(TAG, "SAPI errors: ${errors.joinToString()}")
            }

            val data = root.getAsJsonObject("data")
            if (data == null) {
                Logger.recordBreadcrumb(TAG, "No 'data' in SAPI response")
                return emptyList()
            }

            val items = data.getAsJsonArray("items")
            if (items == null || items.size() == 0) {
                Logger.logError(TAG, "No items in SAPI response")
                return emptyList()
            }

            val decode = data.getAsJsonObject("decode")
            // With no decode block the offsets are used as IDs as they stand. A non-numeric
            // minPostingId throws, and the outer catch then returns an empty list.
            val minPostingId = decode?.get("minPostingId")?.asLong ?: 0L

            Logger.debug(TAG, "Parsing ${items.size()} items, minPostingId=$minPostingId")

            // A failure in one item, such as a non-array element, skips that item only.
            items.mapNotNull { element ->
                try {
                    parseItem(element.asJsonArray, baseUrl, minPostingId)
                } catch (e: Throwable) {
                    Logger.recordBreadcrumb(TAG, "Error parsing item: ${e.message}")
                    null
                }
            }
        } catch (e: Throwable) {
            Logger.recordBreadcrumb(TAG, "JSON parse error: ${e.message}")
            emptyList()
        }
    }

    /**
     * Scrape a Craigslist search URL using the SAPI v8 JSON endpoint.
     */
    private fun scrape(configUrl: String): List<CraigslistFeedItem> {
        val searchUrl = buildSearchUrl(configUrl)

        // For non-SAPI URLs, compute base URL immediately
        val initialBaseUrl = if (Uri.parse(configUrl).host == "sapi.craigslist.org") {
            // Will be updated from response; use hostnameOverride for now
            val hostname = Uri.parse(configUrl).getQueryParameter("hostnameOverride")
            if (hostname != null) "https://$hostname" else "https://craigslist.org"
        } else {
            baseUrlOf(configUrl)
        }
        // Must be assigned before fetchJson, which reads it for Referer and Origin.
        baseUrl = initialBaseUrl

        Logger.debug(TAG, "Fetching SAPI: $searchUrl (base: $initialBaseUrl)")

        val json = fetchJson(searchUrl) ?: run {
            Logger.recordBreadcrumb(TAG, "Failed to fetch SAPI JSON")
            return emptyList()
        }

        Logger.debug(TAG, "SAPI response length: ${json.length}")

        // Try to extract the real base URL from the response — prefer that
        val responseBaseUrl = extractBaseUrl(json)
        // The base found in the response wins over the one derived from the config URL.
        val finalBaseUrl = responseBaseUrl ?: initialBaseUrl

        return parseItems(json, finalBaseUrl)
    }

    /**
     * Normalize a city Craigslist URL to a SAPI URL.
     */
    fun normalizeUrl(configUrl: String): String = buildSearchUrl(configUrl)

    /**
     * Fetch listings asynchronously, returning an rx Single.
     */
    fun fetchAsync(url: String): Single<List<CraigslistFeedItem>> =
        Single.fromCallable { scrape(url) }
}
