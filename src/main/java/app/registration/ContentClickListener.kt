/*
 * Dispatches a click by id to a create-account request, hiding ad chrome on an article, opening
 * settings from the More screen, or reloading the library. The held view is cast to the type each
 * id needs.
 */
package app.registration

import android.view.View
import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView
import app.article2.ArticleFragment
import app.more.MoreFragment
import app.calendar.MyLibraryViewModel
import app.settings.SettingsFragment

class ContentClickListener(private val view: Any, private val id: Int) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (id) {
            0 -> (view as CreateAccountView).run {
                createAccountListener?.onCreateAccount()
            }
            1 -> (view as ArticleFragment).run {
                hideAdChrome()
            }
            2 -> (view as MoreFragment).run {
                // Popping to the root first means the settings fragment is added above the root
                // rather than above whatever child screen was open.
                childRouterFragment.popToRootFragment()
                childRouterFragment.addFragmentIfAdded(
                    SettingsFragment.newInstance(masterDetail)
                )
            }
            else -> (view as MyLibraryViewModel).run {
                reload(false)
            }
        }
    }
}
