package jalmelia.coupon.model

/**
 * The audience a banner is shown to, read from FenmeLioBanner.displayTo.
 */
enum class DisplayTo {
    ALL, FREE, PAID
}
