package app.publications4

import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.publications.model.FavoriteStatus

/**
 * Error handler for a failed favorite update: restores the favorite status of [newspaper]
 * and posts the connection error message.
 */
internal class FavoriteErrorHandler(
    private val viewModel: PublicationViewModel,
    private val newspaper: Issue
) : (Throwable) -> Unit {
    /**
     * The error itself is not used; the status is reset the same way for every failure.
     */
    override fun invoke(p1: Throwable) {
        // Missing titles become an empty string; the third argument is always false here.
        viewModel.favoriteStatus.postValue(FavoriteStatus(
            newspaper.isArchive,
            newspaper.title ?: "",
            false
        ))
        // postValue keeps this callable from a background thread.
        viewModel.titleLiveData.postValue(viewModel.resourcesManager.getString2(R.string.error_contacting_server))
    }
}
