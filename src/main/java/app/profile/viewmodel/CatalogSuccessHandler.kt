/*
 * Publishes the first issue of a non-empty list to catalogLiveData; a null or empty list becomes
 * an ErrorResource with an empty message.
 */
package app.profile.viewmodel

import app.ui4.Resource.ErrorResource
import app.ui4.Resource.SuccessResource
import com.evsanor.pressreader.android.core.catalog.Issue

class CatalogSuccessHandler(private val viewModel: ProfileViewModel) :
    (List<Issue>?) -> Unit {

    override fun invoke(issues: List<Issue>?) {
        if ((issues?.size ?: 0) > 0) {
            // The !! can't fail here, because a size above zero proves the list is non-null.
            viewModel.catalogLiveData.setValue(SuccessResource(issues!!.first(), false))
        } else viewModel.catalogLiveData.setValue(ErrorResource("", false))
    }
}
