/*
 * Runs one of two Rx actions depending on kind, casting target to the type that branch needs, so
 * target and kind must match. Kind 0 puts the presenter into a Failed state with no error. Any
 * other kind starts a fetch of the loader's article collections.
 */
package app.registration3

import app.catalog.MultiActionConsumer
import app.collections.ServiceCollectionLoader
import app.listeners.ErrorLogConsumer
import app.listeners.ToastErrorConsumer
import io.reactivex.functions.Action

class ActionRunnable(
    val target: Any,
    val kind: Int
) : Action {

    override fun run() {
        when (kind) {
            0 -> {
                val presenter = (target as RegistrationPresenter)
                presenter.updateState(RegistrationState.Failed())
            }
            else -> {
                val collectionLoader = (target as ServiceCollectionLoader)
                // On success, MultiActionConsumer kind 3 runs on the loader. Errors go to both the
                // toast consumer and the log consumer.
                collectionLoader.repository
                    .fetchArticleCollections(collectionLoader.service, collectionLoader.article.rootName)
                    .doOnSuccess(MultiActionConsumer(collectionLoader, 3))
                    .subscribe(ToastErrorConsumer.IGNORE_JSON, { ToastErrorConsumer.TOAST_ERROR.accept(it); ErrorLogConsumer.DEFAULT.accept(it) })
            }
        }
    }
}
