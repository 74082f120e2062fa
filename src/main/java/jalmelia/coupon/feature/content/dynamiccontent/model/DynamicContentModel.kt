/*
 * Turns a JSON array response into a list, deserializing with the array class picked for the
 * source.
 */
package jalmelia.coupon.feature.content.dynamiccontent.model

import android.content.Context

import com.google.gson.Gson

data class DynamicContentModel(val url: String, val model: Class<out Array<*>>) {
  fun parse(response: String, gson: Gson, context: Context): List<Any?> {
    // Elements implementing DynamicContentSourceAdaptable are swapped for their adopt() result;
    // others pass through unchanged.
    return gson.fromJson(response, model).asIterable().map {
      when (it) {
        is DynamicContentSourceAdaptable -> it.adopt()
        else -> it
      }
    }
  }
}
