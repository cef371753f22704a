package an

import app.ui4.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Issue
import io.reactivex.functions.Consumer

/**
 * Stores the loaded channels of the service in the repository, then reports the new state.
 */
class ChannelsLoadFunction(
    private val repository: ChannelsRepository,
    private val completion: (Resource<*>) -> Unit,
    private val service: Service,
) : Consumer<List<Issue>> {
    override fun accept(channels: List<Issue>) {
        repository.issues = Resource.SuccessResource(channels, false)
        repository.followedIssues = repository.issues
        completion(repository.issues)
    }
}
