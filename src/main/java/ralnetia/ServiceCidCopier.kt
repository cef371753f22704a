/*
 * For one cid, loads its catalog item, then toggles its subscription on the target service. The
 * completion is exposed as an Observable so it can be merged with flatMap. Each call creates its
 * own repository.
 */
package ralnetia

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Issue
import app.api.CatalogItemLoader
import app.api.MyNewspapersRepository
import app.api.SubscriptionToggleAction
import io.reactivex.schedulers.Schedulers
import io.reactivex.Completable
import io.reactivex.Observable

internal class ServiceCidCopier(private val service: Service) : Function1<String, Observable<*>> {
    override fun invoke(it: String): Observable<*> {
        val repository = MyNewspapersRepository()
        // The loader only runs on subscription, and its result is delivered on the computation
        // scheduler.
        val catalogItem = io.reactivex.internal.operators.single.SingleFromCallable(CatalogItemLoader(repository, it)).observeOn(Schedulers.computation())
        // The loaded value is cast to Issue, so any other type throws and fails the stream.
        val completable: Completable = io.reactivex.internal.operators.completable.CompletableFromSingle(io.reactivex.internal.operators.single.SingleDoOnSuccess(catalogItem, io.reactivex.functions.Consumer<Any> { SubscriptionToggleAction(repository, service)(it as Issue) }))
        // Expose the completion as an observable, using the fused form when the source offers one
        return if (completable is io.reactivex.internal.fuseable.FuseToObservable<*>) completable.fuseToObservable() else io.reactivex.internal.operators.completable.CompletableToObservable<Any>(completable)
    }
}
