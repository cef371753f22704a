/*
 * Supplies the pages of a ViewPager on the publication details screen: an issue-date page always,
 * plus supplements and editions pages when the constructor flags ask for them. Each page is a
 * PublicationDetailsView that is built once and cached, so a page instantiated again re-attaches
 * the same view. setNewspapers stores its list, so the issue-date page can show it even if the
 * page is created later.
 */
package app.hub

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.PagerAdapter
import app.navigation.AccountInfo
import app.publications4.PublicationViewModel
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView

class PublicationDetailsPagerAdapter(
    private val activity: AccountInfo,
    private val viewLifecycleOwner: LifecycleOwner,
    private val viewModel: PublicationViewModel,
    hasSupplements: Boolean,
    hasEditions: Boolean
) : PagerAdapter() {

    /**
     * Page order follows insertion: issue date first, then supplements, then editions. With only
     * editions enabled, the editions page sits at position 1.
     */
    val pageTypes = mutableListOf<PageType>()
    /**
     * Public so callers can reach the issue-date page; it stays null until that page is first
     * instantiated.
     */
    var issueDateView: PublicationDetailsView? = null
    private var supplementsView: PublicationDetailsView? = null
    private var editionsView: PublicationDetailsView? = null

    /**
     * The last list given to setNewspapers, shown again whenever the issue-date page is
     * instantiated.
     */
    private var newspapers: List<HubItem.Newspaper> = emptyList()

    init {
        pageTypes.add(PageType.IssueDate)
        if (hasSupplements) pageTypes.add(PageType.SupplementsView)
        if (hasEditions) pageTypes.add(PageType.EditionsView)
    }

    override fun getCount(): Int {
        return pageTypes.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Assumes the AccountInfo passed in is also a Context; otherwise the cast throws.
        val resources = (activity as Context).resources
        return when (pageTypes[position]) {
            PageType.IssueDate -> {
                // The first tab title follows the current publication's content type; an unknown
                // type, or no publication yet, falls back to newspapers.
                when (viewModel.currentPublication.value?.contentType) {
                    Issue.ContentType.Magazine -> resources.getString(R.string.magazines)
                    Issue.ContentType.Book -> resources.getString(R.string.books)
                    else -> resources.getString(R.string.newspapers)
                }
            }
            PageType.SupplementsView -> resources.getString(R.string.supplements)
            PageType.EditionsView -> resources.getString(R.string.editions)
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return when (pageTypes[position]) {
            PageType.IssueDate -> {
                if (issueDateView == null) {
                    issueDateView = createDetailsView()
                }

                // Shows the stored newspapers again on each instantiation, which covers a list
                // that was set before this view existed.
                setNewspapers(newspapers)

                container.addView(issueDateView)
                issueDateView
                        ?: throw Exception("PublicationDetailsPagerAdapter: publicationDetailsView is null")
            }
            PageType.SupplementsView -> {
                if (supplementsView == null) {
                    supplementsView = createDetailsView()
                    // Supplements are handed over only when the view is first built; if the value
                    // is null at that moment, the page starts empty.
                    viewModel.supplements.value?.let {
                        supplementsView?.showPublications(it, viewLifecycleOwner, viewModel, false, true )
                    }
                }

                container.addView(supplementsView)
                supplementsView
                        ?: throw Exception("PublicationDetailsPagerAdapter: publicationSupplementsView is null")
            }
            PageType.EditionsView -> {
                if (editionsView == null) {
                    // Editions load the same once-only way as supplements, with extra options
                    // passed to showPublications.
                    editionsView = createDetailsView()
                    viewModel.regionalEditions.value?.let {
                        editionsView?.showPublications(it, viewLifecycleOwner, viewModel, false, true, false, true )
                    }
                }

                container.addView(editionsView)
                editionsView
                        ?: throw Exception("PublicationDetailsPagerAdapter: publicationEditionsView is null")
            }
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        // Only detaches the view; the cached field keeps it, so instantiateItem can reuse it.
        container.removeView(view as View)
    }

    fun setNewspapers(newspapers: List<HubItem.Newspaper>) {
        // The view is read before the list is stored. If the page is not built yet, the list is
        // only stored here and shown later in instantiateItem.
        val issueDateViewCopy = issueDateView
        this.newspapers = newspapers
        issueDateViewCopy?.showPublications(newspapers,
                viewLifecycleOwner,
                viewModel,
                invert = true
        )
    }

    fun createDetailsView(): PublicationDetailsView {
        // Sizes come from dimension resources: the top padding and footer height offset the list,
        // and the edge padding and cell spacing set its horizontal padding.
        val detailsView = PublicationDetailsView(activity as Context)

        val resources = detailsView.context.resources
        detailsView.topOffset = resources
                .getDimensionPixelOffset(R.dimen.publication_details_publications_top_padding)
        detailsView.bottomOffset = resources
                .getDimensionPixelOffset(R.dimen.footer_button_container_height)
        detailsView.setRecyclerHorizontalPaddings(
                resources.getDimension(R.dimen.publication_details_publications_edge_padding).toInt(),
                resources.getDimension(R.dimen.publication_details_publication_cell_spacing).toInt()
        )

        return detailsView
    }

    enum class PageType {
        IssueDate, SupplementsView, EditionsView
    }
}
