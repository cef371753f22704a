/*
 * Runs one of two UI actions chosen by `kind`. Kind 0 treats the target as a `CampaignFragment`
 * and disconnects its connection if one exists. Any other kind hides a `VideoView`'s control
 * panel.
 */
package app.ui2

import android.view.View
import android.view.ViewGroup
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.view.VideoView

class ViewRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val outer = target as CampaignFragment
                val adContainer = outer.contentView.findViewById<ViewGroup>(R.id.adContainer)
                outer.connection?.disconnect()
            }
            else -> {
                val outer = target as VideoView
                // `GONE` also removes the panel from layout, not just from view.
                outer.mControlPanel.visibility = View.GONE
            }
        }
    }
}
