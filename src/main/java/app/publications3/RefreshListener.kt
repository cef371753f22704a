/*
 * Reloads the publications view model's services each time the user pulls the swipe layout to
 * refresh.
 */
package app.publications3

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class RefreshListener(private val owner: PublicationsFragment) :
    SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        owner.viewModel.loadServices()
    }
}
