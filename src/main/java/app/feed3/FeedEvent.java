/*
 * Defines four kinds of feed change as enum constants, with their Kotlin enum entries built once
 * from values().
 */
package app.feed3;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum FeedEvent {
    AD_LOADED,
    STATE_CHANGED,
    SUBSCRIPTION_STATUS_CHANGED,
    CONTENT_CHANGED;

    private static final EnumEntries<FeedEvent> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<FeedEvent> getEntries() {
        return $ENTRIES;
    }
}
