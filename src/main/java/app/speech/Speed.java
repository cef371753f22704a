/*
 * Speech speeds, each with an integer value from 50 to 200 in steps of 50, REGULAR being 100.
 */
package app.speech;

import org.jetbrains.annotations.NotNull;

public enum Speed {
    SLOW(50),
    REGULAR(100),
    FAST(150),
    THE_FASTEST(200);

    /**
     * Built once from values(), so getEntries returns the same list every call.
     */
    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final int value;

    Speed(int v) {
        value = v;
    }

    @NotNull
    public static kotlin.enums.EnumEntries<Speed> getEntries() {
        return entries;
    }

    public final int getValue() {
        return this.value;
    }
}
