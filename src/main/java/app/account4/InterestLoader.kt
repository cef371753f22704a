/*
 * Searches tags for the current query, passing interestCount, and merges what comes back into
 * interests. When the Single emits, interestCount grows by the number of entries actually added,
 * so a later call searches with the larger count. An empty query returns an empty list without
 * searching. @Synchronized covers only building the Single; the merge runs later, on the thread
 * that delivers the result.
 */
package app.account4

import com.evsanor.pressreader.android.core.Service
import app.publication.Interest
import app.catalog4.TagSearchRepository
import app.catalog4.ValueHolder
import io.reactivex.Single

class InterestLoader(val service: Service) {

    private val knownInterests =
        TagSearchRepository(
            ValueHolder(150)
        )

    private val cachedInterests: ArrayList<Interest> = ArrayList()
    private val pendingInterests: ArrayList<Interest> = ArrayList()

    val cacheSize = 150

    val interests = ArrayList<Interest>()

    var interestCount = 0
    var query: String = ""


    // adds the entries of newInterests that interests lacks and returns how many were added
    fun mergeInterests(interests: MutableList<Interest>, newInterests: List<Interest>): Int {
        var addedItems = 0

        // Duplicates within newInterests count once, as contains sees earlier additions: [a, a]
        // into an empty list adds 1.
        newInterests.map { interestToAdd ->
            if (!interests.contains(interestToAdd)) {
                interests.add(interestToAdd)

                addedItems++
            }
        }

        return addedItems
    }

    @Synchronized
    fun loadInterests(): Single<List<Interest>> {
        if (query.isEmpty()) {
            return Single.just(emptyList())
        }

        val repository = knownInterests.searchTags(service, query, interestCount)

        return repository.map(KotlinResultAdapter({ foundInterests: List<Interest> ->
            interestCount += mergeInterests(interests, foundInterests)

            foundInterests
        }, 0) as io.reactivex.functions.Function<List<Interest>, List<Interest>>)
    }
}
