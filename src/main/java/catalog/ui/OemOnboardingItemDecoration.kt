/*
 * Applies the bottom spacing of ClassFilterDecoration to list items, except an item directly
 * followed by a big text header.
 */
package catalog.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.decoration.ClassFilterDecoration
import app.onboarding.OnboardingItem
import app.onboarding.adapter.OnboardingAdapter

/**
 * A [ClassFilterDecoration] that skips the offsets of an item followed by a big text header.
 */
internal class OemOnboardingItemDecoration(bottomSpacing: Int) : ClassFilterDecoration(bottomSpacing = bottomSpacing) {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.M(view)
        // The cast assumes an OnboardingAdapter backs the list; any other adapter throws
        // ClassCastException here.
        val adapter = parent.adapter as OnboardingAdapter
        val next = pos + 1
        // For the last item, next equals itemCount, so nextItem is null and the default offsets
        // apply.
        val nextItem = if (next >= 0 && next < adapter.itemCount) adapter.getItem(next) else null
        if (nextItem is OnboardingItem.TextHeaderItem && nextItem.headerType == OnboardingItem.HeaderType.Big)
            // Returning early leaves outRect as received, so no spacing is added above the big
            // header.
            return
        super.getItemOffsets(outRect, view, parent, state)
    }
}
