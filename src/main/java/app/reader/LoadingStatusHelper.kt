package app.reader

import app.ui4.Resource
import com.evsanor.pressreader.android.view.LoadingStatusView

/**
 * Shows a resource's state on a LoadingStatusView: the spinner while it loads with nothing to show
 * yet, the error message when it failed with nothing to show, and nothing otherwise.
 */
object LoadingStatusHelper {

    @JvmStatic
    fun showStatus(resource: Resource<*>?, view: LoadingStatusView?, loadingText: String?) {
        if (resource == null || view == null) return
        when (resource) {
            is Resource.LoadingResource -> if (resource.data == null) view.showProgress(loadingText) else view.hideAll()
            is Resource.ErrorResource -> if (resource.data == null) view.showMessage(resource.message) else view.hideAll()
            else -> view.hideAll()
        }
    }

    /** As showStatus, and a loaded empty list shows emptyText. */
    @JvmStatic
    fun showStatusIfEmpty(resource: Resource<*>?, view: LoadingStatusView?, loadingText: String?, emptyText: String?) {
        showStatus(resource, view, loadingText)
        if (view != null && resource is Resource.SuccessResource && (resource.data as? Collection<*>)?.isEmpty() == true) {
            view.showMessage(emptyText)
        }
    }
}
