package app.auth

import android.content.DialogInterface
import app.navigation.AppNavigator
import app.ui4.Holder

/** The device error dialog's Sign in: ends this flow and opens the sign-in screen, once per dialog. */
class SignInListener(private val controller: AuthorizationController, private val flag: Holder<Boolean>) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (flag.value == true) return
        flag.value = true
        dialog.dismiss()
        controller.abort()
        controller.appNavigator.openDialog(AppNavigator.findRouter(controller.context))
    }
}
