/*
 * Two display modes, plain text and article details, plus a Kotlin EnumEntries list of them.
 */
package app.article;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ViewMode {
    TEXT_VIEW,
    ARTICLE_DETAILS;

    /**
     * Built once from values(), so entries keep declaration order: TEXT_VIEW, then
     * ARTICLE_DETAILS.
     */
    private static final EnumEntries<ViewMode> ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ViewMode> getEntries() {
        return ENTRIES;
    }
}
