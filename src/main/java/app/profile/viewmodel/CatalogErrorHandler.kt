/*
 * Publishes a throwable into the view model's catalogLiveData after converting it with toError and
 * its resourcesManager.
 */
package app.profile.viewmodel

import app.extensions2.toError

class CatalogErrorHandler(private val viewModel: ProfileViewModel) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        viewModel.catalogLiveData.setValue(error.toError(viewModel.resourcesManager))
    }
}
