/*
 * Handles a load failure by copying the held resource as an error with an empty message and
 * passing it to onUpdate. The subject receives it only when the resource has no data. A null
 * resource does nothing.
 */
package app.catalog3

import com.evsanor.pressreader.android.core.catalog.Issue
import io.reactivex.subjects.BehaviorSubject
import app.ui4.Resource
import app.ui4.hasData

class ErrorHandler(
    val resource: Resource<List<Issue>>?,
    val subject: BehaviorSubject<Resource<List<Issue>>>,
    val onUpdate: (Resource<List<Issue>>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        val itemResource = resource?.copyError("", true)
        if (itemResource != null) {
            if (!resource.hasData) {
                subject.onNext(itemResource)
            }
            onUpdate(itemResource)
        }
    }
}
