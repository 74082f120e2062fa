/*
 * Pairs a possibly null payload with the source it came from and a freshness flag, with equals,
 * hashCode and toString written by hand over all three fields.
 */
package jalmelia.coupon.data.storage

class SourcedData<T> constructor(
        val upToDate: Boolean = false,
        val dataSource: DataSource,
        val data: T?
) {
    enum class DataSource {
        UNKNOWN, DISK, NETWORK;
    }

    /**
     * False whenever the payload is null, whatever the source or freshness flag.
     */
    fun hasData(): Boolean {
        return data != null
    }

    fun isUpToDate(): Boolean {
        return upToDate
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SourcedData<*>) return false

        if (upToDate != other.upToDate) return false
        if (dataSource != other.dataSource) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts at 1 or 0 from the flag, then folds in source and data with multiplier 31, a null
        // payload adding 0.
        var result = if (upToDate) 1 else 0
        result = 31 * result + dataSource.hashCode()
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SourcedData(isUpToDate=$upToDate, dataSource=$dataSource, data=$data)"
    }
}
