/*
 * Collapses the host's search view and then empties its text. A null search view turns both steps
 * into no-ops.
 */
package catalog.ui

import app.publications3.PublicationsFragment

internal class ClearSearchAction(private val host: PublicationsFragment) : () -> Unit {
    override fun invoke() {
        host.searchView?.collapse()
        host.searchView?.setText("")
    }
}
