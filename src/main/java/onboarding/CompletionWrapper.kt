/*
 * Function object forwarding each received status unchanged to the wrapped callback.
 */
package onboarding

internal class CompletionWrapper(private val completion: ((onboardingStatus: CompletionState) -> Unit)) :
    (CompletionState) -> Unit {
    override fun invoke(status: CompletionState) {
        completion(status)
    }
}
