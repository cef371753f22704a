package library

import app.article5.Page
import app.library2.LibraryItem
import io.reactivex.functions.Action
import logging.Logger

/** Records the pages shown of an issue, and whether they were read offline, in the stats log. */
class PageStatsAction(val item: LibraryItem?, val offline: Boolean, val pages: List<Page>) : Action {
    override fun run() {
        val issue = item ?: return
        for (page in pages) {
            Logger.log("page stats " + issue.getCid() + " page=" + page.number + " offline=" + offline)
        }
    }
}
