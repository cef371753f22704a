package app.publications3

import app.publications4.FilterDataSource

/**
 * Rebuilds the toolbar filters whenever the view model publishes new filter data.
 */
internal class LoadingViewHolder(private val fragment: PublicationsListFragment) :
    Function1<FilterDataSource.FilterData?, Unit> {
    override fun invoke(data: FilterDataSource.FilterData?) {
        fragment.updateToolbar(null, false)
    }
}
