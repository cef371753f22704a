/*
 * Lists the steps Landing, PaymentOptions and SingleIssue, and exposes them through a Kotlin
 * EnumEntries list built once from values().
 */
package payment;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum LandingStep {
    Landing,
    PaymentOptions,
    SingleIssue;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<LandingStep> getEntries() {
        return $ENTRIES;
    }
}
