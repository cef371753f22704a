package app.publications4

import app.account4.InterestLoader
import app.publication.Interest
import app.ui4.Resource
import io.reactivex.functions.Consumer

/**
 * Appends a further page of interests to the ones already shown; a full page means more may follow.
 */
class MoreInterestsHandler(
    private val previousItems: List<Interest>?,
    private val loader: InterestLoader,
    private val viewModel: SearchViewModel
) : Consumer<List<Interest>> {
    override fun accept(newItems: List<Interest>) {
        val allItems = ArrayList<Interest>(previousItems.orEmpty())
        allItems.addAll(newItems)
        viewModel.interestResults.setValue(Resource.SuccessResource(allItems, newItems.size >= loader.cacheSize))
    }
}
