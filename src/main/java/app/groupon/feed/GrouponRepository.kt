/*
 * Loads one page of a deals listing, turns it into GrouponDeal records, and offers a single-slot
 * feed cache plus a fixed default feed configuration. loadFeed hands work to loadFeedPage, which
 * tries the lazily built WebView scraper first. If the scraper returns nothing or throws,
 * fetchDocument tries two HTTP clients, and parseDocumentDeals runs five parsers in order, keeping
 * the first non-empty result. Every accepted list passes through filterZeroPriceDeals. persistFeed
 * writes the newest feed under one key, and loadCachedFeed returns it only while it is fresh and
 * non-empty. All public methods wrap blocking work in deferred Rx sources, so they run on whatever
 * scheduler the subscriber picks.
 */
package app.groupon.feed

import android.content.Context
import android.net.Uri
import cache.DealsCache
import cache.ObjectSerializer
import app.config.CustomHttpConnection
import app.log.Logger
import app.log.Optional
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import rx.Completable
import rx.Single
import java.util.Locale
import jalmelia.coupon.feature.content.common.model.PlatformAvailability
import jalmelia.coupon.feature.content.groupon.model.GrouponCategory
import jalmelia.coupon.feature.content.groupon.model.GrouponDeal
import jalmelia.coupon.feature.content.groupon.model.GrouponExtraFeedConfig
import jalmelia.coupon.feature.content.groupon.model.GrouponFeedConfig
import jalmelia.coupon.feature.content.groupon.model.GrouponFeedUrl
import jalmelia.coupon.model.storage.Location

/**
 * Holds no mutable state apart from the lazily built scraper, so every call reads the network or
 * the cache again.
 */
@Suppress("unused")
class GrouponRepository(
	private val okHttpClient: OkHttpClient,
	private val cache: DealsCache,
	private val cacheSerializer: ObjectSerializer,
	private val context: Context
) {
	/**
	 * The scraper takes the Context and is created only when a feed page is first loaded; Kotlin's
	 * default synchronized lazy gives concurrent first callers the same instance.
	 */
	private val scraperLazy = lazy {
		GrouponWebViewScraper(context)
	}
	/**
	 * The getter goes through the lazy holder on each access, so every call shares the one
	 * scraper.
	 */
	private val scraper: GrouponWebViewScraper get() = scraperLazy.value


	/**
	 * Nothing runs until subscription, and the whole fetch and parse then runs synchronously on
	 * the subscribing thread; page defaults to 1.
	 */
	fun loadFeed(url: String, page: Int = 1): Single<List<GrouponDeal>> {
		return Single.fromCallable {
			loadFeedPage(url, page)
		}
	}

	/**
	 * appendQueryParameter adds to any existing query rather than replacing it, so a feed URL with
	 * one query parameter and page 2 ends in "&page=2", and a URL that already carries a page gets
	 * a second one.
	 */
	private fun loadFeedPage(feedUrl: String, page: Int): List<GrouponDeal> {
		// Add page parameter to URL
		val url = Uri.parse(feedUrl)
			.buildUpon()
			.appendQueryParameter("page", page.toString())
			.build()
			.toString()

		Logger.debug(LOG_TAG, "Loading Groupon feed: $url")

		// Try WebView-based scraping first
		try {
			// An empty scraper result counts as a miss, like an exception, so the HTTP path still
			// gets a chance.
			val deals = scraper.fetchDeals(url)
			if (deals.isNotEmpty()) {
				Logger.debug(LOG_TAG, "WebView scraped ${deals.size} deals")
				// Scraped deals get the same zero-price filter as parsed ones, so both paths
				// return comparable lists.
				return filterZeroPriceDeals(deals as List<GrouponDeal>)
			}
			Logger.debug(LOG_TAG, "WebView returned 0 deals, falling back to JSoup")
		} catch (e: Throwable) {
			// Catching Throwable keeps any scraper failure, Errors included, from reaching the
			// subscriber, and the JSoup fallback always runs.
			Logger.recordBreadcrumb(LOG_TAG, "WebView scraper failed: ${e.message}, falling back to JSoup")
		}

		// Fallback to JSoup
		val doc = fetchDocument(url) ?: run {
			Logger.recordBreadcrumb(LOG_TAG, "Failed to fetch Groupon page: $url")
			// Failure of both fetches yields an empty list, so subscribers see the same result as
			// a page with no deals.
			return emptyList()
		}

		Logger.debug(LOG_TAG, "Fetched page: title='${doc.title()}', scripts=${doc.select("script").size}, links=${doc.select("a").size}")

		// Try parsing strategies in priority order
		return parseDocumentDeals(doc)
	}

	/**
	 * A document is accepted only when its body HTML exceeds 1000 characters, so a short page
	 * falls through to the next client. Both clients send the same user agent, browser-style
	 * headers and currency and language cookies. Both use a 20 s timeout, a body cap of 3 * 1024 *
	 * 1024 = 3,145,728 bytes, and follow redirects. Null means both clients failed or both bodies
	 * were too short.
	 */
	private fun fetchDocument(url: String): org.jsoup.nodes.Document? {
		// Strategy 1: CustomHttpConnection
		try {
			val doc = CustomHttpConnection.connect(url)
				.userAgent(USER_AGENT)
				.headers(BROWSER_HEADERS)
				.cookie("consumer_pref_currency", "USD")
				.cookie("consumer_pref_language", "en")
				.timeout(20000)
				.maxBodySize(3 * 1024 * 1024)
				.followRedirects(true)
				.get()
			// The null check guards the custom client's result; a null or short body drops to the
			// Jsoup attempt.
			if (doc != null && doc.body().html().length > 1000) {
				Logger.debug(LOG_TAG, "CustomHttpConnection fetched ${doc.body().html().length} chars")
				return doc
			}
			// A null document is logged as 0 characters.
			Logger.debug(LOG_TAG, "CustomHttpConnection: body too short (${doc?.body()?.html()?.length ?: 0} chars)")
		} catch (e: Throwable) {
			Logger.recordBreadcrumb(LOG_TAG, "CustomHttpConnection failed: ${e.message}")
		}

		// Strategy 2: Jsoup.connect
		try {
			// Sends the same request through Jsoup directly, with the header values spelled out
			// one by one rather than taken from BROWSER_HEADERS.
			val doc = Jsoup.connect(url)
				.userAgent(USER_AGENT)
				.header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,*/*;q=0.8")
				.header("Accept-Language", "en-US,en;q=0.5")
				.header("Accept-Encoding", "gzip, deflate")
				.header("Connection", "keep-alive")
				.header("Upgrade-Insecure-Requests", "1")
				.cookie("consumer_pref_currency", "USD")
				.cookie("consumer_pref_language", "en")
				.timeout(20000)
				.maxBodySize(3 * 1024 * 1024)
				.followRedirects(true)
				.get()
			if (doc.body().html().length > 1000) {
				Logger.debug(LOG_TAG, "Jsoup.connect fetched ${doc.body().html().length} chars")
				return doc
			}
			Logger.debug(LOG_TAG, "Jsoup.connect: body too short (${doc.body().html().length} chars)")
		} catch (e: Throwable) {
			Logger.recordBreadcrumb(LOG_TAG, "Jsoup.connect also failed: ${e.message}")
		}

		return null
	}

	/**
	 * Each strategy's raw result is checked for emptiness before filtering. A strategy whose deals
	 * all have zero prices therefore still wins, the filter empties its list, and later strategies
	 * are never tried.
	 */
	private fun parseDocumentDeals(doc: org.jsoup.nodes.Document): List<GrouponDeal> {
		// The body HTML is used only to log its length.
		val body = doc.body().html()
		Logger.debug(LOG_TAG, "Parsing page, title: ${doc.title()}, body length: ${body.length}")

		// 1. Try __NEXT_DATA__ JSON parse
		val nextDataDeals = parseNextData(doc)
		// parseNextData returns null both when the script is absent and when nothing in it
		// matched, and isNullOrEmpty covers both cases.
		if (!nextDataDeals.isNullOrEmpty()) {
			Logger.debug(LOG_TAG, "Parsed ${nextDataDeals.size} deals from __NEXT_DATA__")
			return filterZeroPriceDeals(nextDataDeals)
		}

		// 2. Try deep JSON search in all scripts
		val scriptDeals = parseDealsFromScripts(doc)
		if (scriptDeals.isNotEmpty()) {
			Logger.debug(LOG_TAG, "Parsed ${scriptDeals.size} deals from deep JSON search")
			return filterZeroPriceDeals(scriptDeals)
		}

		// 3. Try generic script/ld+json deals
		val scriptDealsOld = parseJsonLdDeals(doc)
		if (!scriptDealsOld.isNullOrEmpty()) {
			Logger.debug(LOG_TAG, "Parsed ${scriptDealsOld.size} deals from script tags")
			return filterZeroPriceDeals(scriptDealsOld)
		}

		// 4. Try HTML CSS selectors
		val cssDeals = parseDealsByCssSelectors(doc)
		if (cssDeals.isNotEmpty()) {
			Logger.debug(LOG_TAG, "Parsed ${cssDeals.size} deals from CSS selectors")
			return filterZeroPriceDeals(cssDeals)
		}

		// 5. Try regex-based extraction from rendered HTML
		val regexDeals = parseDealsByRegex(doc)
		if (regexDeals.isNotEmpty()) {
			Logger.debug(LOG_TAG, "Parsed ${regexDeals.size} deals from regex extraction")
			return filterZeroPriceDeals(regexDeals)
		}

		// The link count covers only anchors whose href contains "deals", which helps tell an
		// empty listing from a different page layout.
		Logger.logError(LOG_TAG, "No deals parsed from any strategy. Scripts: ${doc.select("script").size}, links: ${doc.select("a[href*=deals]").size}")
		return emptyList()
	}

	/**
	 * Tries three places in the embedded JSON in a fixed order: the Apollo ROOT_QUERY, known array
	 * fields of pageProps, then a generic deep search down to depth 6. Any exception, including
	 * one from the first two steps, is caught here and skips the remaining steps, giving null.
	 */
	private fun parseNextData(doc: Document): List<GrouponDeal>? {
		val content = doc.selectFirst("script#__NEXT_DATA__")?.data()
		if (content == null) {
			Logger.debug(LOG_TAG, "__NEXT_DATA__ script not found")
			return null
		}
		Logger.debug(LOG_TAG, "__NEXT_DATA__ found, length: ${content.length}")

		try {
			// asJsonObject throws when the script's root is not an object; the catch below turns
			// that into null.
			val root = JsonParser().parse(content).asJsonObject

			// Apollo state cache first
			val apolloDeals = parseApolloState(root)
			if (!apolloDeals.isNullOrEmpty()) return apolloDeals

			// Known array fields of pageProps
			val pageProps = root.getAsJsonObject("props")?.getAsJsonObject("pageProps")
			if (pageProps != null) {
				Logger.debug(LOG_TAG, "pageProps keys: ${pageProps.keySet().take(20)}")
				val pagePropsDeals = parseDealsFromPageProps(pageProps)
				if (!pagePropsDeals.isNullOrEmpty()) return pagePropsDeals
			}

			// Anything that looks like a deal array anywhere in the tree
			val deepDeals = deepSearchDeals(root, 0, 6)
			if (deepDeals.isNotEmpty()) {
				Logger.debug(LOG_TAG, "Deep search found ${deepDeals.size} deals in __NEXT_DATA__")
				return deepDeals
			}
			Logger.debug(LOG_TAG, "__NEXT_DATA__ top-level keys: ${root.keySet()}")
		} catch (e: Throwable) {
			Logger.recordBreadcrumb(LOG_TAG, "Error parsing __NEXT_DATA__: ${e.message}")
		}
		return null
	}

	/**
	 * A missing object at any level of props.pageProps.__APOLLO_STATE__.ROOT_QUERY gives null.
	 * Matching keys by prefix lets query keys that carry an argument suffix still match. Gson
	 * keeps insertion order, so the first matching entry in the JSON wins.
	 */
	private fun parseApolloState(root: JsonObject): List<GrouponDeal>? {
		val rootQuery = root.getAsJsonObject("props")
			?.getAsJsonObject("pageProps")
			?.getAsJsonObject("__APOLLO_STATE__")
			?.getAsJsonObject("ROOT_QUERY")
			?: return null

		// First query entry that holds a deal feed
		val feedEntry = rootQuery.entrySet().firstOrNull { (key, _) ->
			key.startsWith("browseDealFeed") || key.startsWith("dealFeed") || key.startsWith("searchDeals")
		} ?: return null

		// A feed entry that is not an object, or that has no cards field, ends the Apollo attempt
		// with null.
		val cards = feedEntry.value.takeIf { it.isJsonObject }?.asJsonObject?.getAsJsonArray("cards") ?: return null

		// Each card has its own try, so one malformed card is dropped without losing the rest;
		// cards without a title or url are skipped.
		return cards.mapNotNull { card ->
			try {
				val cardObject = card.asJsonObject
				val title = cardObject.get("title")?.asString ?: return@mapNotNull null
				val href = cardObject.get("url")?.asString ?: return@mapNotNull null

				// Prices are given in cents
				val prices = cardObject.getAsJsonObject("prices")
				val price = prices?.getAsJsonObject("price")
				val strikeThroughPrice = prices?.getAsJsonObject("strikeThroughPrice")
				val priceAmount = price?.get("amount")?.asInt
				val strikeAmount = strikeThroughPrice?.get("amount")?.asInt
				// Cents are turned into dollars, with the cents shown only when there are any: 3900
				// becomes "$39", 3999 becomes "$39.99" and 50 becomes "$0.50".
				val priceText = if (priceAmount != null) GrouponWebViewScraper.dollarText(priceAmount) else ""
				// With no strike-through amount, the original price equals the discounted one, so
				// the deal shows no markdown.
				val strikeText = if (strikeAmount != null) GrouponWebViewScraper.dollarText(strikeAmount) else priceText

				val discountValue = cardObject.get("discountPercentage")?.asInt
				// Only a positive percentage produces text: 35 becomes "35% OFF", while 0 or a
				// missing value gives null.
				val discount = if (discountValue != null && discountValue > 0) "$discountValue% OFF" else null

				val imageUrls = cardObject.getAsJsonObject("imageUrls")
				// Takes the first non-null size in the order large, medium, small; JSON nulls are
				// skipped rather than read as strings.
				val image = imageUrls?.get("large")?.takeIf { !it.isJsonNull }?.asString
					?: imageUrls?.get("medium")?.takeIf { !it.isJsonNull }?.asString
					?: imageUrls?.get("small")?.takeIf { !it.isJsonNull }?.asString

				val closest = cardObject.getAsJsonObject("locationsSummary")?.getAsJsonObject("closest")
				// Yields at most one location, from the closest-location summary, and only when
				// both lat and lng are present.
				val locations = if (closest != null && closest.has("lat") && closest.has("lng")) {
					listOf(Location(closest.get("lat").asDouble, closest.get("lng").asDouble))
				} else {
					emptyList()
				}

				// The merchant name is stored as the deal's description.
				val merchant = cardObject.getAsJsonObject("merchant")?.get("name")?.takeIf { !it.isJsonNull }?.asString

				GrouponDeal(
					url = absoluteDealUrl(href),
					image = image,
					title = title,
					description = merchant,
					priceOriginal = strikeText,
					priceWithDiscount = priceText,
					discountText = discount,
					locations = locations
				)
			} catch (e: Throwable) {
				Logger.recordBreadcrumb(LOG_TAG, "Error parsing deal card: ${e.message}")
				null
			}
		}
	}

	/**
	 * Selectors run from specific test ids to broad class and link patterns. A selector that
	 * matches elements but yields no parsable card moves on to the next one. The first selector
	 * producing at least one deal wins, and the last one accepts any link whose href contains a
	 * deals path.
	 */
	private fun parseDealsByCssSelectors(doc: org.jsoup.nodes.Document): List<GrouponDeal> {
		val selectors = listOf(
			"a[data-testid^='deal-card-']",
			"[data-testid*='deal']",
			"figure[data-deal-id]",
			"#pull-results figure",
			".deal-card",
			"article.deal",
			"div[class*='DealCard']",
			"a[href*='/deals/']",
		)

		for (selector in selectors) {
			val elements = doc.select(selector)
			if (elements.isNotEmpty()) {
				Logger.debug(LOG_TAG, "CSS selector '$selector' matched ${elements.size} elements")
				val deals = elements.mapNotNull { el -> parseDealCard(el) }
				if (deals.isNotEmpty()) return deals
			}
		}
		return emptyList()
	}

	/**
	 * The title comes from a heading or title-classed child, then the first link's text, then the
	 * element's own text when it is itself a link; otherwise there is no deal. Titles that are
	 * blank or shorter than 3 characters are rejected. A card with no reachable href is also
	 * dropped.
	 */
	private fun parseDealCard(el: Element): GrouponDeal? {
		// Title
		val titleEl = el.selectFirst("h2, h3, h4, .deal-title, [class*='title']")
		val title = titleEl?.text() ?: el.selectFirst("a")?.text() ?: if (el.tagName() == "a") el.text() else return null
		if (title.isNullOrBlank() || title.length < 3) return null

		// URL
		val href = if (el.tagName() == "a" && el.hasAttr("href")) {
			// Jsoup's absUrl returns an empty string when it cannot resolve the link, so the raw
			// attribute is used instead.
			el.absUrl("href").ifBlank { el.attr("href") }
		} else {
			el.selectFirst("a[href]")?.absUrl("href")
				?: el.attr("href").takeIf { it.isNotBlank() }
				?: return null
		}

		// Image
		val img = el.selectFirst("img[src]")?.let {
			val src = it.absUrl("src").ifBlank { it.attr("src") }
			// A protocol-relative source starting with "//" gets an "https:" prefix.
			if (src.startsWith("//")) "https:$src" else src
		}

		// Prices - try multiple selectors
		val strikePrice = el.selectFirst("[data-testid='strike-through-price'], .original-price, del, s")?.text().orEmpty()
		val greenPrice = el.selectFirst("[data-testid='green-price'], .discount-price, .deal-price")?.text().orEmpty()
		val discount = el.selectFirst("[data-testid='discount'], .discount-percentage, [class*='discount']")?.text()

		// Merchant
		val merchant = el.selectFirst("[data-testid='deal-merchant-name'], .merchant-name, [class*='merchant']")?.text()

		return GrouponDeal(
			url = absoluteDealUrl(href),
			image = img,
			title = title,
			description = merchant,
			priceOriginal = strikePrice,
			priceWithDiscount = greenPrice,
			discountText = discount,
			locations = emptyList()
		)
	}

	/**
	 * Cheap checks come before parsing. Scripts under 200 characters are skipped, as is the
	 * __NEXT_DATA__ script. So are scripts that mention neither "deals" nor "title", ignoring
	 * case. Parsing starts at the first brace or bracket, so a JavaScript assignment can still
	 * yield its JSON value. Text the parser rejects throws, and that script is skipped.
	 */
	private fun parseDealsFromScripts(doc: org.jsoup.nodes.Document): List<GrouponDeal> {
		for (script in doc.select("script")) {
			val content = script.data()
			if (content.length < 200) continue
			if (script.id() == "__NEXT_DATA__") continue // Already tried
			if (!content.contains("deals", true) && !content.contains("title", true)) continue

			try {
				val json = content.let { raw ->
					val start = raw.indexOfFirst { it == '{' || it == '[' }
					if (start >= 0) raw.substring(start) else return@let null
				} ?: continue

				val root = JsonParser().parse(json)
				// Depth limit 5 here, against 6 for __NEXT_DATA__, and the list is returned only
				// with at least two deals.
				val deals = deepSearchDeals(root, 0, 5)
				if (deals.size >= 2) {
					Logger.debug(LOG_TAG, "Deep script search found ${deals.size} deals")
					return deals
				}
			} catch (e: Throwable) {
				// Not valid JSON, skip
			}
		}
		return emptyList()
	}

	/**
	 * Returns the first array found in depth-first order that has at least two elements, at least
	 * two of which parse as deals. Only objects are descended into. An array that fails that test
	 * is not searched further, so deal arrays nested inside it are missed. Recursion stops once
	 * depth exceeds maxDepth. Any exception gives an empty list.
	 */
	private fun deepSearchDeals(
		element: JsonElement,
		depth: Int,
		maxDepth: Int
	): List<GrouponDeal> {
		if (depth > maxDepth) return emptyList()
		try {


			when {
				element.isJsonArray -> {
					val arr = element.asJsonArray
					if (arr.size() >= 2) {
						val deals = arr.mapNotNull { el ->
							try {
								parseDealObject(el)
							} catch (e: Throwable) {
								null
							}
						}
						if (deals.size >= 2) {
							Logger.debug(LOG_TAG, "Deep search hit: array of ${arr.size()} at depth $depth -> ${deals.size} deals")
							return deals
						}
					}
				}

				element.isJsonObject -> {
					// Recurse into all object fields
					for ((_, value) in element.asJsonObject.entrySet()) {
						val found = deepSearchDeals(value, depth + 1, maxDepth)
						if (found.size >= 2) return found
					}
				}
			}
		} catch (e: Throwable) {
		}
		return emptyList()
	}

	/**
	 * Needs a title and a URL, each taken from the first field present in the listed order. A bare
	 * slug is turned into a deals path on the Groupon site. A URL is accepted only if it is
	 * site-relative, such as "/deals/spa-day", or contains "groupon" or "deal", ignoring case. An
	 * absolute link containing neither word is rejected.
	 */
	private fun parseDealObject(el: JsonElement): GrouponDeal? {
		if (!el.isJsonObject) return null
		val dealObject = el.asJsonObject
		val title = dealObject.get("title")?.asString
			?: dealObject.get("name")?.asString
			?: dealObject.get("dealTitle")?.asString
			?: return null

		// URL — try multiple field names
		val url = dealObject.get("url")?.asString
			?: dealObject.get("dealUrl")?.asString
			?: dealObject.get("href")?.asString
			?: dealObject.get("link")?.asString
			?: dealObject.get("permalink")?.asString
			?: dealObject.get("slug")?.let { "https://www.groupon.com/deals/${it.asString}" }
			?: return null

		// If it doesn't look like a groupon URL, reject
		if (!url.contains("groupon", ignoreCase = true) && !url.contains("deal", ignoreCase = true) && !url.startsWith("/")) {
			return null
		}

		// Image — try multiple field names
		val image = dealObject.get("imageUrl")?.asString
			?: dealObject.get("image")?.asString
			?: dealObject.get("largeImageUrl")?.asString
			?: dealObject.get("mediumImageUrl")?.asString
			?: dealObject.getAsJsonObject("imageUrls")?.let { imgs ->
				imgs.get("large")?.asString ?: imgs.get("medium")?.asString ?: imgs.get("small")?.asString
			}
			?: dealObject.getAsJsonObject("image")?.get("url")?.asString

		// Prices (amounts in cents are converted to dollars, as in parseApolloState)
		val priceCents = dealObject.get("price")?.takeIf { it.isJsonPrimitive }?.asString
			?: dealObject.getAsJsonObject("price")?.get("formattedAmount")?.asString
			?: dealObject.getAsJsonObject("prices")?.getAsJsonObject("price")?.get("amount")?.asInt?.let { GrouponWebViewScraper.dollarText(it) }
			?: ""

		// The original price falls back to the discounted one when no value, originalPrice or
		// strike-through amount exists.
		val originalPrice = dealObject.get("value")?.takeIf { it.isJsonPrimitive }?.asString
			?: dealObject.get("originalPrice")?.takeIf { it.isJsonPrimitive }?.asString
			?: dealObject.getAsJsonObject("prices")?.getAsJsonObject("strikeThroughPrice")?.get("amount")?.asInt?.let { GrouponWebViewScraper.dollarText(it) }
			?: priceCents

		// discountPercent is tried before discountPercentage. A non-integer value in the first
		// yields null, so the second field is used. Unlike the Apollo parser, 0 gives "0% OFF".
		val discount = dealObject.get("discountPercent")?.let {
			try {
				"${it.asInt}% OFF"
			} catch (e: Throwable) {
				null
			}
		}
			?: dealObject.get("discountPercentage")?.let {
				try {
					"${it.asInt}% OFF"
				} catch (e: Throwable) {
					null
				}
			}

		// Merchant
		val merchant = dealObject.get("merchantName")?.asString
			?: dealObject.getAsJsonObject("merchant")?.get("name")?.asString

		return GrouponDeal(
			url = absoluteDealUrl(url),
			image = image,
			title = title,
			description = merchant,
			priceOriginal = originalPrice,
			priceWithDiscount = priceCents,
			discountText = discount,
			locations = emptyList()
		)
	}

	/**
	 * Text with no digits gives null, and so does a digit run too long for an Int.
	 */
	private fun parsePriceCents(priceText: String): Int? {
		// "$0.00" → 0, "$39.99" → 3999, "$45" → 45
		val digitsOnly = priceText.filter { it.isDigit() }
		return digitsOnly.toIntOrNull()
	}

	/**
	 * Drops only deals whose price digits parse to exactly 0, so "$0.00" becomes 0 and is removed.
	 * Unreadable or empty prices give null and are kept. If filtering throws, the unfiltered list
	 * is returned.
	 */
	private fun filterZeroPriceDeals(deals: List<GrouponDeal>): List<GrouponDeal> {
		return try {
			deals.filter { deal ->
				val cents = parsePriceCents(deal.priceWithDiscount)
				cents == null || cents != 0
			}
		} catch (e: Throwable) {
			Logger.recordBreadcrumb(LOG_TAG, "Error filtering feed: ${e.message}")
			deals
		}
	}

	/**
	 * Fields are tried in order, and the first array giving at least one deal wins. A candidate
	 * field holding a non-array throws outside the per-item try. That exception reaches
	 * parseNextData's catch, so the deep search there is skipped.
	 */
	private fun parseDealsFromPageProps(pageProps: JsonObject): List<GrouponDeal>? {
		// Try each candidate array
		val arrayFields = listOf("deals", "initialDeals", "searchResults", "results", "items", "feed")
		for (field in arrayFields) {
			val arr = pageProps.getAsJsonArray(field)
			if (arr != null && arr.size() > 0) {
				val deals = (0 until arr.size()).mapNotNull { i ->
					try {
						val el = arr[i].asJsonObject
						val title = el.get("title")?.asString
							?: el.get("name")?.asString
							?: return@mapNotNull null
						val href = el.get("url")?.asString
							?: el.get("dealUrl")?.asString
							?: el.get("link")?.asString
							?: return@mapNotNull null
						val image = el.get("imageUrl")?.asString
							?: el.get("image")?.asString
							?: el.getAsJsonObject("images")?.get("large")?.asString
						val price = el.get("price")?.asString
							?: el.getAsJsonObject("pricing")?.get("price")?.asString
							?: ""
						val originalPrice = el.get("originalPrice")?.asString
							?: el.getAsJsonObject("pricing")?.get("value")?.asString
							?: price
						val discount = el.get("discount")?.asString
							?: el.get("discountPercent")?.let {
								try {
									"${it.asInt}% OFF"
								} catch (e: Throwable) {
									null
								}
							}
						val merchant = el.get("merchantName")?.asString
							?: el.getAsJsonObject("merchant")?.get("name")?.asString

						GrouponDeal(
							url = absoluteDealUrl(href),
							image = image,
							title = title,
							description = merchant,
							priceOriginal = originalPrice,
							priceWithDiscount = price,
							discountText = discount,
							locations = emptyList()
						)
					} catch (e: Throwable) {
						null
					}
				}
				if (deals.isNotEmpty()) return deals
			}
		}
		return null
	}

	/**
	 * Covers four cases. A URL starting with "http" is kept, and "//" gets "https:". A path
	 * starting with "/" gets the site origin. Anything else gets the origin plus a slash, so
	 * "deals/spa" becomes the origin followed by "/deals/spa".
	 */
	private fun absoluteDealUrl(url: String): String {
		return when {
			url.startsWith("http") -> url
			url.startsWith("//") -> "https:$url"
			url.startsWith("/") -> "https://www.groupon.com$url"
			else -> "https://www.groupon.com/$url"
		}
	}

	/**
	 * Parse deals from embedded JSON scripts (ld+json / application/json)
	 * that hold an array of deal objects.
	 */
	@Suppress("RegExpRedundantEscape", "WithSuggestion")
	private fun parseJsonLdDeals(doc: org.jsoup.nodes.Document): List<GrouponDeal>? {
		// Only JSON and ld+json typed scripts are read. Before parsing, each needs a quoted
		// "title" key and either "price" or "url". Only a top-level array is used, so a script
		// holding a single object yields nothing. The name field is preferred over title.
		// offers.price fills both price fields, so no discount shows.
		for (script in doc.select("script[type='application/json'], script[type='application/ld+json']")) {
			val content = script.data()
			if (!content.contains("\"title\"") || (!content.contains("\"price\"") && !content.contains("\"url\"")))
				continue

			try {
				val json = JsonParser().parse(content)
				if (json.isJsonArray) {
					val arr = json.asJsonArray
					val deals = (0 until arr.size()).mapNotNull { i ->
						try {
							val item = arr[i]
							if (!item.isJsonObject) return@mapNotNull null
							val dealObject = item.asJsonObject
							val title = dealObject.get("name")?.asString
								?: dealObject.get("title")?.asString
								?: return@mapNotNull null
							val url = dealObject.get("url")?.asString ?: return@mapNotNull null
							val image = dealObject.get("image")?.asString
							val price = dealObject.getAsJsonObject("offers")?.get("price")?.asString.orEmpty()

							GrouponDeal(
								url = absoluteDealUrl(url),
								image = image,
								title = title,
								description = null,
								priceOriginal = price,
								priceWithDiscount = price,
								discountText = null,
								locations = emptyList()
							)
						} catch (e: Throwable) {
							null
						}
					}
					if (deals.isNotEmpty()) return deals
				}
			} catch (e: Throwable) {
				// Skip non-JSON scripts
			}
		}
		return null
	}

	/**
	 * Last-resort strategy: extract deal URLs and titles from the rendered HTML
	 * using links that look like deal pages and the heading text inside them.
	 */
	private fun parseDealsByRegex(doc: org.jsoup.nodes.Document): List<GrouponDeal> {
		// Scans the raw body HTML, not the DOM. The URL pattern matches only absolute links to the
		// site's deals path whose slug is letters, digits, underscores or hyphens, ending at a
		// quote, whitespace or ">".
		val html = doc.body().html()
		val urlPattern = java.util.regex.Pattern.compile(
			"""href=["']?(https?://(?:www\.)?groupon\.com/deals/[\w-]+)["'\s>]""",
			java.util.regex.Pattern.CASE_INSENSITIVE
		)

		val seen = mutableSetOf<String>()
		val deals = mutableListOf<GrouponDeal>()

		val urlMatcher = urlPattern.matcher(html)
		while (urlMatcher.find()) {
			val url = urlMatcher.group(1) ?: continue
			// The seen set keeps the first occurrence of each URL, so deals follow the order of
			// their first appearance.
			if (url in seen) continue
			seen.add(url)

			// Find the first link with this URL to extract context
			val matchingLinks = doc.select("a[href='$url']")
			var title: String? = null
			var img: String? = null
			if (matchingLinks.isNotEmpty()) {
				val parentElement = matchingLinks.first() ?: continue
				val titleEl = parentElement.selectFirst("h3, h4, [class*='title'], .deal-title")
				// Link text serves as a title only when it is 3 to 200 characters long, which
				// skips tiny labels and whole-card text dumps.
				title = titleEl?.text()
					?: parentElement.text().takeIf { it.length in 3..200 }

				// Try to find an image near this URL
				img = parentElement.parent()?.selectFirst("img[src*='grouponcdn'], img[src*='groupon']")
					?.let { it.absUrl("src").ifBlank { it.attr("src") } }
					?: parentElement.selectFirst("img[src]")?.let { it.absUrl("src").ifBlank { it.attr("src") } }
			}

			// Derive a title from the URL slug when none was found
			if (title.isNullOrBlank()) {
				// A slug such as "spa-day-package" becomes the title "Spa day package".
				title = url.substringAfter("/deals/")
					.substringBefore("?")
					.replace("-", " ")
					.replaceFirstChar { it.uppercase(Locale.ROOT) }
			}

			// After the slug fallback, the title is non-empty for every URL the pattern can match,
			// so each unique URL adds a deal.
			if (!title.isNullOrBlank()) {
				deals.add(
					GrouponDeal(
						url = absoluteDealUrl(url),
						image = img,
						title = title,
						description = null,
						priceOriginal = "",
						priceWithDiscount = "",
						discountText = null,
						locations = emptyList()
					)
				)
			}
		}

		// Also try to extract image URLs from grouponcdn and match them to deals
		val imgPattern = java.util.regex.Pattern.compile(
			"""src=["'](https?://img\.grouponcdn\.com/deal/[^"'\s]+)["']""",
			java.util.regex.Pattern.CASE_INSENSITIVE
		)
		// Collects CDN deal-image URLs in page order for positional pairing below.
		val imageUrls = mutableListOf<String>()
		val imgMatcher = imgPattern.matcher(html)
		while (imgMatcher.find()) {
			imgMatcher.group(1)?.let(imageUrls::add)
		}

		// Pairing is by index alone: deal i gets the i-th collected image only if it has none.
		// Nothing checks that the image belongs to that deal.
		deals.forEachIndexed { i, deal ->
			if (deal.image == null && i < imageUrls.size) {
				deals[i] = deal.copy(image = imageUrls[i])
			}
		}

		return deals.distinctBy { it.url }
	}

	/**
	 * Blocks on the cache read and deserializes the stored string. The cache counts as fresh only
	 * while its age is under cacheHours times 3,600,000 ms and it holds deals. With a cacheHours
	 * of 2, for example, that limit is 7,200,000 ms. Any error, including a failed cast or
	 * deserialization, gives an empty Optional.
	 */
	private fun readCachedFeed(): Optional<GrouponCache> {
		return try {
			val cached = cache.readDealsSingle(CACHE_KEY).toBlocking().value() as String?
			if (cached != null) {
				val cachedFeed = cacheSerializer.deserialize(cached, GrouponCache::class.java)
				if (System.currentTimeMillis() - cachedFeed.timestamp < feedConfig.cacheHours * 3600_000L
					&& cachedFeed.data.isNotEmpty()
				) {
					return Optional.of(cachedFeed)
				}
			}
			Optional.empty<GrouponCache>()
		} catch (e: Throwable) {
			Logger.recordBreadcrumb(LOG_TAG, "Error reading cache: ${e.message}")
			Optional.empty()
		}
	}

	/**
	 * Stores the current time with the page, feed URL and deals under one key, overwriting the
	 * previous feed. Errors are only logged, so persistFeed completes normally even when the write
	 * fails.
	 */
	private fun saveFeed(page: Int, feedUrl: String, data: List<GrouponDeal>) {
		try {
			cache.putDeals(CACHE_KEY, cacheSerializer.serialize(
				GrouponCache(System.currentTimeMillis(), page, feedUrl, data)
			))
		} catch (e: Throwable) {
			Logger.recordBreadcrumb(LOG_TAG, "Error persisting cache: ${e.message}")
		}
	}

	/**
	 * Freshness is judged when the Single is subscribed, not when it is created.
	 */
	fun loadCachedFeed(): Single<Optional<GrouponCache>> {
		return Single.fromCallable { readCachedFeed() }
	}

	fun persistFeed(page: Int, feedUrl: String, data: List<GrouponDeal>): Completable {
		return Completable.fromCallable { saveFeed(page, feedUrl, data) }
	}

	/**
	 * Always emits the same constant configuration.
	 */
	fun getDefaultFeed(): Single<Optional<GrouponFeedConfig>> {
		return Single.fromCallable { Optional.of(feedConfig) }
	}

	companion object {
		private const val LOG_TAG = "GrouponRepository"
		/**
		 * One key holds one feed, so persisting any feed replaces the last one.
		 */
		private const val CACHE_KEY = "cache_groupon_feed_v3"

		private const val AFFILIATE_URL = "https://www.dpbolvw.net/click-YOUR_PUBLISHER_ID-YOUR_AD_ID?url="

		/**
		 * This mobile browser string is sent by both HTTP clients and also passed into feedConfig.
		 */
		private const val USER_AGENT =
			"Mozilla/5.0 (Linux; Android 15; Pixel 9 Pro) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/133.0.6943.60 Mobile Safari/537.36"

		private val BROWSER_HEADERS = hashMapOf(
			"Accept" to "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,*/*;q=0.8",
			"Accept-Language" to "en-US,en;q=0.5",
			"Accept-Encoding" to "gzip, deflate",
			"Connection" to "keep-alive",
			"Upgrade-Insecure-Requests" to "1"
		)

		/**
		 * Ignores its argument and always reports enabled.
		 */
		@Suppress("SpellCheckingInspection")
		fun isEnabled(injector: Context): Boolean = true

		/**
		 * Built once with the class and shared by readCachedFeed, through its cacheHours, and by
		 * getDefaultFeed. Its extra config lists six categories, each with a URL slug and an empty
		 * thumbnail.
		 */
		private val feedConfig = GrouponFeedConfig(
			PlatformAvailability(
				android = true,
				ios = true
			),
			USER_AGENT,
			AFFILIATE_URL,
			"",
			6,
			emptyList(),
			GrouponExtraFeedConfig(
				null,
				listOf(
					GrouponCategory(
						name = "Things To Do",
						thumbnail = "",
						url = GrouponFeedUrl(category = "things-to-do")
					),
					GrouponCategory(
						name = "Food & Drink",
						thumbnail = "",
						url = GrouponFeedUrl(category = "food-and-drink")
					),
					GrouponCategory(
						name = "Beauty & Spas",
						thumbnail = "",
						url = GrouponFeedUrl(category = "beauty-and-spas")
					),
					GrouponCategory(
						name = "Health & Fitness",
						thumbnail = "",
						url = GrouponFeedUrl(category = "health-and-fitness")
					),
					GrouponCategory(
						name = "Automotive",
						thumbnail = "",
						url = GrouponFeedUrl(category = "automotive")
					),
					GrouponCategory(
						name = "Home Services",
						thumbnail = "",
						url = GrouponFeedUrl(category = "home-services")
					)
				)
			),
			null
		)
	}
}
