/*
 * Mirrors the refreshing flag on the swipe refresh view, treating null as false, and reloads the
 * catalog with the magazine and newspaper labels.
 */
package app.publications3

import com.evsanor.gazette.android.R

class RefreshingObserver(
    private val fragment: PublicationsFragment
) : Function1<Boolean?, Unit> {
    override fun invoke(isRefreshing: Boolean?) {
        fragment.swipeRefresh?.isRefreshing = isRefreshing == true
        // Null turns the spinner off but does not reload.
        if (isRefreshing == false) {
            fragment.viewModel.loadCatalog(
                fragment.args,
                fragment.requireContext().getString(R.string.magazines),
                fragment.requireContext().getString(R.string.newspapers)
            )
        }
    }
}
