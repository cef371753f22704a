/*
 * Pairs a newspaper's cid with whether any collection in the list has the slug latest-news; an
 * empty list gives false.
 */
package app.api

import app.model.CollectionList
import com.evsanor.pressreader.android.core.catalog.Issue as Newspaper

class LatestNewsCheck(
    val catalog: Newspaper
) : Function1<CollectionList, Pair<String, Boolean>> {
    override fun invoke(
        collections: CollectionList
    ): Pair<String, Boolean> = catalog.cid to (collections.firstOrNull {
        it.slug == "latest-news"
    } != null)
}
