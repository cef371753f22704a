/*
 * Turns a failed bundle fetch into an error resource, but only while the subject still holds the
 * resource the fetch began with, so stale failures are dropped.
 */
package app.bundles

import app.extensions2.toError
import app.ui4.Resource
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle

class BundlesErrorHandler(
    private val expectedResource: Resource<List<Bundle>>?,
    private val owner: BundlesViewModel
) : (Any?) -> Unit {
    override fun invoke(t: Any?) {
        val throwable = t as Throwable
        if (expectedResource == owner.bundlesSubject.getValue()) {
            owner.bundlesSubject.onNext(throwable.toError(owner.context))
        }
    }
}
