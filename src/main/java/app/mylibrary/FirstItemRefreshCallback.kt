/*
 * A list callback that ignores its value and rebinds the downloaded header on the view holder at
 * adapter position 0.
 */
package app.mylibrary

import androidx.recyclerview.widget.RecyclerView
import app.articlepreview.ParallaxViewHolder

class FirstItemRefreshCallback
(private val recyclerView: RecyclerView, private val libraryAdapter: MyLibraryFragment.LibraryAdapter, private val controller: MyLibraryFragment) : (List<*>?) -> Unit {
    public override fun invoke(t: List<*>?) {
        // The call returns null when position 0 is not currently laid out, and then nothing is
        // rebound. The cast assumes that holder is a ParallaxViewHolder.
        recyclerView.findViewHolderForAdapterPosition(0)?.run { controller.adapter?.bindDownloadedHeader(this as ParallaxViewHolder<*>) }
    }
}
