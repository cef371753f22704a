/*
 * Reloads the hub sections on every Resource, whatever its state.
 */
package app.publications4

import app.ui4.Resource

class ReloadOnResultHandler(
    private val owner: PublicationsHubViewModel
) : (Resource<*>) -> Unit {

    override fun invoke(it: Resource<*>) {
        owner.loadSections()
    }
}
