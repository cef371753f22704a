/*
 * Forwards a clicked view to whichever clickListener the adapter holds at click time.
 */
package app.thumbnail

import android.view.View

internal class ThumbnailClickListener(val adapter: ThumbnailAdapter): View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.clickListener?.onClick(v!!)
    }
}
