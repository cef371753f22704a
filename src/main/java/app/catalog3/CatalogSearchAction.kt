/*
 * Starts a publication search when the query's text or sorting differs from what the view model
 * already holds. Empty text cancels requests and clears results. Otherwise the query is applied to
 * a cloned filter, the state is marked loading and page zero is requested. Success and error
 * handlers then receive that loading copy.
 */
package app.catalog3

import app.di2.AppComponent2
import com.evsanor.pressreader.android.publications.model.PublicationsSearchQuery
import io.reactivex.android.schedulers.AndroidSchedulers

internal class CatalogSearchAction(private val owner: PublicationsSearchViewModel) :
    Function1<PublicationsSearchQuery, Unit> {
    override fun invoke(query: PublicationsSearchQuery) {
        if (query.text.isEmpty()) {
            owner.disposeRequests()
            owner.clearResultsIfIdle()
        } else if (owner.newspaperFilter.filterKeyword != query.text || owner.sorting != query.sorting) {
            val sorting = query.sorting
            // Sorting is stored even when no service is found below, so a repeated keyword alone
            // then decides whether the search is retried.
            owner.sorting = sorting
            val filterKeyword = query.text
            val selectedService = if (owner.newspaperFilter.services.isNotEmpty()) {
                owner.newspaperFilter.services[0]
            } else {
                AppComponent2.getInstance().getServiceManager().currentService
            }
            if (selectedService != null) {
                // The clone is changed and swapped in whole, so the previous filter object is
                // never mutated.
                val filter = owner.newspaperFilter.clone()
                filter.filterKeyword = filterKeyword
                filter.setSingleService(selectedService)
                owner.newspaperFilter = filter
                owner.disposeRequests()
                val state = owner.resultState.value
                // With no current state, nothing is marked loading and the handlers receive null.
                val copyLoading = if (state != null) {
                    state.copyLoading()
                } else {
                    null
                }
                if (copyLoading != null) {
                    owner.resultState.value = copyLoading
                }
                owner.publicationsSubscription = owner.paginator.searchPublications(
                    selectedService,
                    filterKeyword ?: "",
                    0,
                    sorting
                ).cache().map { FilterPublicationsMapper(filter, owner)(it) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ PageSizeUpdater(owner, copyLoading)(it) }, { SearchErrorResetter(owner, copyLoading)(it) })
                    as io.reactivex.internal.observers.ConsumerSingleObserver<*>
            }
        }
    }
}
