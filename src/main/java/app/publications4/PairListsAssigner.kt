/*
 * Posts the pair's supplements and regional editions. It then hands ListLoadedAction2 to
 * runWhenReady so that the captured newspapers are published as success.
 */
package app.publications4

import com.evsanor.pressreader.android.core.catalog.Issue

class PairListsAssigner(
    private val owner: PublicationViewModel,
    private val newspapers: List<Issue>
) : (Pair<List<Issue>, List<Issue>>) -> Unit {

    override fun invoke(pair: Pair<List<Issue>, List<Issue>>) {
        owner.supplements.postValue(pair.first)
        owner.regionalEditions.postValue(pair.second)
        owner.runWhenReady(ListLoadedAction2(owner, newspapers))
    }
}
