/*
 * Runs as an Rx action that re-resolves the selected newspaper for the order's service, then
 * refreshes the view and starts a supplements query. When an edition is found, it replaces the
 * selection and clears the loading flag. Tracking and calendar effects are sent around billing and
 * full updates. The newspaper adapter is then queried with rate-sorted filters for the parent
 * item. Results are sorted on the computation scheduler and handed to NewspapersLoadedHandler on
 * the main thread.
 */
package app.order

import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.ui.OrderViewModel
import com.evsanor.pressreader.android.ui.ViewEffect
import app.extensions.addTo

internal class ReloadNewspaperTask(val view: OrderViewModel) :
    io.reactivex.functions.Action {
    override fun run() {
        with(view.state2) {
            // Picks the edition of the selected newspaper that belongs to the order's service,
            // keeping the current selection when no child edition matches
            fun findIssue(): Issue? {
                // With no selection or no service there is nothing to match, so the whole reload
                // is skipped.
                if (selectedNewspaper == null || view.state2.issueSelection.service == null) return null
                // The selection's lastSyncTime is compared with the service id; a match, or having
                // no children, keeps the selection as it is.
                if (selectedNewspaper.lastSyncTime == view.state2.issueSelection.service!!.serviceId || selectedNewspaper.childIssues == null) return selectedNewspaper
                view.state2.selectedNewspaper.childIssues.forEach {
                    if (it.lastSyncTime == view.state2.issueSelection.service!!.serviceId) return it
                }
                return selectedNewspaper
            }

            findIssue()?.let {
                selectedNewspaper = it
                isLoadingFlag = false
                view.sendEffect(ViewEffect.TrackNewspaperOrder(it))
                view.refreshBillingState(null)
                view.updateAll()
                view.sendEffect(ViewEffect.OnShowCalendar)
                with(view.disposables) {
                    val filters = NewspaperFilters.createDefault().apply {
                        parentItem = view.state2.parentItem
                        preferredService?.let { setSingleService(it) }
                        fillCountries = true
                        sort = NewspaperFilter.SortOrder.Rate
                    }

                    val observer = io.reactivex.internal.observers.ConsumerSingleObserver(
                        io.reactivex.functions.Consumer(NewspapersLoadedHandler(view)),
                        io.reactivex.internal.functions.Functions.ON_ERROR_MISSING
                    )
                    // Sorting runs in place inside doOnSuccess, so NewspapersLoadedHandler
                    // receives the list already ordered by descending rank.
                    io.reactivex.internal.operators.single.SingleDoOnSuccess(view.newspaperAdapter.queryAsync(filters), io.reactivex.functions.Consumer<List<Issue>> { SortNewspapersByDate(it as MutableList<Issue>) })
                        .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(observer)
                    // Adding the observer to the view model's disposables lets clearing them
                    // cancel a query that has not finished.
                    addTo(observer)
                }
            }
        }
    }
}
