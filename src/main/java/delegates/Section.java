/*
 * Value type for a list header with a name and a highlighted flag. Equality and the hash use both
 * fields, so two headers with the same name but different flags count as distinct items.
 */
package delegates;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Section {
    public static final Companion Companion = new Companion(null);
    public final String name;
    public final boolean highlighted;

    public final boolean isHighlighted() {
        return this.highlighted;
    }

    /**
     * Mask bit 2 replaces the passed flag with false, so a section is unhighlighted by default.
     */
    public Section(String str, boolean z, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(str, (i & 2) != 0 ? false : z);
    }

    public final String getName() {
        return this.name;
    }

    public Section(String name, boolean z) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.highlighted = z;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Section)) {
            return false;
        }
        Section section = (Section) other;
        if (!Intrinsics.areEqual(this.name, section.name) || this.highlighted != section.highlighted) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the two fields with the usual multiplier of 31, consistent with equals.
        return (this.name.hashCode() * 31) + Boolean.hashCode(this.highlighted);
    }

    @Override
    public String toString() {
        return "Section(name=" + this.name + ", highlighted=" + this.highlighted + ")";
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }

        /**
         * Prepends one highlighted header only to a non-empty list and returns a new list; for
         * example, ("Stores", [a, b]) gives [Section("Stores", true), a, b], while an empty list
         * comes back as the same instance with no header.
         */
        public final List withSectionHeader(String sectionName, List data) {
            Intrinsics.checkNotNullParameter(sectionName, "sectionName");
            Intrinsics.checkNotNullParameter(data, "data");
            return !data.isEmpty() ? CollectionsKt.plus((Collection) CollectionsKt.listOf(new Section(sectionName, true)), (Iterable) data) : data;
        }
    }
}
