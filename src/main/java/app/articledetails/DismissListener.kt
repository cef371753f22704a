package app.articledetails

import android.widget.PopupWindow

/**
 * Finishes the popup's controller whenever the popup window is dismissed.
 */
class DismissListener(private val controller: PopupFragment) : PopupWindow.OnDismissListener {

    override fun onDismiss() = controller.finish()
}
