/*
 * Rebuilds the publication details pager and its tabs each time issue results arrive, reading
 * state from the fragment's view model rather than from the delivered resource. Publications
 * become newspaper hub items for a new PublicationDetailsPagerAdapter. The tab layout, page
 * listener, loading status, and either the more button or the calendar button are then set up. The
 * pageListener field keeps the listener from the last call so it can be removed before a new one
 * is added.
 */
package app.publications3

import android.view.View
import app.hub.PublicationDetailsPagerAdapter
import app.ui4.Resource
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.publications.model.HubItem
import app.reader.LoadingStatusHelper
import com.evsanor.gazette.android.R
import app.navigation.AccountInfo
import app.flow.listeners.TranslationDisclaimerClickListener
import app.account.ClickDispatcher

class HubResultsObserver(
    private val fragment: PublicationDetailsFragment
) : Function1<Resource<List<Issue>>, Unit> {
    private var pageListener: PagerPageListener? = null

    override fun invoke(res: Resource<List<Issue>>) {
        // Stops when the fragment has no view, since every later step touches views.
        fragment.view ?: return
        if (fragment.viewModel.publicationsState.value is Resource.EmptyResource<*>) return

        val publicationsList =
            fragment.viewModel.publicationsState.value?.data?.map { HubItem.Newspaper(it, false) }
                ?: emptyList()

        if (!publicationsList.isNullOrEmpty()) {
            val dialogAdapter = PublicationDetailsPagerAdapter(
                fragment.activity as AccountInfo,
                fragment.viewLifecycleOwner,
                fragment.viewModel,
                fragment.viewModel.supplements.value?.isEmpty() == false,
                fragment.viewModel.regionalEditions.value?.isEmpty() == false
            )

            fragment.viewPager?.adapter = dialogAdapter

            fragment.tabLayout?.apply {
                val tabCount = dialogAdapter.count
                // Tabs show only when there is more than one page. A hidden layout that becomes
                // needed fades in from alpha 0 over 300 ms.
                val shouldShowTabLayout = tabCount > 1
                if (visibility == View.GONE && shouldShowTabLayout) {
                    alpha = 0f
                    animate().alpha(1F).setDuration(300).setListener(null)
                    visibility = View.VISIBLE
                } else visibility = if (shouldShowTabLayout) View.VISIBLE else View.GONE

                setupWithViewPager(fragment.viewPager)
            }

            dialogAdapter.setNewspapers(publicationsList)

            fragment.viewModel.lastIssueDate?.let { lastDate ->
                if (fragment.viewModel.currentPublication.value?.lastModified?.let { lastDate.before(it) } == true) {
                    fragment.onDateSelected(lastDate)
                }
            }
            // Removing the previous listener first keeps repeated results from stacking listeners
            // on the pager.
            pageListener?.let { fragment.viewPager?.removeOnPageChangeListener(it) }
            pageListener = PagerPageListener(fragment).also { fragment.viewPager?.addOnPageChangeListener(it) }
        }
        // A successful but empty result shows the nothing-found message instead of the status and
        // buttons.
        if (fragment.viewModel.publicationsState.value is Resource.SuccessResource<*> && fragment.viewModel.publicationsState.value?.data?.isEmpty() == true) {
            val noItemsFoundString =
                fragment.getString(R.string.local_store_nothing_found)
            fragment.loadingStatusView?.showMessage(noItemsFoundString, false)
        } else {
            fragment.viewModel.publicationsState.value?.let { LoadingStatusHelper.showStatus(it, fragment.loadingStatusView, null) }

            if (fragment.useAlternateButton) {
                fragment.moreButton?.apply {
                    setOnClickListener(TranslationDisclaimerClickListener(fragment, this, 1))

                    visibility = View.VISIBLE
                }
            } else {
                fragment.calendarButton?.apply {
                    setOnClickListener(ClickDispatcher(fragment, 2))

                    visibility = View.VISIBLE
                }
            }
        }
    }
}
