/*
 * Holds six values describing a version mismatch for one file and class id, all set once in the
 * constructor. equals, hashCode and toString all work from these six fields. The four version
 * values are plain Objects, so equality and hashing depend on those objects' own equals and
 * hashCode.
 */
package versioning;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.jvm.internal.impl.name.ClassId;

public final class IncompatibleVersionErrorData {

    public final Object actualVersion;
    public final Object compilerVersion;
    public final Object languageVersion;
    public final Object expectedVersion;
    public final String filePath;
    public final ClassId classId;

    public IncompatibleVersionErrorData(Object actualVersion, Object compilerVersion, Object languageVersion, Object expectedVersion, String filePath, ClassId classId) {

        this.actualVersion = actualVersion;
        this.compilerVersion = compilerVersion;
        this.languageVersion = languageVersion;
        this.expectedVersion = expectedVersion;
        this.filePath = filePath;
        this.classId = classId;
    }

    @Override
    public boolean equals(Object other) {
        // Checks the fields in declaration order and stops at the first mismatch;
        // Intrinsics.areEqual treats two nulls as equal, so any field may be null here.
        if (this == other) {
            return true;
        } else if (!(other instanceof IncompatibleVersionErrorData)) {
            return false;
        } else {
            IncompatibleVersionErrorData data = (IncompatibleVersionErrorData) other;
            if (!Intrinsics.areEqual(this.actualVersion, data.actualVersion)) {
                return false;
            } else if (!Intrinsics.areEqual(this.compilerVersion, data.compilerVersion)) {
                return false;
            } else if (!Intrinsics.areEqual(this.languageVersion, data.languageVersion)) {
                return false;
            } else if (!Intrinsics.areEqual(this.expectedVersion, data.expectedVersion)) {
                return false;
            } else if (!Intrinsics.areEqual(this.filePath, data.filePath)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.classId, data.classId);
            }
        }
    }

    @Override
    public int hashCode() {
        // Each step adds the next field's hash to the running total and multiplies by 31; a null
        // version field counts as 0. With all four versions null, the result reduces to
        // filePath.hashCode() * 31 + classId.hashCode(). filePath and classId are read without a
        // null check, so both must be non-null for hashCode to return.
        int result = (this.actualVersion == null ? 0 : this.actualVersion.hashCode()) * 31;
        result = (result + (this.compilerVersion == null ? 0 : this.compilerVersion.hashCode())) * 31;
        result = (result + (this.languageVersion == null ? 0 : this.languageVersion.hashCode())) * 31;
        return ((result + (this.expectedVersion != null ? this.expectedVersion.hashCode() : 0)) * 31 + this.filePath.hashCode()) * 31 + this.classId.hashCode();
    }

    @Override
    public String toString() {
        // Lists all six fields by name in declaration order; null fields print as null.
        return "IncompatibleVersionErrorData(actualVersion=" + this.actualVersion + ", compilerVersion=" + this.compilerVersion + ", languageVersion=" + this.languageVersion + ", expectedVersion=" + this.expectedVersion + ", filePath=" + this.filePath + ", classId=" + this.classId + ')';
    }
}
