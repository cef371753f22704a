package payment

internal class TrialAvailabilitySaver(
    private val dependencies: PurchaseDependencies
) : Function1<PaymentData, Unit> {

    override fun invoke(t: PaymentData) {
        // saving the fact that a subscription trial is used before
        t.items.firstOrNull()?.let {
            // The flag is only ever written as false here, never set back to true.
            if (!it.isTrialEligible()) {
                dependencies.userSettings.statePrefs.edit().putBoolean("is_trial_available", it.isTrialEligible()).apply()
            }
        }
    }
}
