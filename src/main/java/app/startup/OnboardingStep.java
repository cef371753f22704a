/*
 * Steps of an onboarding flow, declared in ordinal order Loading, Authorization, GDPR, Closed. A
 * read-only entries list is built once from values() and cached.
 */
package app.startup;

import org.jetbrains.annotations.NotNull;

public enum OnboardingStep {
    Loading,
    Authorization,
    GDPR,
    Closed;

    private static final kotlin.enums.EnumEntries<OnboardingStep> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    @NotNull
    public static kotlin.enums.EnumEntries<OnboardingStep> getEntries() {
        return $ENTRIES;
    }
}
