/*
 * Five catalog layout styles, exposed as Kotlin EnumEntries built once from values() in
 * declaration order.
 */
package app.catalog.ui;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LayoutMode {
    List,
    GridSmall,
    Grid,
    Newsstand,
    Carousel;

    private static final EnumEntries<LayoutMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<LayoutMode> getEntries() {
        return $ENTRIES;
    }
}
