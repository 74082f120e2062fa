/*
 * Holds feed scraping settings mapped by Gson, each field bound by SerializedName to a snake_case
 * JSON key; the selectors find the list and, per entry, its URL, title, image ids, time and city,
 * and only citySelector may be null.
 */
package jalmelia.coupon.data.repository.content.free.model

import com.google.gson.annotations.SerializedName

import feed.FeedSelector as Selector

data class CraigslistFeedConfig(
    @SerializedName("user_agent")
    val userAgent: String,
    @SerializedName("list_selector")
    val listSelector: Selector,
    @SerializedName("url_selector")
    val urlSelector: Selector,
    @SerializedName("title_selector")
    val titleSelector: Selector,
    @SerializedName("image_ids_selector")
    val imageIdsSelector: Selector,
    @SerializedName("image_url_placeholder")
    val imageUrlPlaceholder: String,
    @SerializedName("datetime_selector")
    val dateTimeSelector: Selector,
    @SerializedName("city_selector")
    val citySelector: Selector?
)
