package app.bookmarks

import android.view.View
import com.braze.ui.inappmessage.views.b_2
import state.SubjectHolder

class FollowClickListener(
    private val controller: SubjectHolder,
    private val fragment: HomeFeedSectionFragment
) : View.OnClickListener {
    /**
     * The view model and subject holder are not used by this listener.
     */
    override fun onClick(view: View) {
        fragment.also {
            b_2(it, 1)
        }

    }

}
