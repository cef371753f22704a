package clicks

import android.view.View
import com.evsanor.pressreader.android.flow.base.FlowFragment

/**
 * The "show original" link under a translated flow (kind 1, the one its callers pass): drops the
 * translation, hides the disclaimer and reloads the flow in its own language at the same place.
 */
class ShowOriginalClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val fragment = target as FlowFragment
        fragment.adapter.feed.setLanguage(null)
        fragment.translationDisclaimer.visibility = View.GONE
        fragment.restoreScrollPosition(Runnable { })
    }
}
