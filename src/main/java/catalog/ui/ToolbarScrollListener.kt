/*
 * On every scroll while the screen is Publications, passes the host the list's top scroll
 * fraction, measured against the toolbar height. Scrolls on other screens leave the fraction
 * unchanged.
 */
package catalog.ui

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.extensions2.getTopScrollFraction
import app.onboarding.SearchScope
import app.publications3.PublicationsFragment

internal class ToolbarScrollListener(private val host: PublicationsFragment, private val toolbar: Toolbar) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (host.viewModel.screen.getValue() == SearchScope.Publications)
            host.applyScrollFraction(recyclerView.getTopScrollFraction(toolbar.height))
    }
}
