/*
 * Names the two orderings of the survey feed; the constant name is what gets saved and later read
 * back with valueOf.
 */
package app.survey.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SortOrder {
    VALUE_DESC,
    TIME_ASC;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SortOrder> getEntries() {
        return $ENTRIES;
    }
}
