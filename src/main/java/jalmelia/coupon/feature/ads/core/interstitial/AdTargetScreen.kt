package jalmelia.coupon.feature.ads.core.interstitial

/**
 * Screens an ad can be targeted at, each with a short name
 */
enum class AdTargetScreen(val shortName: String) {

  /**
   * valueOf matches the constant name, never shortName. MAIN's shortName is not abbreviated.
   */
  MAIN("Main"),
  MAIN_PULL_REFRESH("MPULL"),
  COUPON_DETAILS("CPNDT"),
  STORE_DETAILS("STRDT"),
  SEARCH("SRCH"),
  ONBOARD("ONBRD"),
  COUPON_CODE_BROWSER("CCBRW")
}
