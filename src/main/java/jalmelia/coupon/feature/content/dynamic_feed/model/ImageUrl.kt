/*
 * Describes an image by a remote url, a placeholder url or a drawable resource id, and draws it
 * into an ImageView. Both display methods pick the first non-null source in that order. The Parcel
 * constructor reads the three fields in the order writeToParcel writes them.
 */
package jalmelia.coupon.feature.content.dynamic_feed.model

import image.ImageLoader
import image.ImageLoader as ImageLoaderV2

import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView

data class ImageUrl(
    val url: String? = null,
    val placeholderUrl: String? = null,
    val placeholderResId: Int? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int
    )

    fun displayImage(targetView: ImageView, imageLoader: ImageLoader) {
        when {
            // With url null and both placeholderUrl and placeholderResId set, placeholderUrl is
            // loaded and the resource is ignored. With all three fields null, the bitmap is
            // cleared.
            url != null -> imageLoader.load(url, targetView)
            placeholderUrl != null -> imageLoader.load(placeholderUrl, targetView)
            placeholderResId != null -> targetView.setImageResource(placeholderResId)
            else -> targetView.setImageBitmap(null)
        }
    }

    /**
     * Uses the same source selection as displayImage, taking the loader through the ImageLoaderV2
     * alias.
     */
    fun displayImageFromLoader(targetView: ImageView, imageLoader: ImageLoaderV2) {
        when {
            url != null -> imageLoader.load(url, targetView)
            placeholderUrl != null -> imageLoader.load(placeholderUrl, targetView)
            placeholderResId != null -> targetView.setImageResource(placeholderResId)
            else -> targetView.setImageBitmap(null)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(placeholderUrl)
        // writeValue keeps a null resource id apart from a real one, which the as? Int read relies
        // on.
        parcel.writeValue(placeholderResId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageUrl> {
        override fun createFromParcel(parcel: Parcel): ImageUrl {
            return ImageUrl(parcel)
        }

        override fun newArray(size: Int): Array<ImageUrl?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null for a null url instead of an ImageUrl with no source.
         */
        fun fromUrl(url: String?): ImageUrl? {
            return if(url != null) {
                ImageUrl(url = url)
            } else {
                null
            }
        }
    }
}
