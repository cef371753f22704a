package app.catalog3

import com.evsanor.pressreader.android.core.catalog.Issue
import kotlin.Pair

class PairWithList(val list: List<Issue>) : (List<Issue>) -> Pair<List<Issue>, List<Issue>> {
    override fun invoke(dataInfo: List<Issue>): Pair<List<Issue>, List<Issue>> {
        // The mapped result comes first and the captured list second.
        return Pair(dataInfo, list)
    }
}
