/*
 * Positive-button handler for the auto-download dialog, the button labelled to include
 * supplements: it dismisses the dialog, then calls refreshTitle with true.
 */
package app.publications3

import android.content.DialogInterface

internal class AutoDownloadIncludeClickListener(private final val fragment: PublicationDetailsFragment) :
    Any(), DialogInterface.OnClickListener {
    public override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        val viewModel = fragment.viewModel
        viewModel.refreshTitle(true)
    }
}
