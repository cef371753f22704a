package app.account

import android.view.View
import app.articledetails.BaseController
import com.evsanor.pressreader.android.flow.base.FlowFragment

/**
 * A helper class to process account details and flow fragment navigation.
 */
internal class NavigationClickListener(
    private val target: BaseController?,
    private val index: Int
): View.OnClickListener {

    override fun onClick(view: View) {
        // Index 0 expects an AccountDetailsFragment and goes back through its activity, doing
        // nothing if detached; other indexes close the FlowFragment's flow.
        when (index) {
            0 -> {
                // actions for the case of the account details screen closing
                (target as AccountDetailsFragment).activity?.onBackPressed()
            }
            else -> (target as FlowFragment).flowPresenter().close()
        }
    }
}
