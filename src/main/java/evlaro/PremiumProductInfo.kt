/*
 * An optional premium product id and a trial flag, both unset by default.
 */
package evlaro

data class PremiumProductInfo(
    val premiumProductId: String? = null,
    val isTrialEligible: Boolean = false,
)
