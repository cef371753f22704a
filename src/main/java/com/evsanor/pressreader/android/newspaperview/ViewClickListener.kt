package com.evsanor.pressreader.android.newspaperview

import android.view.View
import paymentoptions.PaymentOptionsFragment

/**
 * Click handler whose [type] selects the action; type 1 closes the bundle payment options screen.
 */
class ViewClickListener(val target: Any, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (type == 1) (target as PaymentOptionsFragment).finish()
    }
}
