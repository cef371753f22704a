package app.home

import app.ui4.Resource
import publication.PublicationData

/**
 * True once a hub load succeeded with no newspapers while the hub lists the user's favorites, so
 * the screen prompts to choose publications.
 */
class EmptyResultMapper(private val viewModel: HubViewModel) : (Resource<PublicationData>?) -> Resource<Boolean>? {
    override fun invoke(resource: Resource<PublicationData>?): Resource<Boolean>? =
        resource?.withData(resource is Resource.SuccessResource && viewModel.favoritesFilter && resource.data.newspapers.isEmpty())
}
