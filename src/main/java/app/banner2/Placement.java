/*
 * Lists where a banner animation may sit; LEFT is the only value, and getEntries returns a list
 * built once from values().
 */
package app.banner2;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Placement {
    LEFT;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

}
