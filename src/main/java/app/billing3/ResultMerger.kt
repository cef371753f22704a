/*
 * Yields a loading resource when the result is already loading or the flag is true; a null or
 * false flag passes the result through.
 */
package app.billing3

import app.ui4.Resource
import app.paymentoptions.items.BundleItem

object ResultMerger : (Resource<List<BundleItem<*>>>, Boolean?) -> Resource<List<BundleItem<*>>> {

    override fun invoke(result: Resource<List<BundleItem<*>>>, showLoading: Boolean?): Resource<List<BundleItem<*>>> {
        return if (result is Resource.LoadingResource || showLoading == true) Resource.LoadingResource() else result
    }
}
