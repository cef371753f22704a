/*
 * Clears the current search in the search fragment's view model; ResultsSetupAction attaches it to
 * the search field's clear action.
 */
package app.publications3

class ViewModelRefreshAction(val owner: SearchFragment) : () -> Unit {
    override fun invoke() {
        owner.viewModel.clearSearch()
    }
}
