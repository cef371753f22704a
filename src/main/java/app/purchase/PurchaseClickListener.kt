/*
 * On click, starts an in-app purchase of the bound product through the fragment's view model and
 * activity.
 */
package app.purchase

import android.view.View
import com.evsanor.pressreader.android.iap.IapProduct

class PurchaseClickListener(val receiver: PaymentOptionsFragment, val iapProduct: IapProduct) : View.OnClickListener {
    override fun onClick(view: View?) {
        receiver.viewModel.startInAppPurchase(receiver.requireActivity(), iapProduct)
    }
}
