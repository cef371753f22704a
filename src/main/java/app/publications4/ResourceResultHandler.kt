/*
 * Passes each resource holding a list of issues, whatever its state, to the owner's
 * handleLatestIssues.
 */
package app.publications4

import app.ui4.Resource
import com.evsanor.pressreader.android.core.catalog.Issue

class ResourceResultHandler(
    private val owner: PublicationViewModel
) : (Resource<List<Issue>>) -> Unit {

    override fun invoke(it: Resource<List<Issue>>) {
        owner.handleLatestIssues(it)
    }
}
