/*
 * Maps a click to one of four fragment actions by kind: editing the avatar, closing a dialog
 * fragment, stepping back in a publication's router, or opening date selection.
 */
package app.account

import android.view.View
import androidx.fragment.app.Fragment
import app.articledetails.BaseDialogFragment
import com.evsanor.pressreader.android.ui.PublicationDetailsFragment

class FragmentClickListener(@JvmField val fragment: Fragment, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = when (kind) {
        0 -> {
            (fragment as AccountDetailsFragment).dispatch(AccountAction.EditAvatar)
        }
        1 -> {
            (fragment as BaseDialogFragment).finish()
        }
        // Nothing happens when the publication fragment has no router fragment.
        2 -> {
            (fragment as app.publications3.PublicationDetailsFragment).routerFragment?.let { it.handleBack() }
        }
        else -> {
            (fragment as PublicationDetailsFragment).selectDate()
        }
    }.run {}
}
