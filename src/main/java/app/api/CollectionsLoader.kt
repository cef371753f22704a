package app.api

import app.model.CollectionList
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper

class CollectionsLoader(private val service: Service) : Function1<Newspaper, wt.o_2<*>> {
    override fun invoke(
        newspaper: Newspaper
    ): wt.o_2<*> {
        // A failed lookup becomes an empty list, so it counts as not having latest news instead of
        // an error.
        val collections = fetchCollections(service, newspaper.cid)
            .w(CollectionList(0))
            .E()
        val latestNewsCheck = LatestNewsCheck(newspaper)
        return iu.w_2(collections, zt.i_2 { latestNewsCheck(it) })
    }
}
