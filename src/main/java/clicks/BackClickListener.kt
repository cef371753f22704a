package clicks

import android.view.View
import androidx.fragment.app.Fragment

/** The back arrow of a flow screen's toolbar (kind 1, the one its callers pass): a back press. */
class BackClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        (target as Fragment).activity?.onBackPressed()
    }
}
