/*
 * On a failed category load, marks the loader's state as an error and passes that state to
 * completion.
 */
package app.catalog3

import app.catalog.Category
import app.ui4.Resource

class LoadErrorHandler(
    private val loader: PublicationsLoader,
    private val completion: (Resource<List<Category>>) -> Unit
) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        loader.state = loader.state.copyError("", true)
        completion(loader.state)
    }
}
