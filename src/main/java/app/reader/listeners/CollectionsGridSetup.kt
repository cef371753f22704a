/*
 * This observer reacts to a loading resource. It always updates the status view, and on success it
 * treats the data as an issue CID. It builds the bookmarks source and collections adapter once and
 * stores them on the fragment. On every later success it rebuilds the item decorations, the
 * GridLayoutManager with its span lookup, and the adapter binding.
 */
package app.reader.listeners

import android.util.TypedValue
import androidx.recyclerview.widget.GridLayoutManager
import app.decoration.GridSpacingDecoration
import app.extensions2.removeAllItemDecorations
import app.feed.BookmarksSource
import app.feed.TtsLanguageApplier
import app.reader.LoadingStatusHelper
import app.reading.widgets.ListViewportSizer
import app.reading.widgets.ViewportSizer
import app.ui4.Resource
import app.analytics3.ServiceAccessor
import com.evsanor.gazette.android.R
import app.layout.GridSpanLookupFactory

class CollectionsGridSetup(
    val fragment: CollectionsBaseFragment
) : (Resource<*>?) -> Unit {

    override fun invoke(resource: Resource<*>?) {
        // Null resources are ignored. A fragment without a view also stops here, before the status
        // or the list is touched.
        resource ?: return

        val fragment = fragment
        val binding = fragment.view ?: return
        // The status view is updated for every resource state, not only for success.
        LoadingStatusHelper.showStatus(resource, fragment.statusView, null)

        if (resource is Resource.Success<*>) {
            // Success data must be a String, or this cast throws.
            val issueCid = resource.data as String
            fragment.recyclerView?.let { recyclerView ->

                val context = binding.context
                // The source and adapter are built only on the first success. Later successes
                // reuse them, even if issueCid has changed.
                if (fragment.adapter == null) {
                    val source = BookmarksSource(
                            ServiceAccessor.getCurrentService(),
                            issueCid,
                            fragment.viewModel.selectedCollection)
                    // The source is stored on the fragment before the adapter is made, because the
                    // adapter is passed fragment.source.
                    fragment.source = source
                    source.addListener(TtsLanguageApplier(context))
                    fragment.adapter = CollectionsBaseFragment.CollectionsAdapter(
                            fragment.isMultiColumn,
                            fragment,
                            fragment.source,
                            if (!fragment.config.settings.isTablet) {
                                // Phones get a ViewportSizer with zero sizes, and tablets get a
                                // ListViewportSizer.
                                ViewportSizer(context, 0, 0)
                            } else {
                                ListViewportSizer(context)
                            })
                }

                val value = TypedValue()
                // With resolveRefs set to true, value.data holds the integer column count from
                // resources.
                context.resources.getValue(R.integer.rss_column_count, value, true)
                // In single-column mode the spacing decoration uses 1. For example, a resource
                // value of 3 gives a decoration of 1 when single-column and 3 when multi-column.
                val columnCount = if (fragment.isMultiColumn) value.data else 1

                // Existing decorations are cleared first, so repeated successes don't stack
                // spacing decorations.
                recyclerView.removeAllItemDecorations()
                recyclerView.g(GridSpacingDecoration(columnCount))

                fragment.toolbar?.let { toolbar ->
                    val scrollListener = CollectionsBaseFragment.ToolbarScrollListener(toolbar)
                    recyclerView.h(scrollListener)
                }

                // The span count is the raw resource value even in single-column mode.
                // isMultiColumn reaches GridSpanLookupFactory together with that same count.
                val layoutManager = GridLayoutManager(context, value.data)
                fragment.adapter?.let {
                    layoutManager.M = GridSpanLookupFactory.create(fragment.isMultiColumn, it, value.data)
                }

                // The layout manager is set before the adapter, so the grid configuration is in
                // place when the adapter is attached.
                recyclerView.layoutManager = layoutManager
                recyclerView.adapter = fragment.adapter

                // After binding, non-tablet layouts get a zero-size ViewportSizer, while tablets
                // keep the sizer chosen at creation.
                if (!fragment.config.settings.isTablet) {
                    fragment.adapter?.sizer = ViewportSizer(binding.context, 0, 0)
                }
            }
        }
    }
}
