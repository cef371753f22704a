package app.more

import android.view.View
import app.about.AboutFragment

/**
 * Shows the about screen alone on the More screen's child stack.
 */
class AboutClickListener(private val fragment: MoreFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.childRouterFragment.popToRootFragment()
        fragment.childRouterFragment.addFragmentIfAdded(AboutFragment())
    }
}
