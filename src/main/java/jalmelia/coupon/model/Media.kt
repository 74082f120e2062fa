package jalmelia.coupon.model

/**
 * A video embedded in a banner: where to stream it from and its size in pixels. A width or height
 * of 0 (absent in the JSON) leaves the video view at its own size.
 */
data class Media(
    val url: String,
    val width: Int = 0,
    val height: Int = 0
)
