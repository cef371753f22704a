package app.actions

import android.view.View
import app.more.MoreFragment
import app.support.CustomerServiceFragment

/**
 * Shows the customer service screen alone on the More screen's child stack.
 */
class CustomerServiceClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val fragment = target as MoreFragment
        fragment.childRouterFragment.popToRootFragment()
        fragment.childRouterFragment.addFragmentIfAdded(CustomerServiceFragment())
    }
}
