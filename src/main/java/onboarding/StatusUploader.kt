/*
 * Applies a status locally through the controller, then returns a Completable that posts it for
 * the given service.
 */
package onboarding

import com.evsanor.pressreader.android.core.Service
import io.reactivex.internal.operators.completable.CompletableFromSingle
import io.reactivex.Completable

internal class StatusUploader(private val service: Service) : (CompletionState) -> Completable {
    override fun invoke(status: CompletionState): Completable {
        // This runs at invoke time, so local settings change even if the later post fails.
        OnboardingStatusController.instance.applyStatus(status)
        // Completes once the status is posted, ignoring the response
        return CompletableFromSingle(StatusApi().postStatus(status, service))
    }
}
