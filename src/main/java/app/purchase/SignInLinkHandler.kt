package app.purchase

import links.ClickableLinkSupport

/**
 * Any link in the sign-in prompt opens sign-in for the payment screen.
 */
class SignInLinkHandler(private val fragment: PaymentOptionsFragment) : ClickableLinkSupport.ClickListener {
    override fun onLinkClick(tag: String) {
        fragment.openSignIn()
    }
}
