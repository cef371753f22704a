/*
 * Opens the edit-profile screen for a registered user, passing the service id, the user info and a
 * request code; other clicks do nothing.
 */
package app.account

import android.view.View
import androidx.core.os.bundleOf

class EditPersonalInfoClickListener(val user2: AccountState, val fragment: AccountDetailsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        with(user2) {
            // Comparing with true treats a null service as not registered.
            if (service?.isRegisteredUser() == true) {
                fragment.appNavigator.openEditProfile(fragment.dialogRouter, bundleOf(
                                                  "service_id" to service!!.serviceId,
                                                  "user_info" to userInfo,
                                                  "requestForResult" to 20002))
            }
        }
    }
}
