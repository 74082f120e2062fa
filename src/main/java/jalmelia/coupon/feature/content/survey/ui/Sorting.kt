/*
 * Two sort orders: highest value first, or earliest time first.
 */
package jalmelia.coupon.feature.content.survey.ui

enum class Sorting {
    VALUE_DESC,
    TIME_ASC
}
