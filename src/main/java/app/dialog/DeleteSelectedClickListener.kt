/*
 * A click on the toolbar's delete action opens a confirmation dialog. "Yes" hands off to
 * DeleteConfirmClickListener with the same view model, and "no" uses the shared
 * DismissClickListener. Nothing is deleted before "yes" is pressed.
 */
package app.dialog

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.calendar.MyLibraryViewModel
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.mylibrary.ToolbarActionsView

class DeleteSelectedClickListener(
    val toolbar: ToolbarActionsView,
    val model: MyLibraryViewModel
) : View.OnClickListener {

    override fun onClick(view: View) {
        AlertDialog.Builder(toolbar.context, R.style.Theme_Pressreader_Info_Dialog_Alert).apply {
            setTitle(R.string.confirmation)
            setMessage(R.string.dlg_confirm_delete_my_library_selected_items)
            // A new confirm listener is made on each click. It reads the model's selection when
            // "yes" is pressed, not when the dialog opens.
            setPositiveButton(R.string.btn_yes,
                    DeleteConfirmClickListener(model)
            )
            setNegativeButton(R.string.btn_no,
                    DismissClickListener.instance
            )
        }.show()
    }
}
