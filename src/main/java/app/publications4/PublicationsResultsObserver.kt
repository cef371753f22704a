/*
 * Handles a successful issue list for the current publication. In edition mode it defers to
 * ListLoadedAction through runWhenReady. Otherwise it loads supplements and regional editions
 * together and feeds PairListsAssigner with the issues.
 */
package app.publications4

import app.ui4.Resource
import app.ui4.isSuccess
import com.evsanor.pressreader.android.core.catalog.Issue
import io.reactivex.Single
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.ConsumerSingleObserver

internal class PublicationsResultsObserver(
    private val viewModel: PublicationViewModel,
) : (Resource<*>) -> Unit {
    override fun invoke(it: Resource<*>) {
        if (!it.isSuccess) return

        // A failed cast or an empty list ends here, so the later steps always see a non-empty
        // list.
        val listIssues = it.data as? List<Issue>
        if (listIssues.isNullOrEmpty()) return

        val pub = viewModel.currentPublication.value ?: return
        val details = viewModel.publicationDetails

        if (details != null && details.isEditionMode) {
            viewModel.runWhenReady(ListLoadedAction(viewModel, listIssues))
            return
        }

        val disposables = viewModel.disposables
        val singleSupplements = viewModel.loadNewspapers(pub, SectionMode.SUPPLEMENTS)
        val singleRegional = viewModel.loadNewspapers(pub, SectionMode.REGIONAL_EDITIONS)

        // Zip emits only after both loads succeed; an error in either one reaches ERROR_CONSUMER
        // instead.
        val zippedSingle = Single.zip(
            singleSupplements,
            singleRegional,
            SupplementsRegionalPairer
        )

        val assigner = PairListsAssigner(viewModel, listIssues)
        val observer = ConsumerSingleObserver(
            BitmapConsumer(assigner, 2),
            Functions.ERROR_CONSUMER
        )
        zippedSingle.subscribe(observer)
        // Tracking the observer in disposables lets the view model cancel it.
        disposables.add(observer)
    }
}
