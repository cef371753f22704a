package webclient

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

/**
 * Text selection in the SDK's web views shows no menu of its own: the page reports the selection
 * through its selection events instead.
 */
class SelectionActionMode : ActionMode.Callback {
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        menu.clear()
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean = false

    override fun onDestroyActionMode(mode: ActionMode) {
    }
}
