/*
 * Tests whether a venue and a confidence satisfy a trigger: the confidence must reach a minimum,
 * and the venue must fit the place type and id. Builder gathers these values and rejects a missing
 * id for the types that need one.
 */
package com.ixtaren.pilgrim

import android.text.TextUtils
import com.ixtaren.api.types.Venue

open class Trigger @JvmOverloads constructor(
    var type: TriggerPlaceType,
    var id: String?,
    private val minConfidence: Confidence = Confidence.NONE
) {

    fun matches(venue: Venue?, confidence: Confidence): Boolean {
        return matchesTrigger(confidence) && matchesTrigger(venue)
    }

    /**
     * The declaration order of Confidence constants serves as the ranking, so a minimum declared
     * later requires a confidence declared at or after it.
     */
    fun matchesTrigger(confidence: Confidence) = confidence.ordinal >= minConfidence.ordinal

    fun matchesTrigger(venue: Venue?): Boolean {
        return when(type) {
            TriggerPlaceType.ALL -> true
            TriggerPlaceType.CATEGORY -> {
                // CATEGORY matches a direct category of the venue or any category of a venue in
                // its hierarchy, ignoring case.
                venue ?: return false

                venue.categories.any { it.id.equals(id, ignoreCase = true) }
                    || venue.hierarchy.any { it.categories.any { category -> category.id.equals(id!!, ignoreCase = true) } }
            }
            // CHAIN compares ids exactly, while PLACE ignores case, and a null venue yields false
            // for both.
            TriggerPlaceType.CHAIN -> id != null && venue?.venueChains?.any { chain -> chain.id == id } ?: false
            TriggerPlaceType.PLACE -> venue?.id?.equals(id!!, ignoreCase = true) ?: false
        }
    }

    class Builder() {
        /**
         * This must be set through the secondary constructor or type() before build(); otherwise
         * reading it throws UninitializedPropertyAccessException.
         */
        private lateinit var type: TriggerPlaceType
        private var id: String? = null
        private var minConfidence: Confidence = Confidence.NONE

        constructor(type: TriggerPlaceType): this() {
            this.type = type
        }

        fun build(): Trigger {
            when(type) {
                TriggerPlaceType.CATEGORY,
                TriggerPlaceType.PLACE,
                TriggerPlaceType.CHAIN -> {
                    if (TextUtils.isEmpty(id)) {
                        throw IllegalArgumentException("For category or place types, you need to pass an ID")
                    }
                }
                else -> {}
            }

            return Trigger(type, id, minConfidence)
        }

        fun type(type: TriggerPlaceType) = apply {
            this.type = type
        }

        fun id(id: String) = apply {
            this.id = id
        }

        fun minConfidence(minConfidence: Confidence) = apply {
            this.minConfidence = minConfidence
        }
    }
}
