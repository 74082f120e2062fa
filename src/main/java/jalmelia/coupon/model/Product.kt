/*
 * Product is a Deal with a list of purchase options and an optional flag, and it travels through a
 * Parcel. The parcel constructor reads its own two fields first and then the inherited Deal part,
 * which matches the order writeToParcel uses, so the two must change together. copySelf duplicates
 * both layers. The lookup helpers scan options in list order for the first usable discount or
 * price.
 */
package jalmelia.coupon.model

import android.os.Parcel
import android.os.Parcelable

data class Product(
    val options: List<Option>?,
    val evroRexEnabled: Boolean? = null
) : Deal() {
    /**
     * Fields are read in the same order and with the same readers as writeToParcel writes options
     * and evroRexEnabled.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(Option.CREATOR),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    ) {
        // Called only after the two constructor fields are consumed, so the Deal fields are read
        // from the right parcel position.
        readFromParcel(parcel)
    }

    /**
     * A null argument keeps the current value, so this cannot clear options or evroRexEnabled to
     * null.
     */
    fun copySelf(
        newOptions: List<Option>? = null,
        newEvroRexEnabled: Boolean? = null
    ): Product {
        val product = copy(
            options = newOptions ?: this.options,
            evroRexEnabled = newEvroRexEnabled ?: this.evroRexEnabled
        )
        // The data-class copy fills only the primary-constructor properties, so every inherited
        // Deal property is assigned by hand here.
        product.id = this.id
        product.title = this.title
        product.url = this.url
        product.description = this.description
        product.bigDescription = this.bigDescription
        product.picture = this.picture
        product.largePicture = this.largePicture
        product.startAt = this.startAt
        product.endsAt = this.endsAt
        product.searchTerm = this.searchTerm
        product.categories = this.categories
        product.price = this.price
        product.isRelatedDeal = this.isRelatedDeal
        product.isWeeklyCoupon = this.isWeeklyCoupon
        product.isProduct = this.isProduct
        product.merchant = this.merchant
        product.tags = this.tags
        return product
    }

    /**
     * Gives null when options is null or every option's discountPercent is 0; for percents [0, 15,
     * 20] it gives 15.
     */
    fun firstAvailableDiscount(): Int? {
        return this.options?.firstOrNull { it.discountPercent != 0 }?.discountPercent
    }

    fun firstAvailablePrice(): String? {
        // Uses the same predicate as firstAvailablePriceValue, so both pick the same option;
        // options priced 0 or with no price are skipped.
        return this.options?.firstOrNull { it.price?.amount?.let { it > 0 } == true }?.price?.formattedAmount
    }

    fun firstAvailablePriceValue(): Double? {
        return this.options?.firstOrNull { it.price?.amount?.let { it > 0 } == true }?.price?.amount
    }

    fun hasNonZeroPrice(): Boolean {
        // The chosen amount is already above 0, so this is true exactly when some option has a
        // positive price.
        return firstAvailablePriceValue()?.let { it > 0.0 } ?: false
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(options)
        parcel.writeValue(evroRexEnabled)
        // The Deal/Merchant part goes after this class's own fields, as the constructor reads it.
        super.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Product> {
        override fun createFromParcel(parcel: Parcel): Product {
            return Product(parcel)
        }

        override fun newArray(size: Int): Array<Product?> {
            return arrayOfNulls(size)
        }
    }
}
