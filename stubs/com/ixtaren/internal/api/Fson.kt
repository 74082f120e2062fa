/*
 * Stand-in for the visit-detection SDK's JSON reader (not served by any registry): Gson; no JSON
 * reads as null.
 */
package com.ixtaren.internal.api

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object Fson {
    private val gson = Gson()

    @JvmStatic
    fun <T> fromJson(json: String?, type: TypeToken<T>): T? = if (json == null) null else gson.fromJson(json, type.type)
}
