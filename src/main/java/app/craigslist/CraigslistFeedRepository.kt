/*
 * Loads Craigslist listings by downloading a search page with jsoup and reading each listing's
 * fields through CSS selectors that come from remote config as JSON. loadItemsAsync defers
 * loadItemsTask until subscription. loadItemsTask fetches the page and geocodes the URL's postal
 * parameter to get a fallback city and a date locale. It then maps each list element through
 * parseElement, drops repeated titles, fills in missing cities and keeps only items on the search
 * URL's host. A failed page fetch throws, so the Single emits an error rather than an empty list.
 */
package app.craigslist

import android.content.Context
import android.location.Address
import android.net.Uri

import com.google.gson.Gson

import app.coupons.storage.GeoUtils

import feed.FeedSelector

import app.log.Logger

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element

import rx.Single

import config.RemoteConfig

import jalmelia.coupon.data.repository.content.free.model.CraigslistFeedConfig
import jalmelia.coupon.data.repository.content.free.model.CraigslistFeedItem

/**
 * Repository that loads Craigslist listings from HTML search pages.
 * Relies on jsoup for parsing the dom.
 */
class CraigslistFeedRepository(
        protected val remoteConfig: RemoteConfig,
        protected val gson: Gson,
        protected val context: Context) {

    /**
     * Loads the selectors used for parsing the document from remote config.
     */
    protected fun loadConfig(): CraigslistFeedConfig? {
        // Gson does not treat U+00A0 as JSON whitespace, so these characters are removed; this
        // also removes them inside string values.
        val string = remoteConfig
                .getString(KEY_CGS)
                .replace("\u00a0", "")

        // A parse failure is recorded and falls through to null, which loadItemsTask turns into an
        // empty list.
        try {
            return gson.fromJson(string, CraigslistFeedConfig::class.java)
        } catch (err: Throwable) {
            Logger.recordError(TAG, "Error", err)
        }

        return null
    }

    /**
     * The receiver is the search URL's host. For example, "portland.craigslist.org" against an
     * item on "seattle.craigslist.org" gives false, so that item is filtered out.
     */
    protected fun String?.matchesHost(item: CraigslistFeedItem): Boolean {
        val itemHost = Uri.parse(item.url).host
        return itemHost == this
    }



    fun loadItemsAsync(url: String): Single<List<CraigslistFeedItem>> = Single.fromCallable {
        loadItemsTask(url)
    }


    private fun loadItemsTask(url:String): List<CraigslistFeedItem> {
        val config = loadConfig() ?: run {
            Logger.logException(IllegalStateException("Couldn't fetch cgs config"))
            return emptyList()
        }

        // Jsoup's get throws on network errors and, by default, on non-2xx status codes, which
        // ends the whole task.
        val doc = fetchDocument(url, config.userAgent)
        val body = doc.body()
        val listItems = body.select(config.listSelector.selector())

        // This blocks on geocoding. The locality is used only for items without a city, and the
        // address locale drives the date parser.
        val address = geocodePostal(url)
        val city = address?.locality
        val locale = address?.locale ?: Locale.getDefault()
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", locale)

        val host = Uri.parse(url).host

        // distinctBy keeps the first item for each title and runs before the host filter.
        return listItems
            .mapNotNull { parseElement(it, config, sdf) }
                .distinctBy { it.title }
                .map { it.copy(city = it.city ?: city) }
                .filter { host.matchesHost(it) }
    }
    private fun fetchDocument(url: String, userAgent: String): Document =
            Jsoup.connect(url)
                    .userAgent(userAgent)
                    .get()

    private fun parseElement(
            element: Element,
            config: CraigslistFeedConfig,
            dateTimeFormat: DateFormat
    ): CraigslistFeedItem? {
        val urlSelector = config.urlSelector
        val urlEl = element.selectFirst(urlSelector.selector())
        val cgsUrl = selectText(urlEl, urlSelector)

        val titleSelector = config.titleSelector
        val titleEl = element.selectFirst(titleSelector.selector())
        val cgsTitle = selectText(titleEl, titleSelector)

        val dateSelector = config.dateTimeSelector
        val dateEl = element.selectFirst(dateSelector.selector())
        val cgsDateTime = selectText(dateEl, dateSelector)

        val citySelector = config.citySelector ?:
                FeedSelector("div.result-info span.result-hood", null) // Default selector when the config has none

        val citySelection = selectText(element.selectFirst(citySelector.selector()), citySelector)
        val city = citySelection?.let { parseNeighborhood(it) }
        // URL and title are required; the city is computed before this check, and the date and
        // image after it.
        if(cgsUrl == null || cgsTitle == null) return null


        val imgIdsSelector = config.imageIdsSelector
        val imgIdsEl = element.selectFirst(imgIdsSelector.selector())
        val cgsImagesStr = selectText(imgIdsEl, imgIdsSelector)

        val cgsImageUrl = cgsImagesStr?.let { buildImageUrl(it, config) }

        // Text that fails to parse is logged and becomes 0L. For example, "2023/01/05" does not
        // fit "yyyy-MM-dd HH:mm" and gives addedTime 0.
        val date = cgsDateTime?.run { runCatching { dateTimeFormat.parse(this) ?: null }.onFailure { Logger.logException(it) }.getOrNull()}?.time ?: 0L

        return CraigslistFeedItem(title= cgsTitle,
                url = cgsUrl,
                image = cgsImageUrl,
                addedTime = date,
                city = city)


    }

    /**
     * When an attribute is configured, jsoup's attr never returns null, so a found element yields
     * the attribute value (possibly empty) and never its text.
     */
    private fun selectText(element: Element?, cgsSelector: FeedSelector): String? {
        val element = element
        val attribute = cgsSelector.attribute()
        if (attribute != null) {
            val attribute = element?.attr(attribute)
            if (attribute != null) return attribute
        }
        return element?.text()
    }


    /**
     * For "1:abc,1:def" the ids become ["abc", "def"], and "abc" is formatted into the
     * placeholder. Null or blank input returns null.
     */
    private fun buildImageUrl(cgsImageIds: String?, config: CraigslistFeedConfig): String? {
        val idStrings = cgsImageIds?.takeIf { !it.isBlank() }?.split(",")
        val ids = idStrings?.map { it.substringAfter(":") } ?: emptyList()
        val imgUrlFirstId = ids.firstOrNull() ?: return null

        return String.format(config.imageUrlPlaceholder, imgUrlFirstId)

    }

    private fun parseNeighborhood(cgsNeighborhood: String): String {
        // "(north portland)" becomes "North Portland". Text without a parenthesised part, or with
        // ")" before "(", is returned unchanged.
        val fromParen = if (cgsNeighborhood.contains("(") && cgsNeighborhood.contains(")") && cgsNeighborhood.indexOf("(") < cgsNeighborhood.indexOf(")")) cgsNeighborhood.substring(cgsNeighborhood.indexOf("(") + 1, cgsNeighborhood.indexOf(")")).lowercase(Locale.getDefault()).split(" ").joinToString(" ") { capitalizeWord(it) } else null
        return fromParen ?: cgsNeighborhood
    }

    private fun geocodePostal(cgsUrl: String): Address? {
        return runCatching {
            val uri = Uri.parse(cgsUrl)
            // This return exits geocodePostal itself, because runCatching is inline. Any thrown
            // error also yields null.
            val locString = uri.getQueryParameter("postal") ?: return null
            GeoUtils.geocodeAddressSingle(locString, context).toBlocking().value() as Address?
        }.getOrNull()
    }

    companion object {
        private const val TAG = "CraigslistFeedRepository"
        private const val KEY_CGS = "craigslist_css_android"
        /**
         * CraigslistDirectScraper also sends this value as its User-Agent header.
         */
        const val USER_AGENT = "Mozilla/5.0 (Linux; Android 15; Pixel 9 Pro) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/133.0.6943.60 Mobile Safari/537.36"

        private fun capitalizeWord(word: String) = word.capitalize(Locale.getDefault())
    }
}
