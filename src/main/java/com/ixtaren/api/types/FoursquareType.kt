package com.ixtaren.api.types

/**
 * Marks the visit-detection SDK's types that its server's answers are read into (with Gson) and
 * that its parcels carry.
 */
interface FoursquareType
