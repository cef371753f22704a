/*
 * Handles a dialog click, with type selecting the target: type 0 is a LibraryItem, type 1 is a
 * Context that opens registration, and any other type is a SettingsFragment.
 */
package app.listeners

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import app.ui.binding.MainSettingsBinding
import app.ui4.NetworkUtils
import app.di2.AppComponent2
import app.library2.LibraryItem
import app.navigation.AppNavigator
import app.settings2.SettingsFragment

/*
Dialog option handler for:
- LibraryItem
- the discount promocode registration
- SettingsFragment
 */
class DialogOptionListener(val target: Any, val type: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                val item = target as LibraryItem
                // The download stops only when all three conditions hold; otherwise the click does
                // nothing, and this branch never dismisses the dialog.
                if (!item.isAutoDownloadEnabled && NetworkUtils.isOfflineCapable() && item.isDownloadInProgress) {
                    item.stopDownload()
                }
            }
            1 -> {
                val context = target as Context
                val router = AppComponent2.getInstance().router
                val bundle = Bundle().apply { putBoolean("apply_discount_promocode", false) }
                // The bundle marks the discount promocode as not applied, and -1 is passed as the
                // third argument.
                router.openRegistration(AppNavigator.findActivity(context), bundle, -1)
                dialog.dismiss()
            }
            else -> {
                val fragment = target as SettingsFragment
                // which is stored before the description is refreshed, so the text reads the
                // updated repository.
                fragment.viewModel.settingsRepository.setPageOrientation(which)
                (fragment.binding as MainSettingsBinding).privacySection.thirdItem.setDescription(fragment.viewModel.settingsRepository.themeName)
                dialog.dismiss()
            }
        }
    }
}
