package com.ixtaren.pilgrim

import java.util.Locale

enum class TriggerPlaceType {

    CATEGORY,

    PLACE,

    CHAIN,

    ALL;

    companion object {

        // Looks up a constant by name, ignoring case
        @JvmStatic
        internal fun valueOfIgnoreCase(value: String?): TriggerPlaceType? = value?.uppercase(Locale.US)?.let {
            // Unknown names throw IllegalArgumentException; only null input returns null.
            TriggerPlaceType.valueOf(it)
        }
    }
}
