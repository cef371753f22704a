/*
 * Android ViewModel holding search events, filter data, a lazily resolved catalog and a paginator;
 * onCleared disposes its subscriptions, cancels the repository search and clears the paginator
 * cache.
 */
package app.publications4

import app.catalog3.LatestIssuesRepository
import app.catalog3.SearchViewModel as SearchRepository
import io.reactivex.disposables.CompositeDisposable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.catalog.CatalogCache
import catalog.filter.popup.Base
import app.ui4.ResourceStrings

class SearchViewModel2(
	resourcesManager: ResourceStrings,
	val searchRepository: SearchRepository
) : ViewModel(), FilterDataSource {

	val events = MutableLiveData<Base>()
	override val filterData = MutableLiveData<FilterDataSource.FilterData>()

	override fun events(): MutableLiveData<Base> = events

	var disposables: CompositeDisposable = CompositeDisposable()

	/**
	 * Resolved on first access from the first filter service, and null when the filter has no
	 * services.
	 */
	val lazyCatalog = lazy { searchRepository.filter.services.firstOrNull()?.let { CatalogCache.getCatalog(it) } }
	val paginator = LatestIssuesRepository(8, 2)

	override fun onCleared() {
		disposables.dispose()
		searchRepository.cancelSearch()
		paginator.clearCache()
	}
}
