/*
 * Restores saved reading state onto a navigator: it reads the last reading position stored for the
 * navigator's service id and copies the current page and section indexes and the opened-article
 * ids into it. RadioTransformer runs it on every successful radio load. Nothing happens when the
 * navigator has no service or no cursor comes back, and the cursor is closed by use.
 */
package newspaper.radio

import android.text.TextUtils
import app.database.IssueDatabase
import app.issue.IssueNavigator

object LoadOpenedArticles : Function1<IssueNavigator, Unit> {
    override fun invoke(navigator: IssueNavigator) {
        navigator.service?.let { service ->
            IssueDatabase.getLastReadingPosition(service.serviceId, navigator)?.use { cursor ->
                val idxCurrentArticle = cursor.getColumnIndex("current_article")
                val idxCurrentSection = cursor.getColumnIndex("current_section")
                val idxOpenedArticles = cursor.getColumnIndex("opened_articles")

                while (cursor.moveToNext()) {
                    // Each row overwrites both indexes, so the last row read wins.
                    navigator.pageIndex = cursor.getInt(idxCurrentArticle);
                    navigator.sectionIndex = cursor.getInt(idxCurrentSection);
                    val openedArticles: String? = cursor.getString(idxOpenedArticles);
                    // The length check leaves at least one character once the outer delimiters are
                    // cut. For example, "[3,7]" adds "3" and "7", and ", " separators would leave
                    // a leading space on each id. Bookmarks are appended, never cleared.
                    if (!TextUtils.isEmpty(openedArticles)
                        && openedArticles!!.length > 2) {
                        navigator.bookmarks.addAll(
                            openedArticles.substring(1, openedArticles.length - 1).split(
                                ","
                            ).toList()
                        );
                    }
                }
            }
        }
    }
}
