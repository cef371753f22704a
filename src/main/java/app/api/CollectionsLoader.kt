/*
 * Turns a newspaper into an Observable of one pair: the newspaper's cid and whether its owner's
 * collections include one with the slug latest-news.
 */
package app.api

import app.model.CollectionList
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Issue as Newspaper

class CollectionsLoader(private val service: Service) : Function1<Newspaper, io.reactivex.Observable<*>> {
    override fun invoke(
        newspaper: Newspaper
    ): io.reactivex.Observable<*> {
        val collections = fetchCollections(service, newspaper.cid)
            .onErrorReturnItem(CollectionList(0))
            .toObservable()
        val latestNewsCheck = LatestNewsCheck(newspaper)
        return io.reactivex.internal.operators.observable.ObservableMap(collections, io.reactivex.functions.Function { latestNewsCheck(it) })
    }
}
