/*
 * Immutable wrapper that pairs a possibly null value with its source (unknown, disk or network)
 * and an up-to-date flag. hasData is the null test that consumers such as NearbyGasPrices use to
 * skip empty results. Equality, hashing and the string form cover all three fields, so two
 * wrappers are equal only if flag, source and data all match.
 */
package sourced;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SourcedData {
    public final boolean isUpToDate;
    public final DataSource dataSource;
    public final Object data;

    public enum DataSource {
        UNKNOWN,
        DISK,
        NETWORK,
        ;

        /**
         * Built once from values(), giving a fixed list of the constants in declared order.
         */
        private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

        @NotNull
        public static kotlin.enums.EnumEntries getEntries() {
            return $ENTRIES;
        }
    }

    public SourcedData(boolean isUpToDate, DataSource dataSource, Object data) {
        Intrinsics.checkNotNullParameter(dataSource, "dataSource");
        this.isUpToDate = isUpToDate;
        this.dataSource = dataSource;
        this.data = data;
    }

    // Bit 0 of the mask selects the default value (false) for isUpToDate.
    public SourcedData(boolean isUpToDate, DataSource dataSource, Object data, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Only bit 0 is read; the source and the data are always taken as passed, and the source
        // is still checked for null by the main constructor.
        this((mask & 1) != 0 ? false : isUpToDate, dataSource, data);
    }

    public final Object getData() {
        return this.data;
    }

    public final DataSource getDataSource() {
        return this.dataSource;
    }

    public final boolean hasData() {
        return this.data != null;
    }

    public final boolean isUpToDate() {
        return this.isUpToDate;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SourcedData)) {
            return false;
        }
        SourcedData sourcedData = (SourcedData) other;
        if (this.isUpToDate != sourcedData.isUpToDate) {
            return false;
        }
        if (this.dataSource != sourcedData.dataSource) {
            return false;
        }
        // The data is compared with a null-safe equals, so two wrappers with null data are equal
        // when their flag and source match.
        return Intrinsics.areEqual(this.data, sourcedData.data);
    }

    public int hashCode() {
        // Mixes the flag, the source and the data in that order with factor 31, and a null data
        // counts as 0, which keeps hashing consistent with equals.
        int hashCode = ((Boolean.hashCode(this.isUpToDate) * 31) + this.dataSource.hashCode()) * 31;
        Object heldData = this.data;
        return hashCode + (heldData == null ? 0 : heldData.hashCode());
    }

    public String toString() {
        return "SourcedData(isUpToDate=" + this.isUpToDate + ", dataSource=" + this.dataSource + ", data=" + this.data + ")";
    }
}
