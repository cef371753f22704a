/*
 * Pull-to-refresh handler: each swipe asks the fragment's hub view model to reload.
 */
package app.home2

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class RefreshListener(private val fragment: HomeFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        with(fragment) {
            viewModel.refresh()
        }
    }
}
