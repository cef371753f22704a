package app.account

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Renders each account state on [fragment] while [owner] is started; collection stops when the
 * owner goes below started and starts again, with the latest state, when it comes back.
 */
suspend fun Flow<AccountState>.collectState(owner: LifecycleOwner, fragment: AccountDetailsFragment) {
    val collector = AccountDetailsStateCollector(fragment)
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collect { collector(it) }
    }
}

/**
 * Carries out each one-time [SettingsEffect] on [fragment] while [owner] is started.
 */
suspend fun Flow<SettingsEffect>.collectEffects(owner: LifecycleOwner, fragment: AccountDetailsFragment) = with(fragment) {
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collect { effect ->
            when (effect) {
                is SettingsEffect.LoadingEffect -> if (effect.isLoading) showProgressDialog() else hideProgressDialog()
                is SettingsEffect.ErrorEffect -> effect.error?.let { showErrorAlertDialog(it) }
                is SettingsEffect.OpenAuthEffect -> appNavigator.launchExternalWebViewer(activityAsBase, effect.uri)
                is SettingsEffect.ShowLinkSocialPopUp -> appNavigator.launchExternalWebViewer(activityAsBase, effect.url)
                is SettingsEffect.ShowUnlinkSocialPopUp -> showUnlinkMenu(effect.provider, effect.provider.title, null)
                is SettingsEffect.OnSocialSignIn -> effect.provider.createLoginTask(requireActivity(), effect.service, SocialLinkCallback(fragment))
                SettingsEffect.ShowPurchaseEffect -> appNavigator.openPaymentOptions(dialogRouter, null)
                SettingsEffect.NavigateBackEffect -> activity?.onBackPressed()
                SettingsEffect.CloseEffect, SettingsEffect.DismissEffect -> finish()
                SettingsEffect.ShowLogoutEffect -> findMainFragment()?.onClose()
                else -> Unit
            }
        }
    }
}
