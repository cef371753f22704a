package app.article4;

import org.jetbrains.annotations.NotNull;

/**
 * The order of the constants fixes their ordinal values and the order returned by getEntries().
 */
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

    /**
     * Built once from values(), so the entries list is created at class load and then shared.
     */
    private static final dv.a_2 $ENTRIES;

    static {
        $ENTRIES = dv.b_2.a(values());
    }

    @NotNull
    public static dv.a_2<ArticleViewMode> getEntries() {
        return $ENTRIES;
    }
}
