package app.publications4

import app.ui4.Resource

class ResourceResultHandler(
    private val owner: PublicationViewModel
) : (Resource<*>) -> Unit {

    /**
     * Every result, including loading and error, is forwarded to handleLatestIssues.
     */
    override fun invoke(it: Resource<*>) {
        owner.handleLatestIssues(it)
    }
}
