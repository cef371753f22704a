/*
 * Reads the enabled value from a ServiceFlagChanged event, typed as nullable.
 */
package app.analytics2

import app.events.ServiceFlagChanged

object EnabledFlagSelector : (ServiceFlagChanged) -> Any? {

    override fun invoke(it: ServiceFlagChanged) =
        it.enabled

}
