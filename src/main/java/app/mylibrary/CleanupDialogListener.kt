/*
 * Turns a popup-menu selection into a single-choice dialog of cleanup options, with the option
 * matching the current auto-cleanup mode from the token provider preselected. The popup is
 * dismissed first, and if the fragment has no activity nothing else happens.
 */
package app.mylibrary

import androidx.appcompat.app.AlertDialog
import app.cleanup.CleanupOptions
import app.di2.AppComponent2
import app.menu.MenuItem2
import app.reader.ThemedPopupMenu
import com.evsanor.gazette.android.R

class CleanupDialogListener(
    private val dialog: ThemedPopupMenu,
    private val owner: MyLibraryFragment2
) : MenuItem2.IndexListener {

    override fun onSelected(index: Int) {
        dialog.dismiss()
        owner.activity?.let { activity ->
            val builder = AlertDialog.Builder(
                activity, R.style.Theme_Pressreader_Dark_Dialog_Alert
            )
            builder.setTitle(R.string.pref_cleanup)
            val options = CleanupOptions()
            val labels = options.labels
            // Stays -1 when no value matches; the loop stops at the first match, so a repeated
            // value selects its earliest index.
            var selected = -1
            val cleanupMode = AppComponent2.getInstance().getTokenProvider().getAutoCleanup()
            val optionValues = options.values
            for (i in optionValues.indices) {
                val value = optionValues[i]
                if (value == cleanupMode) {
                    selected = i
                    break
                }
            }
            // Item 0 is checked when the current mode is not among the values
            selected += 1
            // Because of the +1 shift, a match at values index 2 checks item 3 of labels.
            builder.setSingleChoiceItems(
                labels, selected,
                DialogClickListener(
                    options,
                    0
                )
            )
            builder.setNegativeButton(R.string.btn_cancel, DismissOnClickListener.INSTANCE)
            builder.show()
        }
    }
}
