/*
 * Lists the modes an article view can be opened in; the Kotlin entries list is built once from
 * values() in the static initializer.
 */
package app.article4;

import org.jetbrains.annotations.NotNull;

public enum ArticleViewMode {
    SmartFlow,
    Search,
    TopNews,
    Bookmarks,
    Similar,
    None,
    Category,
    TextView,
    Document;

    private static final kotlin.enums.EnumEntries $ENTRIES;

    static {
        $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }

    @NotNull
    public static kotlin.enums.EnumEntries<ArticleViewMode> getEntries() {
        return $ENTRIES;
    }
}
