/*
 * Logs a failed request and turns the catalog list's current items into an error carrying the
 * server-contact message, passing the current data along.
 */
package app.publications4

import com.evsanor.gazette.android.R

class DalraVanErrorHandler(
    private val viewModel: CatalogListViewModel
) : Function1<Throwable, Unit> {

    override fun invoke(exception: Throwable) {
        timber.log.Timber.e(exception)
        val items = viewModel.items
        // When items holds null, it stays null and no error is shown.
        items.value = items.value?.let { entity ->
            entity.toError(
                viewModel.resourcesManager.getString(R.string.error_contacting_server),
                true,
                viewModel.items.value?.data,
                false
            )
        }
    }
}
