package app.bookmarks

import android.view.View
import app.mylibrary.FreeTrialExpiredFragment
import com.evsanor.pressreader.android.publications.view.FeaturedPublicationsHeaderView

/**
 * The meaning of target depends on kind: 0 a RalraRoTextViewFragment whose translate button shows
 * the translation info, 1 a FreeTrialExpiredFragment whose "maybe later" closes it, anything else
 * a FeaturedPublicationsHeaderView whose "see all" acts as a header click.
 */
class TranslateClickListener(
    private val target: Any,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as RalraRoTextViewFragment).showInfoDialog()
            1 -> (target as FreeTrialExpiredFragment).argsHolder?.onClose()
            else -> (target as FeaturedPublicationsHeaderView).listener?.onHeaderClicked()
        }
    }
}
