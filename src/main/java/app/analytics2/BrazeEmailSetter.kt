/*
 * Function object that, when invoked, copies the user info's email onto the Braze user.
 */
package app.analytics2

import com.braze.BrazeUser
import com.evsanor.pressreader.android.view.model.UserInfo

class BrazeEmailSetter(
        private val user: BrazeUser,
        private val info: UserInfo
) : () -> Unit {
    override fun invoke() {
        user.setEmail(info.email)
    }
}
