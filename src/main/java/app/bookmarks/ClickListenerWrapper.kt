/*
 * Runs the optional delegate click listener first. It then drops the section's entries, keyed by
 * section id, from both view-model maps.
 */
package app.bookmarks

import android.view.View

internal class ClickListenerWrapper(
    private val delegate: View.OnClickListener?,
    private val fragment: HomeFeedSectionFragment
): View.OnClickListener {
    override fun onClick(view: View) {
        delegate?.onClick(view)
        fragment.viewModel.itemsByName.remove(fragment.section.sectionId)
        fragment.viewModel.itemsById.remove(fragment.section.sectionId)
    }
}
