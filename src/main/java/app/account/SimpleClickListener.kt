package app.account

import android.view.View
import app.articledetails.BaseBindingFragment
import com.evsanor.pressreader.android.ui.PublicationDetailsFragment

/** Click listener that either dispatches a parameterless action or notifies the fragment */
class SimpleClickListener(val value1: BaseBindingFragment<*>, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(kind) {
            // Kind 0 requires value1 to be an AccountDetailsFragment; any other kind casts it to
            // PublicationDetailsFragment, and a mismatch throws ClassCastException.
            0 -> (value1 as AccountDetailsFragment).dispatch(AccountAction.Close)
            else -> (value1 as PublicationDetailsFragment).dispatch(com.evsanor.pressreader.android.ui.ViewAction.OnDismiss)
        }
    }
}
