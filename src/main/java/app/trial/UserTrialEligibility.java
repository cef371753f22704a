/*
 * Immutable value pairing two flags, trial eligibility and premium availability. Its text form,
 * equality and hash code are all based on both flags.
 */
package app.trial;

import org.jetbrains.annotations.NotNull;

public final class UserTrialEligibility {

    public final boolean isTrialEligible;

    public final boolean isPremiumAvailable;

    public UserTrialEligibility(boolean isTrialEligible, boolean isPremiumAvailable) {
        this.isTrialEligible = isTrialEligible;
        this.isPremiumAvailable = isPremiumAvailable;
    }

    @Override
    @NotNull
    public String toString() {
        return "UserTrialEligibility(isTrialEligible=" + this.isTrialEligible + ", isPremiumAvailable=" + this.isPremiumAvailable + ')';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof UserTrialEligibility)) {
            return false;
        } else {
            boolean trialEligible = this.isTrialEligible;
            UserTrialEligibility other = (UserTrialEligibility)o;
            if (trialEligible != other.isTrialEligible) {
                return false;
            } else if (this.isPremiumAvailable != other.isPremiumAvailable) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        // Computes 31 * hash(trial) + hash(premium). Boolean.hashCode is 1231 for true and 1237
        // for false, so (true, false) gives 31 * 1231 + 1237 = 39398.
        int result = Boolean.hashCode(this.isTrialEligible) * 31;
        return Boolean.hashCode(this.isPremiumAvailable) + result;
    }

}
