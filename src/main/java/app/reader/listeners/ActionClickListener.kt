package app.reader.listeners

import android.view.View
import app.home2.HomeFragment
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock

/**
 * Click listener shared by several screens; [kind] selects which action runs on [target].
 */
class ActionClickListener(val target: Any,
                          val kind: Int): View.OnClickListener {

    /**
     * Any kind other than 0 or 1 falls through to the comment action.
     */
    override fun onClick(v: View?) {
        when(kind) {
            // The clicked view is assumed non-null here; it anchors the options menu.
            0 -> (target as CollectionsBaseFragment).showOptionsMenu(v!!)
            1 -> (target as HomeFragment).viewModel.refresh()
            else -> (target as ArticleToolsBlock.Listener).onComment()
        }
    }

}
