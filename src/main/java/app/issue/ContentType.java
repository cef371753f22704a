/*
 * Enumerates three content kinds and exposes them as a Kotlin EnumEntries list.
 */
package app.issue;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Content types.
 */
public enum ContentType {
    ISSUE,
    HOME_FEED,
    SINGLE_ARTICLE;

    /**
     * Built once from values(); getEntries hands back this same list.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ContentType> getEntries() {
        return $ENTRIES;
    }
}
