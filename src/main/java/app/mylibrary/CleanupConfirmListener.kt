package app.mylibrary

import app.popup.ListPopup
import app.reader.ThemedPopupMenu

/**
 * Closes the popup first, then flags the library view model as loading.
 */
class CleanupConfirmListener(private val dialog: ThemedPopupMenu, private val owner: MyLibraryFragment2) :
    ListPopup.IndexListener {

    override fun onSelected(index: Int) {
        dialog.dismiss()
        owner.viewModel.setLoading(true)
    }
}
