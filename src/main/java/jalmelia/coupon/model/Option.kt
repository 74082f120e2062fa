package jalmelia.coupon.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One buying option of a Product: its discount in percent (0 when none) and its price.
 */
data class Option(
    val discountPercent: Int,
    val price: Price?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable(Price::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(discountPercent)
        parcel.writeParcelable(price, flags)
    }

    override fun describeContents(): Int = 0

    /**
     * amount is the value compared and sorted on; formattedAmount the text shown (e.g. "$12.99").
     */
    data class Price(val amount: Double?, val formattedAmount: String?) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readValue(Double::class.java.classLoader) as? Double,
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // writeValue keeps null distinct from 0.0 for readValue on the way back.
            parcel.writeValue(amount)
            parcel.writeString(formattedAmount)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Price> {
            override fun createFromParcel(parcel: Parcel): Price = Price(parcel)

            override fun newArray(size: Int): Array<Price?> = arrayOfNulls(size)
        }
    }

    companion object CREATOR : Parcelable.Creator<Option> {
        override fun createFromParcel(parcel: Parcel): Option = Option(parcel)

        override fun newArray(size: Int): Array<Option?> = arrayOfNulls(size)
    }
}
