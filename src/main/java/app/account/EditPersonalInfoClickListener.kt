package app.account

import android.view.View

class EditPersonalInfoClickListener(val user2: AccountState, val fragment: AccountDetailsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        with(user2) {
            // Does nothing unless a service exists and is authorized; this check makes the later
            // service!! safe.
            if (service?.isAuthorized() == true) {
                fragment.pageController.editPersonalInfo(fragment.dialogRouter,
                                                  service!!.id,
                                                  userInfo,
                                                  20002,
                                                  fragment)
            }
        }
    }
}
