package app.hub

import android.view.View
import com.evsanor.pressreader.android.publications.model.Region

/**
 * Forwards a region click to the adapter's listener, if one is set.
 */
class RegionClickListener(private val adapter: RegionsAdapter,
                          private val region: Region) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.listener?.onRegionClick(region)
    }
}
