/*
 * Function object that, when invoked, copies the user info's last name onto the Braze user.
 */
package app.analytics2

import com.braze.BrazeUser
import com.evsanor.pressreader.android.view.model.UserInfo

class BrazeLastNameSetter(
        private val user: BrazeUser,
        private val info: UserInfo
) : () -> Unit {
    override fun invoke() {
        user.setLastName(info.lastName)
    }
}
