package app.more

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Highlights the menu button of the screen that was just attached to the More screen's child
 * stack.
 */
class ChildFragmentAction(private val fragment: MoreFragment, private val view: View) : (FragmentManager, Fragment, Context) -> Unit {
    override fun invoke(fm: FragmentManager, child: Fragment, context: Context) = fragment.updateNavBarSelection(view)
}
