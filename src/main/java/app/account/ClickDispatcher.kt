/*
 * Turns one View.OnClickListener class into several click handlers, choosing by index: back for
 * the account details screen, the default search page, a publication menu, or finishing a
 * publication screen. _this must be the fragment type that matches its index, or the cast throws
 * ClassCastException.
 */
package app.account

import android.view.View
import app.articledetails.BaseController
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.ui.ViewAction
import app.di2.AppComponent2 as AppComponent
import app.publications3.PublicationDetailsFragment

/*
    * Please define the order of the listeners on the one who is initializing this dispatcher
    * */
class ClickDispatcher(val _this: BaseController, val index: Int) : View.OnClickListener {

    override fun onClick(v: View?) {

        when (index) {
            0 -> {
                (_this as AccountDetailsFragment).dispatch(AccountAction.Back)
            }
            1 -> {
                (_this as FlowFragment).let {
                    AppComponent.instance.navigationController.openSearchPageDefault(it.routerFragment)
                }
            }
            2 -> {
                (_this as PublicationDetailsFragment).showMenu(v!!)
            }
            else -> {
                (_this as com.evsanor.pressreader.android.ui.PublicationDetailsFragment).dispatch(ViewAction.OnFinish())
            }
        }

    }

}
