package actions

import android.view.View
import paymentoptions.PaymentOptionsFragment

/**
 * Click handler whose [type] selects the action; type 2 reloads the bundle payment options.
 */
class ButtonClickListener(val target: Any, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (type == 2) (target as PaymentOptionsFragment).viewModel.refresh()
    }
}
