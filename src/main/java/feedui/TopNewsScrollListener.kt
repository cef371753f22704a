package feedui

import androidx.recyclerview.widget.RecyclerView
import app.articlepreview.ParallaxViewHolder

/**
 * Top news: as the list scrolls, each visible row's parallax placeholder follows the row's distance
 * from the top of the list, so it shrinks while the row rises.
 */
class TopNewsScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            (recyclerView.getChildViewHolder(child) as? ParallaxViewHolder<*>)?.updateParallax(child.top)
        }
    }
}
