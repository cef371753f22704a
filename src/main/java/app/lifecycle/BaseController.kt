package app.lifecycle

import androidx.lifecycle.ViewModel

/**
 * The view models' base: what a subclass holds open is released in [dispose], which runs when
 * the view model is cleared.
 */
abstract class BaseController : ViewModel() {

    open fun dispose() {
    }

    override fun onCleared() {
        dispose()
    }
}
