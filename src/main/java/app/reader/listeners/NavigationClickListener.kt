/*
 * Runs one of three click actions chosen by the integer kind, casting the untyped target to
 * whatever type that action needs.
 */
package app.reader.listeners

import android.view.View
import app.publications3.PublicationsListFragment
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock

/**
 * Click listener shared by several screens; [kind] selects which action runs on [target].
 */
class NavigationClickListener(val target: Any, val kind: Int): View.OnClickListener {

    override fun onClick(v: View?) {
        // Every kind other than 0 or 1 shares; a target of the wrong type throws
        // ClassCastException only when clicked.
        when(kind) {
            // The safe call skips the back step when routerFragment is null.
            0 -> (target as CollectionsBaseFragment).routerFragment?.handleBack()
            1 -> {
                val viewModel = (target as PublicationsListFragment).viewModel
                // Selects the item the view model's state currently holds.
                viewModel.select(viewModel.state.current.item)
            }
            else -> (target as ArticleToolsBlock.Listener).onShareClick()
        }
    }

}
