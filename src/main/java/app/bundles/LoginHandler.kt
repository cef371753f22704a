/*
 * Runs refresh when a service pair event carries a verified service; refresh decides what is
 * reloaded.
 */
package app.bundles

import app.events.ServicePair

class LoginHandler(
    private val owner: BundlesViewModel
) : (Any?) -> Unit {
    override fun invoke(sp: Any?) {
        val servicePair = sp as ServicePair
        servicePair.service.takeIf { it.verified }?.let {
            owner.refresh()
        }
    }
}
