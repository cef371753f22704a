/*
 * Observer body that only logs a start message for each value.
 */
package app.search2

import logging.Logger

internal object Initializer : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        Logger.log("Search observing start")
    }
}
