/*
 * Turns each issue into a HubItem.Newspaper, keeping the list order. Each item gets fixed true and
 * false flags, with includeFlag as the third argument.
 */
package app.publications4

import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.publications.model.HubItem

class NewspaperHubItemMapper(private val includeFlag: Boolean) :
    (List<Issue>) -> List<HubItem.Newspaper> {

    override fun invoke(newspapers: List<Issue>): List<HubItem.Newspaper> {
        return newspapers.map { HubItem.Newspaper(it, true, includeFlag, false) }
    }
}
