package app.billing3

import app.ui4.Resource
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle

object ResultMerger : (Resource<List<Bundle>>, Boolean?) -> Resource<List<Bundle>> {

    override fun invoke(result: Resource<List<Bundle>>, showLoading: Boolean?): Resource<List<Bundle>> {
        // Loading wins: a loading result or showLoading true both give a fresh LoadingResource.
        return if (result is Resource.LoadingResource || showLoading == true) Resource.LoadingResource() else result
    }
}
