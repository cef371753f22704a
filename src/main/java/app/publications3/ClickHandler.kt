/*
 * Click listener whose kind picks the action: 0 casts target to PublicationsFragment and shows
 * publication editing; others reset PublicationDetailsFragment's pager to page 0.
 */
package app.publications3

import android.view.View
import app.articledetails.BaseController

class ClickHandler(private val target: BaseController, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> (target as PublicationsFragment).handleShowEditPublications()
            else -> (target as PublicationDetailsFragment).viewPager?.currentItem = 0
        }
    }
}
