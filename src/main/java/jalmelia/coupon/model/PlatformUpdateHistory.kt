/*
 * Holds the update histories Gson reads from the JSON "android" key, which stay null when that key
 * is absent.
 */
package jalmelia.coupon.model

import com.google.gson.annotations.SerializedName

data class PlatformUpdateHistory(@SerializedName("android") val updateHistories: List<UpdateHistory>?)
