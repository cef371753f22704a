package app.reader

import app.ui4.Resource
import app.ui4.isLoading
import com.evsanor.pressreader.android.view.LoadingStatusView

fun <T> Resource<T>.showStatus(loadingView: LoadingStatusView?, loadingText: String? = null) {
    loadingView?: return
    when {
        // Data wins over state, so a loading or error resource that still has data hides every
        // indicator.
        getData() != null -> loadingView.hideAll()
        isLoading(this) -> loadingView.showProgress(loadingText)
        // An error carries whether its data came from cache to the message shown.
        this is Resource.ErrorResource -> loadingView.showMessage(message, fromCache)
        else -> loadingView.hideAll()
    }
}

fun <T : Collection<*>> Resource<T>.showStatusIfEmpty(loadingView: LoadingStatusView?, loadingText: String? = null, emptyTextMessage : String? = null) {
    loadingView?: return
    when {
        // The empty message appears only when success returns an empty collection and a message is
        // given; otherwise normal status handling applies.
        this is Resource.SuccessResource && getData()?.isEmpty() == true && emptyTextMessage != null -> loadingView.showMessage(emptyTextMessage, false)
        else -> showStatus(loadingView, loadingText)
    }
}
