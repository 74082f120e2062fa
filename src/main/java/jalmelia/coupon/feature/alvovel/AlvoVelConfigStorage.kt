/*
 * Persists a feed configuration in the deals cache under one fixed key and reads it back as
 * reactive streams. The four-argument save builds a config from the interval and then folds up to
 * three URLs into it, keeping only those whose host matches a known marketplace. Saving a config
 * serializes it and writes it to the cache, and only after the write completes does it log a debug
 * line and an analytics event. retrieveConfig returns a default config when nothing is stored and,
 * unless told otherwise, errors when the feed list is empty.
 */
package jalmelia.coupon.feature.alvovel

import android.net.Uri
import app.analytics3.Analytics
import app.log.Logger
import app.ui.inflation.LogTags
import rx.Completable
import rx.Single
import cache.DealsCache
import cache.ObjectSerializer
import jalmelia.coupon.model.Event

class AlvoVelConfigStorage(
    private val cache: DealsCache,
    private val serializer: ObjectSerializer,
    private val eventsLogger: Analytics
) {

    companion object {
        private const val KEY = "free_stuff_config_v6"
        private val SUPPORTED_FEEDS = arrayOf(
            "offerup.com",
            "letgo.com",
            "craigslist.org"
        )

        /**
         * Matches on a host substring, so subdomains also pass. A null URL, a URL with no host, or
         * a logged exception all yield false. Unlike updateConfigWith, no https prefix is added
         * here, so a bare "offerup.com/x" parses without a host and is rejected.
         */
        fun isFeedSupported(url: String?): Boolean {
            try {
                url ?: return false
                val host = Uri.parse(url).host
                return SUPPORTED_FEEDS.any {
                    host?.contains(it) == true
                }
            } catch (throwable: Throwable) {
                Logger.logException(throwable)
            }

            return false
        }
    }

    fun save(
        url1: String?,
        url2: String?,
        url3: String?,
        updateEveryMin: Int
    ): Completable {
        val config = AlvoVelConfig(updateEveryMin)

        // The nesting applies url1 first, so feeds keep their input order. Blank or unsupported
        // URLs leave the config unchanged: (blank, a letgo link, a craigslist link) gives two
        // feeds, LETGO then CRAIGSLIST.
        return save(updateConfigWith(url3, updateConfigWith(url2, updateConfigWith(url1, config))))
    }

    fun save(config: AlvoVelConfig): Completable {
        return persistConfig(config)
            .doOnCompleted {
                Logger.debug(LogTags.tagOf(this), "Config has been updated")
                eventsLogger.logEvent(Event.of("free_stuff_setup_completed"))
            }
    }

    private fun persistConfig(config: AlvoVelConfig): Completable {
        // Serialization and the write wait until subscription, so nothing is stored if the
        // Completable is never subscribed.
        return Completable.fromCallable {
            cache.putDeals(
                KEY,
                serializer.serialize(config)
            )
        }
    }

    private fun updateConfigWith(url: String?, config: AlvoVelConfig):
        AlvoVelConfig {
        if (url.isNullOrBlank()) {
            return config
        }

        // Urls without a scheme are treated as https
        var normalizedUrl = url.trim()
        if (!normalizedUrl.startsWith("http://") && !normalizedUrl.startsWith("https://")) {
            normalizedUrl = "https://$normalizedUrl"
        }
        val host = Uri.parse(normalizedUrl).host
        // The checks run in this order, so a host that contains more than one marker takes the
        // first match.
        val alvoVelFeed = when {
            host?.contains("offerup.com") == true -> AlvoVelFeed(normalizedUrl, AlvoVelFeedType.OFFERUP)
            host?.contains("letgo.com") == true -> AlvoVelFeed(normalizedUrl, AlvoVelFeedType.LETGO)
            host?.contains("craigslist.org") == true -> AlvoVelFeed(normalizedUrl, AlvoVelFeedType.CRAIGSLIST)
            else -> null
        }

        return config.copy(
            feeds = alvoVelFeed?.let {
                config.feeds.plus(
                    it
                )
            } ?: config.feeds
        )
    }

    fun retrieveConfig(failIfNotConfigured: Boolean = true): Single<AlvoVelConfig> {
        return cache.readDealsSingle(KEY)
            .map {
                // A missing entry maps to the defaults (15-minute interval, no feeds), which the
                // next step rejects when failIfNotConfigured is true.
                if (it == null) {
                    AlvoVelConfig()
                } else {
                    serializer.deserialize(
                        it,
                        AlvoVelConfig::class.java
                    )
                }
            }
            .doOnSuccess {
                if (failIfNotConfigured && it.feeds.isEmpty()) {
                    // Throwing inside doOnSuccess turns the Single into an error carrying this
                    // singleton, so callers can match it by identity.
                    throw FeedNotConfiguredException
                }
            }
    }

    object FeedNotConfiguredException : Exception()
}
