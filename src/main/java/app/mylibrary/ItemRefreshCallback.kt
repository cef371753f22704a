/*
 * A Pair callback that ignores its value and rebinds the bookmark switch on the view holder at the
 * adapter's bookmarksHeader position.
 */
package app.mylibrary

import android.util.Pair
import androidx.recyclerview.widget.RecyclerView
import app.articlepreview.ParallaxViewHolder

class ItemRefreshCallback
(private val recyclerView: RecyclerView, private val libraryAdapter: MyLibraryFragment.LibraryAdapter, private val controller: MyLibraryFragment) : (Pair<*, *>?) -> Unit {
    public override fun invoke(t: Pair<*, *>?) {
        // Nothing happens when that position has no attached holder. The cast assumes the holder
        // there is a ParallaxViewHolder.
        recyclerView.findViewHolderForAdapterPosition(libraryAdapter.bookmarksHeader)?.run { controller.adapter?.bindBookmarkSwitch(this as ParallaxViewHolder<*>) }
    }
}
