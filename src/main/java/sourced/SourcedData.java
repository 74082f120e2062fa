package sourced;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Pairs loaded data with its origin and whether it is current. The data may be null.
 */
public final class SourcedData {
    public final boolean isUpToDate;
    public final DataSource dataSource;
    public final Object data;

    public enum DataSource {
        UNKNOWN,
        DISK,
        NETWORK,
        ;

        private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

        @NotNull
        public static kotlin.enums.EnumEntries getEntries() {
            return $ENTRIES;
        }
    }

    public SourcedData(boolean z, DataSource dataSource, Object obj) {
        Intrinsics.checkNotNullParameter(dataSource, "dataSource");
        this.isUpToDate = z;
        this.dataSource = dataSource;
        this.data = obj;
    }

    // Bit 0 of the mask selects the default value (false) for isUpToDate.
    public SourcedData(boolean z, DataSource dataSource, Object obj, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? false : z, dataSource, obj);
    }

    public final Object getData() {
        return this.data;
    }

    public final DataSource getDataSource() {
        return this.dataSource;
    }

    /**
     * An up-to-date result can still hold no data, so check this before reading data.
     */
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
        return Intrinsics.areEqual(this.data, sourcedData.data);
    }

    public int hashCode() {
        // Enum hashCode is identity based, so this hash differs between processes. It stays
        // consistent with equals, which compares all three fields.
        int hashCode = ((Boolean.hashCode(this.isUpToDate) * 31) + this.dataSource.hashCode()) * 31;
        Object obj = this.data;
        return hashCode + (obj == null ? 0 : obj.hashCode());
    }

    public String toString() {
        return "SourcedData(isUpToDate=" + this.isUpToDate + ", dataSource=" + this.dataSource + ", data=" + this.data + ")";
    }
}
