/*
 * Hides the sign-in view while the observed flag is true or when configuration hides sign-in;
 * otherwise a false or null flag shows it.
 */
package paymentoptions

import android.view.View

class BundleLoadingVisibility(private val fragment: PaymentOptionsFragment): (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        with(fragment) {
            signInView?.visibility =
                if ((value == true) || viewModel.appConfiguration.accountSettings.signInHidden) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
        }
    }
}
