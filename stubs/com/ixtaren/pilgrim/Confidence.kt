/*
 * Stand-in for the visit-detection SDK's confidence (not served by any registry): how sure a venue
 * match is, from weakest to strongest (Trigger compares the order).
 */
package com.ixtaren.pilgrim

enum class Confidence {
    NONE, LOW, MEDIUM, HIGH
}
