package app.publications3

import app.menu.MenuItem2

class DialogDismissListener(val owner: PublicationDetailsFragment) : MenuItem2.IndexListener {
    override fun onSelected(index: Int) {
        // Dismisses the current popup menu before the menu shows again.
        owner.popupMenu?.dismiss()
        owner.moreButton?.let { owner.showMenu(it) }
    }
}
