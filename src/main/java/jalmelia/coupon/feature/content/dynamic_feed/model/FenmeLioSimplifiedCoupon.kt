/*
 * Carries one coupon's display data across Android Parcels. writeToParcel writes the fields in a
 * fixed sequence, and the Parcel constructor, reached through CREATOR.createFromParcel, reads them
 * back in that same sequence, so the two must change together. The round trip loses data: the
 * embedded product and coupon lists always come back as null, and couponAddedTime comes back as a
 * plain String.
 */
package jalmelia.coupon.feature.content.dynamic_feed.model

import android.os.Parcel
import android.os.Parcelable

import jalmelia.coupon.model.EmbeddedCoupon
import jalmelia.coupon.model.Product

data class FenmeLioSimplifiedCoupon(
    val id: String,
    val text: String,
    val showText: Boolean,
    val dealUrl: String,
    val image: ImageUrl,
    val storeName: String?,
    val storeLogoImage: ImageUrl,
    val showStoreLogoImage: Boolean,
    val isFavorite: Boolean,
    val embeddedFeed: List<Product>? = null,
    val embeddedCoupons: List<EmbeddedCoupon>? = null,
    val couponAddedTime: CharSequence? = null,
    val isAutoPromo: Boolean = false,
    val storeId: Long? = null,
    val isWeeklyCoupon: Boolean = false,
) : Parcelable {
    /**
     * Field order here mirrors writeToParcel, and a read out of step shifts every later field. The
     * !! reads throw if id, text, dealUrl or either image was written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readByte() != 0.toByte(),
        parcel.readString()!!,
        parcel.readParcelable<ImageUrl>(ImageUrl::class.java.classLoader)!!,
        parcel.readString(),
        parcel.readParcelable<ImageUrl>(ImageUrl::class.java.classLoader)!!,
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.createTypedArrayList(Product.CREATOR),
        parcel.createTypedArrayList(EmbeddedCoupon.CREATOR),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(text)
        // Booleans travel as one byte, 1 or 0, and the reader treats any nonzero byte as true.
        parcel.writeByte(if (showText) 1 else 0)
        parcel.writeString(dealUrl)
        parcel.writeParcelable(image, flags)
        parcel.writeString(storeName)
        parcel.writeParcelable(storeLogoImage, flags)
        parcel.writeByte(if (showStoreLogoImage) 1 else 0)
        parcel.writeByte(if (isFavorite) 1 else 0)
        // Embedded lists are not parcelled; they are read back as null.
        parcel.writeTypedList<Product>(null)
        parcel.writeTypedList<EmbeddedCoupon>(null)
        // toString drops any spans or styling, so a styled CharSequence is read back as plain
        // text.
        parcel.writeString(couponAddedTime?.toString())
        parcel.writeByte(if (isAutoPromo) 1 else 0)
        parcel.writeValue(storeId)
        parcel.writeByte(if (isWeeklyCoupon) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FenmeLioSimplifiedCoupon> {
        override fun createFromParcel(parcel: Parcel): FenmeLioSimplifiedCoupon {
            return FenmeLioSimplifiedCoupon(parcel)
        }

        override fun newArray(size: Int): Array<FenmeLioSimplifiedCoupon?> {
            return arrayOfNulls(size)
        }
    }
}
