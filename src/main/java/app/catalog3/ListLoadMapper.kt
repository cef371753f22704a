/*
 * Turns a loaded issue list into a pair of stored issue date info and the list, for one service
 * and key. The untouched original list and an empty list return at once with null date info.
 * Otherwise a StoredIssueDatesTask runs on the IO scheduler, and PairWithList attaches the
 * newspapers to its result. With no current resource, the result is null rather than a Single.
 */
package app.catalog3

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import java.util.Date
import java.util.concurrent.atomic.AtomicReference
import kotlin.Pair
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import app.ui4.Resource

class ListLoadMapper(
    val original: List<Issue>,
    val listResource: Resource<List<Issue>>?,
    val host: LatestIssuesRepository,
    val key: Pair<Service, String>,
    val ignoreDate: Boolean
) : (List<Issue>) -> Single<Pair<List<IssueDateInfo>?, List<Issue>>>? {
    override fun invoke(newspapers: List<Issue>): Single<Pair<List<IssueDateInfo>?, List<Issue>>>? {
        // Only the same list instance counts as unchanged. An equal copy goes on to the date
        // lookup.
        return if (newspapers === original) {
            Single.just(Pair<List<IssueDateInfo>?, List<Issue>>(null, original))
        } else if (newspapers.size == 0) {
            Single.just(Pair<List<IssueDateInfo>?, List<Issue>>(null, emptyList()))
        } else if (listResource != null) {
            val date = AtomicReference<Date?>()
            // With ignoreDate set, date stays null, so the task starts from no date and skips
            // nothing.
            if (!ignoreDate) {
                val lastDate = host.lastSourceIssueDate[key]
                if (lastDate != null) {
                    date.set(lastDate)
                }
            }
            val idList = host.parseIdList(key)
            // More than one id skips the leading same-date issues already shown at the date
            // boundary; a single id's date already lies one day before them.
            val modelItemSingle = if (idList.size > 1) {
                val data = listResource.data
                // Number of leading issues that share the newest issue date
                val count = if (data == null || data.isEmpty()) {
                    0
                } else {
                    val firstDate = data.first().issueDate
                    // For resource data dated A, A, B, the count is 2.
                    data.count { it.issueDate == firstDate }
                }
                // The skip count applies only when a last date was found. A null date always sends
                // 0.
                Single.fromCallable(StoredIssueDatesTask(newspapers, date.get(), if (date.get() != null) count else 0))
            } else {
                Single.fromCallable(StoredIssueDatesTask(newspapers, date.get(), 0))
            }
            modelItemSingle.subscribeOn(Schedulers.io()).map(PairWithList(newspapers))
        } else {
            null
        }
    }
}
