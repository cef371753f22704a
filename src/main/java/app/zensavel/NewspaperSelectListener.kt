/*
 * On an issue click, sets the "channels" fragment result with the issue's cid under SELECTED_CID
 * on dialogRouter when that is non-null, then dismisses the dialog either way.
 */
package app.zensavel

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.channels.ChannelAdapter
import com.evsanor.pressreader.android.core.catalog.Issue

class NewspaperSelectListener(private val fragment: ZensaVelFragment) : ChannelAdapter.OnItemClickListener {
    override fun onItemClick(newspaper: Issue) {
        fragment.dialogRouter?.let {
            it.setFragmentResult(
                "channels", bundleOf(
                    "SELECTED_CID" to newspaper.cid
                )
            )
        }
        fragment.dismiss()
    }
}
