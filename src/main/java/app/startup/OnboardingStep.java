package app.startup;

import org.jetbrains.annotations.NotNull;

/**
 * Declaration order is the ordinal order, so reordering constants changes ordinal-based
 * comparisons or persisted ordinals.
 */
public enum OnboardingStep {
    Loading,
    Authorization,
    GDPR,
    Closed;

    /**
     * Built once from values() so callers get one shared entries list instead of a fresh array
     * copy per call.
     */
    private static final dv.a_2<OnboardingStep> $ENTRIES = dv.b_2.a(values());

    @NotNull
    public static dv.a_2<OnboardingStep> getEntries() {
        return $ENTRIES;
    }
}
