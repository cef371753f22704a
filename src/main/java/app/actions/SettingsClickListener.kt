package app.actions

import android.os.Bundle
import android.view.View
import app.more.MoreFragment
import app.settings.ui.SettingsFragment

/**
 * Shows the settings screen alone on the More screen's child stack; the toolbar is hidden in the
 * two-pane layout.
 */
class SettingsClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val fragment = target as MoreFragment
        val args = Bundle().apply { putBoolean("hideToolbar", fragment.masterDetail) }
        fragment.childRouterFragment.popToRootFragment()
        fragment.childRouterFragment.addFragmentIfAdded(SettingsFragment(args))
    }
}
