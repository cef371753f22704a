/*
 * Handles two different clicks, with mode deciding how target and owner are cast, so both must
 * match the mode or the click throws ClassCastException. Mode 0 uses the target as a View for its
 * context and the owner as a FlowFragment for the disclaimer text. Other modes use the target as a
 * PublicationDetailsFragment and the owner as the button whose context builds the popup.
 */
package app.flow.listeners

import android.view.View
import android.widget.ImageButton
import app.di2.AppComponent2 as AppComponent
import app.menu.MenuAdapter
import app.publications3.PublicationDetailsFragment
import app.reader.ThemedPopupMenu
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.flow.base.FlowFragment

// mode 0: shows the translation disclaimer, otherwise opens the publication details popup menu
class TranslationDisclaimerClickListener(val target: Any?, val owner: Any?, val mode: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                val targetView = target as View
                val flowFragment = owner as FlowFragment
                // The alert has an empty title and the disclaimer string as its message.
                AppComponent.getInstance().notificationHelper.showAlert(targetView.context, "", flowFragment.getString(R.string.translation_disclaimer)).show()
            }

            else -> {
                val publicationDetailsFragment = target as PublicationDetailsFragment
                val button = owner as ImageButton
                val popup = ThemedPopupMenu.createThemed(button.context)
                // The menu entries come from the details fragment, and the popup is anchored to
                // that fragment's moreButton rather than to the clicked button.
                val adapter = MenuAdapter(button.context, publicationDetailsFragment.menuItems)
                popup.setAdapter(adapter)
                popup.anchorView = publicationDetailsFragment.moreButton
                popup.setDropDownGravity(16)
                popup.show()
                // The popup is stored as the fragment's popupMenu.
                publicationDetailsFragment.popupMenu = popup
            }
        }
    }
}
