/*
 * Dismisses the popup for any selected index, then puts the library view model into its loading
 * state.
 */
package app.mylibrary

import app.menu.MenuItem2
import app.reader.ThemedPopupMenu

class CleanupConfirmListener(private val dialog: ThemedPopupMenu, private val owner: MyLibraryFragment2) :
    MenuItem2.IndexListener {

    override fun onSelected(index: Int) {
        dialog.dismiss()
        owner.viewModel.setLoading(true)
    }
}
