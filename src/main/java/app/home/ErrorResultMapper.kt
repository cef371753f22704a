package app.home

import app.ui4.Resource
import publication.PublicationData

/**
 * True when the hub load failed with nothing loaded before, false otherwise.
 */
class ErrorResultMapper(viewModel: HubViewModel) : (Resource<PublicationData>?) -> Resource<Boolean>? {
    override fun invoke(resource: Resource<PublicationData>?): Resource<Boolean>? =
        resource?.withData(resource is Resource.ErrorResource && resource.data == null)
}
