/*
 * When invoked, copies the first name from UserInfo onto the Braze user's first name.
 */
package app.analytics2

import com.braze.BrazeUser
import com.evsanor.pressreader.android.view.model.UserInfo

class SetBrazeFirstName(private val user: BrazeUser, private val info: UserInfo) : () -> Unit {

    override fun invoke() {
        user.setFirstName(info.firstName)
    }

}
