/*
 * Negative-button handler for the auto-download dialog: it dismisses the dialog, then calls the
 * details view model's refreshTitle with false.
 */
package app.publications3

import android.content.DialogInterface

internal class AutoDownloadDeclineClickListener(private final val fragment: PublicationDetailsFragment) :
    Any(), DialogInterface.OnClickListener {
    public override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        val viewModel = fragment.viewModel
        viewModel.refreshTitle(false)
    }
}
