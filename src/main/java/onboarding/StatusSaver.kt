/*
 * Passes a fetched status to the shared controller's applyStatus.
 */
package onboarding

internal object StatusSaver : (CompletionState) -> Unit {
    override fun invoke(onboardingStatus: CompletionState) {
        OnboardingStatusController.instance.applyStatus(onboardingStatus)
    }
}
