package app.publications3

import app.menu.MenuItem2

class DialogDismissListener(val owner: PublicationDetailsFragment) : MenuItem2.IndexListener {
    override fun onSelected(index: Int) {
        // Dismisses the current result before the menu shows again.
        owner.resultHandler?.dismiss()
        owner.moreButton?.let { owner.showMenu(it) }
    }
}
