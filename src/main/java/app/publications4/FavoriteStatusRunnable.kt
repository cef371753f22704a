/*
 * RxJava Action that, when run, publishes a favorite status for the issue: its archive flag, its
 * title (or an empty string when null), and true.
 */
package app.publications4

import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.publications.model.FavoriteStatus
import io.reactivex.functions.Action

class FavoriteStatusRunnable(
    private val owner: PublicationViewModel,
    private val newspaper: Issue
) : Action {

    override fun run() = owner.favoriteStatus.setValue(
        FavoriteStatus(
            newspaper.isArchive,
            newspaper.title ?: "",
            true)
    )
}
