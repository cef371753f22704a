/*
 * Works as a no-argument action that calls the view model's onBack and returns its result.
 */
package catalog.ui

import app.publications3.PublicationsFragment

internal class ViewModelInitAction(private val host: PublicationsFragment) : () -> Unit {
    override fun invoke() = host.viewModel.onBack()
}
