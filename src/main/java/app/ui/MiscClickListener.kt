/*
 * Click handler whose action is chosen by kind. Kind 0 records the click and finishes the
 * AuthorizationFragment. Kind 1 notifies the SplashFragment2 listener if one is set. Any other
 * kind selects all text of a CopyArticleView.
 */
package app.ui

import android.text.Selection
import android.text.Spannable
import android.view.View
import app.extensions.recordViewClick
import app.mylibrary.SplashFragment2
import com.evsanor.pressreader.android.reading.nativeflow.dialog.CopyArticleView

class MiscClickListener(
    private val target: Any,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                view.recordViewClick()
                (target as AuthorizationFragment).finish()
            }
            1 -> (target as SplashFragment2).listener?.onShown()
            else -> {
                val cav = target as CopyArticleView
                // Selecting everything first means the following long click acts on the whole
                // text.
                Selection.selectAll(cav.contentView.text as Spannable)
                cav.contentView.performLongClick()
            }
        }
    }
}
