package onboarding

import com.evsanor.pressreader.android.core.Service
import eu.k_2
import wt.b_2

/**
 * Applies a resolved status locally first, then posts it to the given service.
 */
internal class StatusUploader(private val service: Service) : (CompletionState) -> b_2 {
    override fun invoke(status: CompletionState): b_2 {
        // Local settings change even if the following post fails.
        OnboardingStatusController.instance.applyStatus(status)
        // Completes once the status is posted, ignoring the response
        return k_2(StatusApi().postStatus(status, service))
    }
}
