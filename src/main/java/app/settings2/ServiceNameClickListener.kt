/*
 * Handles a list dialog tap: it takes the service name at the tapped index, passes it to the debug
 * repository's findItem, and shows it as the sixth general item's description.
 */
package app.settings2

import android.content.DialogInterface

internal class ServiceNameClickListener(
    private val options: Array<String>,
    private val fragment: SettingsFragment,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        options[which].let { serviceName ->
            fragment.viewModel.debugRepository.findItem(serviceName)
            fragment.binding.generalSection.sixthItem.setDescription(serviceName)
        }
        dialog.dismiss()
    }
}
