/*
 * Dialog action that finishes the payment screen with RESULT_CANCELED and no data.
 */
package paymentoptions

import android.app.Activity

class ResetDialogAction(private val fragment: PaymentOptionsFragment): () -> Unit {
    override fun invoke() {
        fragment.finishWithResult(Activity.RESULT_CANCELED, null)
    }
}
