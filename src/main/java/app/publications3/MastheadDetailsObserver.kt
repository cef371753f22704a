/*
 * Fills the publication details header for an issue, loads its order page, and can open the issue
 * right away. The masthead shows the view model's currentTitle if set. Otherwise it shows a
 * masthead image loaded at the masthead height and delivered on the main thread, or failing that
 * the issue title. The image subscription is added to the fragment's subscription container.
 */
package app.publications3

import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.MastheadInfo
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import app.reader.PageName
import app.library.actions.NewspaperOpener
import app.library.actions.OpenNewspaperTask
import app.ui4.FunctionConsumer
import app.publications.helpers.setTextWithLogo
import com.evsanor.gazette.android.R

class MastheadDetailsObserver(
    private val fragment: PublicationDetailsFragment
) : Function1<Issue, Unit> {
    override fun invoke(issue: Issue) {
        if (fragment.viewModel.currentTitle != null) {
            fragment.masthead?.setTextWithLogo("", fragment.viewModel.currentTitle)
        } else if (issue.masthead != null) {
            // getDimensionPixelOffset truncates the dimension to whole pixels.
            val height =
                fragment.resources.getDimensionPixelOffset(R.dimen.publication_details_masthead_height)
            fragment.subscription.add(
                MastheadInfo.MastheadImageLoader.loadImage(
                    issue.masthead.whiteImageId,
                    height
                ).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                        FunctionConsumer(
                            UpdateToolbarTitleBiConsumer(
                                fragment,
                                issue
                            ), 0
                        )
                    )
            )
        } else fragment.masthead?.setTextWithLogo("", issue.title)
        fragment.webViewer?.loadPageContent(PageName.ORDER, issue, 0)
        // With forceDownload set, the newspaper is opened through NewspaperOpener with
        // skipDownload true. Its info is built from the issue's cid, the last issue date, the
        // scheduleType, and the service name from the view model, falling back to the issue's own.
        if (fragment.viewModel.publicationDetails?.forceDownload == true) {
            val title = issue.cid
            val date = fragment.viewModel.lastIssueDate
            val country = fragment.viewModel.serviceLiveData.value?.name ?: issue.serviceName
            val category = issue.scheduleType
            NewspaperOpener
                .downloadAndOpen(
                    fragment.activityAsBase,
                    OpenNewspaperTask.OpenOptions(NewspaperInfo().apply {
                        this.title = title
                        this.date = date
                        this.countryCode = country
                        this.category = category
                    }).also { it.skipDownload = true },
                    null
                )
        }
    }
}
