package app.publications4

import app.catalog3.LatestIssuesRepository
import app.catalog3.SearchViewModel as SearchRepository
import io.reactivex.disposables.CompositeDisposable
import lifecycle.BaseController
import lifecycle.LiveValue
import catalog.filter.popup.Base
import app.ui4.ResourceStrings

class SearchViewModel2(
	resourcesManager: ResourceStrings,
	val searchRepository: SearchRepository
) : BaseController(), FilterDataSource {

	override val events = LiveValue<Base>()
	override val filterData = LiveValue<FilterDataSource.FilterData>()

	var disposables: CompositeDisposable = CompositeDisposable()

	/**
	 * Reads the catalog on first access only; later filter changes are not seen through this
	 * value.
	 */
	val lazyCatalog = lazy { searchRepository.filter.catalog }
	/**
	 * Paginator constructed with fixed arguments 8 and 2.
	 */
	val paginator = LatestIssuesRepository(8, 2)

	/**
	 * Order matters: dropping subscriptions first stops callbacks from reacting to the cancelled
	 * search or the cleared cache.
	 */
	override fun dispose() {
		disposables.dispose()
		searchRepository.cancelSearch()
		paginator.clearCache()
	}
}
