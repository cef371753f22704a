/*
 * Lists the actions the fragment sends to the view model through sendAction.
 */
package accounts.menu

import app.contract.TagContract
import com.evsanor.pressreader.android.core.Service

sealed interface MenuIntent : TagContract {
    data class LoadAccounts(val resetSelected: Boolean, val service: Service? = null) : MenuIntent

    object Refresh : MenuIntent
    object AddAccount : MenuIntent
}
