package an

import app.ui4.Resource
import io.reactivex.functions.Consumer

/**
 * Marks both channel lists as failed, keeping earlier data, then reports the new state.
 */
class ChannelsErrorConsumer(
    private val repository: ChannelsRepository,
    private val completion: (Resource<*>) -> Unit,
) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        repository.issues = repository.issues.copyError(error.message ?: "", false)
        repository.followedIssues = repository.followedIssues.copyError(error.message ?: "", false)
        completion(repository.issues)
    }
}
