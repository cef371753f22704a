/*
 * Two search scopes, each paired with a fixed integer returned by getValue: Publications is 0 and
 * PublicationsSearch is 1. getEntries returns the Kotlin EnumEntries built once from values().
 */
package app.onboarding;

import org.jetbrains.annotations.NotNull;

public enum SearchScope {

    Publications(0),
    PublicationsSearch(1);

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final int value;

    SearchScope(int value) {
        this.value = value;
    }

    @NotNull
    public static kotlin.enums.EnumEntries<SearchScope> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return value;
    }
}
