/*
 * Answers an authorization result by opening a new authorization screen through the payment
 * fragment's dialog router, with that fragment set as its result receiver.
 */
package app.purchase

import android.os.Bundle
import app.authorization.Authorization
import app.di2.AppComponent2
import display.DisplayUtils

class AuthorizationCallback(private val receiver: PaymentOptionsFragment) : Authorization.Listener {
    override fun onAuthorizationResult(url: String?) {
        val bundle = Bundle()
        bundle.putBoolean("return_to_payment", true)
        val dialogRouter = receiver.dialogRouter
        // With no dialog router the result is dropped.
        if (dialogRouter != null) {
            val navigator = AppComponent2.get().navigator
            bundle.putInt("requestForResult", 2002)
            val fragment = navigator.authorizationFactory.create(bundle)
            fragment.setResultReceiver(receiver)
            // Tablets show it on the router's child fragment manager, skipping a null one; other
            // devices push it onto the router.
            if (DisplayUtils.isTablet()) {
                val childFragmentManager = dialogRouter.childFragmentManager
                if (childFragmentManager != null) {
                    fragment.show(childFragmentManager, "AuthorizationFragment")
                }
            } else {
                dialogRouter.push(fragment)
            }
        }
    }
}
