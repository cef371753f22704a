/*
 * Attaches a fixed issue list to the date info produced by a StoredIssueDatesTask. This forms the
 * pair that ListLoadMapper emits after its background lookup.
 */
package app.catalog3

import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import kotlin.Pair

class PairWithList(val list: List<Issue>) : (List<IssueDateInfo>) -> Pair<List<IssueDateInfo>?, List<Issue>> {
    override fun invoke(dataInfo: List<IssueDateInfo>): Pair<List<IssueDateInfo>?, List<Issue>> {
        return Pair(dataInfo, list)
    }
}
