/*
 * Click listener that calls finish on the payment options fragment.
 */
package app.purchase

import android.view.View

class FinishClickListener(private val receiver: PaymentOptionsFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        receiver.finish()
    }
}
