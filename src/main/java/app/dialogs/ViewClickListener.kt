/*
 * Dispatches a view click by kind to one of three owner types. Kind 0 reloads an
 * AutoDeliveryFragment's subscriptions. Kind 1 opens an OptionsDialog with the owner View's
 * context. Any other kind closes or continues a FreeTrialExpiredFragment, depending on whether its
 * trial has expired.
 */
package app.dialogs

import android.view.View
import app.mylibrary.FreeTrialExpiredFragment
import dialogs.OptionsDialog

class ViewClickListener : View.OnClickListener {
    private var owner: Any? = null
    private var kind: Int
    constructor(owner: Any, kind: Int) {
        this.owner = owner
        this.kind = kind
    }

    override fun onClick(p0: View?) {
        val _this = owner
        when (kind) {
            0 -> {
                val _this = _this as AutoDeliveryFragment
                // This reloads through the existing view model without resetting serviceId, so the
                // same service is fetched again.
                _this.viewModel.loadServiceSubscriptions()
            }
            1 -> {
                val _this = _this as View
                val context = _this.context
                OptionsDialog(context).show()
            }
            else -> {
                val _this = _this as FreeTrialExpiredFragment
                // With a null argsHolder neither close nor continue runs.
                if (_this.isFreeTrialExpired()) {
                    _this.argsHolder?.onClose()
                } else {
                    _this.argsHolder?.onContinue()
                }
            }
        }
    }

}
