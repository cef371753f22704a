/*
 * Callback that, when the view model's isUpdated holds a value, shows subscribeContainer only for
 * enabled subscribe details, free access and a non-home fragment.
 */
package app.publications3

import androidx.core.view.isVisible

class EmptyStateVisibilityUpdater(private val fragment: PublicationDetailsFragment) : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        if (fragment.viewModel.isUpdated.value == null) {
            return
        }
        // Cleared first, so each signal is handled only once.
        fragment.viewModel.isUpdated.value = null
        val view = fragment.subscribeContainer ?: return
        val details = fragment.viewModel.publicationDetails
        view.isVisible = details?.isSubscribeButtonEnabled == true &&
            fragment.viewModel.isFreeAccess() &&
            !fragment.isHome()
    }
}
