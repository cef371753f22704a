package app.catalog3

import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import java.util.Date
import java.util.concurrent.Callable

/**
 * The issue dates the stored catalog knows for the queried titles: each title's latest issue,
 * newest first, none later than date when a date is given, less the first skip ones (already
 * shown); each date names its title's cid.
 */
class StoredIssueDatesTask(
    private val newspapers: List<Issue>,
    private val date: Date?,
    private val skip: Int
) : Callable<List<IssueDateInfo>> {
    override fun call(): List<IssueDateInfo> = newspapers
        .filter { issue -> issue.issueDate != null && (date == null || !issue.issueDate.after(date)) }
        .sortedByDescending { it.issueDate }
        .map { IssueDateInfo(it).apply { serviceName = it.cid } }
        .drop(skip)
}
