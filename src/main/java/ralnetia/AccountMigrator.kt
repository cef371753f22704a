/*
 * Copies a user's newspaper list from one account to a target service. Both lists are fetched and
 * zipped, and the strategy picks which ids to copy. PublicationCopier then runs ServiceCidCopier
 * for each id on the target. The whole chain is subscribed on the computation scheduler.
 */
package ralnetia

import app.di2.AppComponent2 as AppComponent
import com.evsanor.pressreader.android.core.Service
import app.api.MyNewspapersRepository
import app.extensions.subscribeLogErrors
import com.evsanor.pressreader.android.core.net.AuthService
import io.reactivex.schedulers.Schedulers
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

internal class AccountMigrator(private val strategy: MigrationStrategy) : AccountSettingsMigration {

    override fun migrate(from: String, to: Service): Completable {
        // The source list is read through the current service, falling back to `to` when there is
        // none, with `from` passed as the second argument.
        val fromIds = MyNewspapersRepository().fetchMyNewspapers(AppComponent.getInstance().serviceManager.currentService ?: to, from)
        val toIds = MyNewspapersRepository().fetchMyNewspapers(to, AuthService.getOnlineToken(to))

        // Merge copies the source list on top of what to already has; Overwrite first unsubscribes
        // every existing target publication that the source list lacks. Any other strategy copies nothing.
        val zipper: Function2<List<String>, List<String>, List<String>> = { fromPublications, toPublications ->
            when (strategy) {
                MigrationStrategy.Merge -> fromPublications
                MigrationStrategy.Overwrite -> {
                    // Each unsubscribe is started separately, and its errors are only logged. The
                    // returned Completable does not wait for these calls.
                    toPublications.filterNot { it in fromPublications }.forEach { MyNewspapersRepository().updateMyNewspaperByCid(to, it, false).subscribeLogErrors() }
                    fromPublications
                }
                else -> emptyList()
            }
        }

        // Zip waits for both lists, and a failure of either fetch fails the whole migration.
        return Single.zip(fromIds, toIds, zipper)
            .flatMapCompletable(PublicationCopier(to))
            .subscribeOn(Schedulers.computation())
    }
}

private class PublicationCopier(private val service: Service) :
    Function1<List<String>, Completable> {
    override fun invoke(ids: List<String>): Completable {
        // Emitted values are discarded. The result completes once every per-id copy completes, and
        // any copy error fails it.
        return io.reactivex.internal.operators.observable.ObservableIgnoreElementsCompletable(Observable.fromIterable(ids).flatMap(ServiceCidCopier(service)))
    }
}
