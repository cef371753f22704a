/*
 * Maps a ServicePair event to the verified flag of its service.
 */
package app.analytics2

import app.events.ServicePair

object VerifiedServiceMapper : (ServicePair) -> Any? {

    override fun invoke(it: ServicePair) =
        it.service.verified

}
