/*
 * Handles the supplements link of a publications header, but only for sections of the supplements
 * type. It builds an all-mode filter titled after the header and sets a parent issue on it. Where
 * the issue's service name resolves, the filter is also limited to that service. The app router
 * then opens the publications screen with this filter.
 */
package app.order

import app.di2.AppComponent2
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView
import com.evsanor.pressreader.android.ui.PublicationDetailsFragment
import newspaper.info.CatalogState.SectionItem

internal class SupplementsHeaderClickListener(
    private val section: SectionItem,
    private val fragment: PublicationDetailsFragment,
    private val headerView: PublicationsHeaderView,
    private val publication: Issue,
) : PublicationsHeaderView.Listener {
    override fun onSupplementsClicked() {
        if (section.type == SectionItem.SectionType.SUPPLEMENTS) {
            makeSupplmentsFilterAndOpenIt(publication, headerView, section, fragment)
        }
    }

    private fun makeSupplmentsFilterAndOpenIt(
        p: Issue,
        header: PublicationsHeaderView,
        sectionItem: SectionItem,
        fragment: PublicationDetailsFragment,
    ) {
        val filter = NewspaperFilter(NewspaperFilter.FilterMode.All)
        filter.title = header.title.toString()
        // A publication without supplements of its own falls back to the section's first item.
        // This requires the section to be non-empty with an Issue at index 0, or the lookup or
        // cast throws.
        if (p.hasSupplements()) {
            filter.parentItem = p
        } else {
            filter.parentItem = sectionItem.items[0] as Issue
        }
        // If the service name is missing or unknown to the service manager, the filter keeps no
        // single-service restriction.
        p.serviceName?.let {
            AppComponent2.getInstance().serviceManager.getByName(it)?.let { s ->
                filter.setSingleService(s)
            }
        }
        filter.fillCountries = true
        filter.allowDisplayFilterPanel = false
        filter.sort = NewspaperFilter.SortOrder.Rate
        // The router is non-null-asserted, so it must be set before any click or this line throws.
        val navigator = AppComponent2.getInstance().router!!
        navigator.openPublications(fragment.dialogRouter, filter, true, false)
    }
}
