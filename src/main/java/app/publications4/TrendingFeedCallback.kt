package app.publications4

import app.catalog.SearchItem
import app.ui4.Resource

class TrendingFeedCallback(val viewModel: SearchViewModel) : (Resource<List<SearchItem>>) -> Unit {
    override fun invoke(resource: Resource<List<SearchItem>>) {
        viewModel.postFeedItems(resource)
    }
}
