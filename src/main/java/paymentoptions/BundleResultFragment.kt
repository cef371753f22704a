/*
 * Binds payment data by adding in-app products and, if a view exists, the sign-in prompt.
 */
package paymentoptions

import app.purchase.PaymentOptionsFragment
import payment.PaymentData

class BundleResultFragment: PaymentOptionsFragment() {

    override fun bindData(data: PaymentData) {
        addIapProducts()
        view?.let { setupSignInPrompt(it) }
    }

    companion object
}
