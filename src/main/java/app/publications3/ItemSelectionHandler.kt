package app.publications3

import app.publications4.FilterDataSource

/**
 * Shows the loaded filter options in the toolbar, with the top-level filters among them.
 */
class ItemSelectionHandler(
    private val fragment: PublicationsFragment
) : Function1<FilterDataSource.FilterData?, Unit> {
    override fun invoke(item: FilterDataSource.FilterData?) {
        fragment.updateToolbar(item?.topLevelFilters, false)
    }
}
