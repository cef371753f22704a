/*
 * On a screen change, refreshes the host's views, then collapses the search view for empty results
 * or expands it otherwise, and updates the host's scroll fraction.
 */
package catalog.ui

import android.view.View
import app.extensions2.getTopScrollFraction
import app.onboarding.SearchScope
import app.publications3.PublicationsFragment

/**
 * Switches between the list and the footer view when the screen changes.
 */
internal class VisibilityUpdateFunction(private val host: PublicationsFragment) : (SearchScope) -> Unit {
    override fun invoke(screen: SearchScope) {
        // Nothing happens while the host has no recycler view.
        host.recyclerView?.apply {
            host.refreshViews()
            val isEmpty = host.isResultEmpty()
            if (isEmpty) host.searchView?.collapse() else host.searchView?.expand()
            val headerHeight = if (!isEmpty) host.headerView?.height else null
            // Empty results or a missing header give a fraction of 1f; otherwise the list's top
            // scroll fraction is measured against the header height.
            host.applyScrollFraction(headerHeight?.let { getTopScrollFraction(it) } ?: 1f)
            visibility = if (isEmpty) View.INVISIBLE else View.VISIBLE
            host.footerView?.visibility = if (isEmpty) View.VISIBLE else View.INVISIBLE
        }
    }
}
