/*
 * Dismisses the given ZensaVelFragment whenever the view it is set on is clicked.
 */
package app.zensavel

import android.view.View

class DismissClickListener(private val fragment: ZensaVelFragment): View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.dismiss()
    }
}
