/*
 * Callback that launches the view model's activation reset in the background.
 */
package app.settings2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Function type: () -> Unit
 */
internal class InitViewModelLambda(private val fragment: SettingsFragment) : () -> Unit {
    override fun invoke() {
        val viewModel = fragment.viewModel
        // Runs on the IO dispatcher inside the view model's scope, so it is cancelled with it;
        // invoke returns at once.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.resetActivationCoroutine()
        }
    }
}
