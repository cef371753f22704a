/*
 * Onboarding completion states, each with a fixed integer code from -1 to 2. The companion's
 * fromValue maps a stored code back to a state and falls back to UNKNOWN. The codes are distinct,
 * so each code matches at most one state.
 */
package onboarding;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CompletionState {
    UNKNOWN(-1),
    NOT_COMPLETED(0),
    COMPLETED(1),
    CANCELLED_OR_ABORTED(2);

    /**
     * Kotlin's entries list, built once from values().
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    public static final ValueLookup Companion = new ValueLookup();
    private final int value;

    public static final class ValueLookup {
        /** Returns the state with the given value, or UNKNOWN when none matches. */
        @NotNull
        public final CompletionState fromValue(int i) {
            CompletionState completionState;
            CompletionState[] values2 = CompletionState.values();
            int length = values2.length;
            int i2 = 0;
            // Linear scan in declaration order; the first state whose code equals i is taken.
            while (true) {
                if (i2 >= length) {
                    completionState = null;
                    break;
                }
                CompletionState completionState2 = values2[i2];
                if (completionState2.getValue() == i) {
                    completionState = completionState2;
                    break;
                }
                i2++;
            }
            // For example, fromValue(1) gives COMPLETED, and fromValue(7) finds no match and gives
            // UNKNOWN.
            return completionState == null ? CompletionState.UNKNOWN : completionState;
        }
    }

    CompletionState(int i) {
        this.value = i;
    }

    @NotNull
    public static EnumEntries<CompletionState> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }
}
