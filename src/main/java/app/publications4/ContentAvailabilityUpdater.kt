/*
 * Sets the search loading indicator to true while the articles or publications results are
 * LoadingResource, or while interest results are loading with interests enabled.
 */
package app.publications4

import app.ui4.Resource

class ContentAvailabilityUpdater(
    private val owner: SearchViewModel
) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        owner.loadingIndicator.value =
            owner.articlesResults.value is Resource.LoadingResource ||
                    owner.publicationsResults.value is Resource.LoadingResource ||
                    (owner.interestsEnabled && owner.interestResults.value is Resource.LoadingResource)
    }
}
