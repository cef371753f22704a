package app.publications4

import app.ui4.Resource
import app.ui4.isSuccess
import java.util.concurrent.atomic.AtomicReference

// Runs the pending action once, on the first successful result.
class PendingActionRunner(
    private val pending: AtomicReference<(() -> Unit)?>
) : (Resource<*>) -> Unit {

    /**
     * Only a success clears the pending action; loading or error results leave it queued for a
     * later success.
     */
    override fun invoke(resource: Resource<*>) {
        if (resource.isSuccess) {
            pending.get()?.invoke()
            // Cleared after running, so a second success finds null and does nothing.
            pending.set(null)
        }
    }
}
