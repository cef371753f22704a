/*
 * Base for library view models: holds the thumbnail size and image base URL, and disposes every
 * held subscription on dispose.
 */
package app.calendar

import app.lifecycle.BaseController
import io.reactivex.disposables.CompositeDisposable

abstract class BaseLibraryViewModel : BaseController() {

    var thumbWidth = 0
    var thumbHeight = 0
    var baseUrl = ""
    val subscriptions = CompositeDisposable()

    override fun dispose() {
        subscriptions.dispose()
    }

}
