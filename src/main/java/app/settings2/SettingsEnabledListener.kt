/*
 * Reflects a toggle on the sixth account item at once, then stores the flag on the IO dispatcher
 * in the view model's scope, so the write is tied to that view model's lifetime.
 */
package app.settings2

import androidx.lifecycle.viewModelScope
import app.ui.binding.AccountSettingsBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingsEnabledListener(
    private val binding: AccountSettingsBinding,
    private val fragment: SettingsFragment
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        binding.sixthItem.setSettingEnabled(enabled)
        val viewModel = fragment.viewModel
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.debugRepository.setEnabledFlag(enabled)
        }
    }
}
