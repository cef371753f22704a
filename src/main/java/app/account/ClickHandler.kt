/*
 * Handles view clicks by kind on a BaseController owner. Kind 0 and every kind above 1 dispatch a
 * dismiss action to their fragment. Kind 1 toggles the current publication's archive flag: it
 * updates the flag and the favorite status locally, then pushes the change through the repository
 * on the io scheduler. The subscription is kept in issuesDisposable so that the next click
 * disposes it first.
 */
package app.account

import android.view.View
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.publications.model.FavoriteStatus
import app.extensions.subscribeLogErrors
import app.publications3.PublicationDetailsFragment
import app.articledetails.BaseController
import app.publications4.FavoriteErrorHandler
import app.publications4.FavoriteStatusRunnable
import app.api.ConsumerAdapter

class ClickHandler(
    val owner: BaseController, val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // The cast requires the owner to be an AccountDetailsFragment; any other owner fails
            // here.
            0 -> (owner as AccountDetailsFragment).dispatch(AccountAction.Dismiss)
            1 -> (owner as PublicationDetailsFragment).let { c ->
                c.viewModel.let { w ->
                    var serviceForFavorite: Service? = null
                    w.issuesDisposable?.also {
                        // Dispose the pending sync first, so that on repeated clicks only the
                        // latest request keeps running.
                        io.reactivex.internal.disposables.DisposableHelper.dispose(it)
                    }
                    w.currentPublication.value?.also { publication ->
                        // With no details loaded, no service is known, since
                        // serviceForFavorite is never assigned, so the toggle is skipped.
                        val service = w.details?.service ?: serviceForFavorite ?: return@also
                        // flip the flag locally first, then sync it with the server
                        publication.isArchive = !publication.isArchive
                        // If the publication has no title, the posted status uses an empty string.
                        publication.isArchive.also { archived ->
                            w.favoriteStatus.setValue(FavoriteStatus(archived, publication.title ?: "", false))
                        }
                        // The view model and the publication go to FavoriteErrorHandler for errors
                        // and to FavoriteStatusRunnable on completion.
                        w.myNewspapersRepository.updateMyNewspaper(
                            service, publication, publication.isArchive
                        ).subscribeOn(io.reactivex.schedulers.Schedulers.io()).doOnError(
                            ConsumerAdapter(FavoriteErrorHandler(w, publication), 2)
                        ).doOnComplete(FavoriteStatusRunnable(w, publication)).also { task ->
                            w.issuesDisposable = task.subscribeLogErrors() as io.reactivex.internal.observers.CallbackCompletableObserver
                        }
                    }
                }
            }
            else -> (owner as com.evsanor.pressreader.android.ui.PublicationDetailsFragment)
                .dispatch(com.evsanor.pressreader.android.ui.ViewAction.OnDismiss)
        }
    }
}
